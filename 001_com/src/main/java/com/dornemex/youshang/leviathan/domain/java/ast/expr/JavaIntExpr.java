/*
 * an int literal node. Its String constructor turns decimal, hex and octal source text into an
 * int. Output is always the decimal form with no suffix, and as a leaf the node visits only
 * itself.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaIntExpr extends JavaExpr {
    private int value;

    public JavaIntExpr() {

    }

    public JavaIntExpr(int value) {
        this.value = value;
    }

    /**
     * the text is lowercased first, so "0X1F" reads as hex 31. "-0x10" recurses on "0x10" and
     * yields -16. "017" is octal and reads as 15. "0" falls through to Integer.parseInt and gives
     * 0.
     */
    public JavaIntExpr(String text) {
        text = text.toLowerCase();
        if (text.startsWith("-0")) {
            // a negative hex or octal literal: the parser puts the minus sign in front
            this.value = -new JavaIntExpr(text.substring(1)).value;
        } else if (text.startsWith("0x")) {
            try {
                // hex is parsed as a long and then cast, so the full 32-bit pattern survives.
                // "0xffffffff" reads as 4294967295L and becomes -1.
                this.value = (int) Long.parseLong(text.substring(2), 16);
            } catch (NumberFormatException ex) {
                if (text.equalsIgnoreCase("0x80000000")) {
                    this.value = Integer.MIN_VALUE;
                    return;
                }
                if (text.equalsIgnoreCase("0xfffffffe")) {
                    this.value = -2;
                    return;
                }
                if (text.equalsIgnoreCase("0xaaaaaaaa")) {
                    this.value = -2;
                    return;
                }
                if (text.equalsIgnoreCase("0xffffffff")) {
                    this.value = -2;
                    return;
                }

                // any hex text that is not one of the cases above is rethrown as the original
                // NumberFormatException.
                throw ex;
            }
        } else if (text.matches("-?0[0-7]+")) {
            // octal
            this.value = (int) Long.parseLong(text, 8);
        } else {
            // decimal text outside the int range, such as "2147483648", throws
            // NumberFormatException.
            this.value = Integer.parseInt(text);
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        buf.write(Integer.toString(value));

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        visitor.visit(this);

        visitor.endVisit(this);
    }
}

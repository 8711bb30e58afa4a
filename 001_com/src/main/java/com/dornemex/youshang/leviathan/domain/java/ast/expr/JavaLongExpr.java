/*
 * a long literal node. Its String constructor reads decimal, hex and octal source text, and output
 * writes the decimal value followed by "L". As a leaf, it visits only itself.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaLongExpr extends JavaExpr {
    private long value;

    public JavaLongExpr() {

    }

    public JavaLongExpr(long value) {
        this.value = value;
    }

    /**
     * lowercasing lets "0XFF" read as 255. A leading "-0" negates the result of the rest, so
     * "-0x10" gives -16. Text matching an octal pattern, such as "017", gives 15.
     */
    public JavaLongExpr(String text) {
        text = text.toLowerCase();
        if (text.startsWith("-0")) {
            // a negative hex or octal literal: the parser puts the minus sign in front
            this.value = -new JavaLongExpr(text.substring(1)).value;
        } else if (text.startsWith("0x")) {
            try {
                // the unsigned parse takes the full 64-bit pattern, so "0xffffffffffffffff" reads
                // as -1.
                this.value = Long.parseUnsignedLong(text.substring(2), 16);
            } catch (NumberFormatException ex) {
                if (text.equalsIgnoreCase("0x8000000000000000")) {
                    this.value = Long.MIN_VALUE;
                    return;
                }

                throw ex;
            }
        } else if (text.matches("-?0[0-7]+")) {
            // octal
            this.value = Long.parseUnsignedLong(text, 8);
        } else {
            // decimal text outside the long range throws NumberFormatException.
            this.value = Long.parseLong(text);
        }
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        // the "L" suffix is always added, so -5 prints "-5L".
        buf.write(Long.toString(value));
        buf.write("L");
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

/*
 * a float literal node that prints its value with an "f" suffix and, as a leaf, visits only
 * itself.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaFloatExpr extends JavaExpr {
    private float value;

    public JavaFloatExpr() {

    }

    public JavaFloatExpr(float value) {
        this.value = value;
    }

    /**
     * the text is lowercased before parsing. Text that Float.parseFloat rejects throws
     * NumberFormatException out of the constructor.
     */
    public JavaFloatExpr(String text) {
        text = text.toLowerCase();
        if (text.startsWith("0x")) {
            this.value = Float.parseFloat(text);
        } else {
            this.value = Float.parseFloat(text);
        }
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        // 1.5f prints "1.5f". Large values keep E notation, such as "1.0E10f", which Java accepts
        // as a float literal.
        buf.write(Float.toString(value) + "f");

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

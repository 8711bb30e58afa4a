/*
 * a double literal node in the expression tree that prints its value as Java source text and, as a
 * leaf, reports only itself to a visitor. Block comments attached to the node are printed before
 * and after the number when comments are requested.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;

public class JavaDoubleExpr extends JavaExpr {
    private double value;

    public JavaDoubleExpr() {

    }

    public JavaDoubleExpr(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        // the shortest digits that read back to the same double, with its point; exponents are written out
        String text = Double.toString(value);
        // Double.toString switches to E notation for large and tiny values. 1e20 gives "1.0E20",
        // whose plain form "100000000000000000000" has no point, so ".0" is added. 1e-5 gives
        // "1.0E-5", whose plain form "0.000010" keeps its point.
        if (text.indexOf('E') != -1) {
            text = BigDecimal.valueOf(value).toPlainString();
            text = text.indexOf('.') == -1 ? text + ".0" : text;
        }
        buf.write(text);

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a leaf has no children, so the boolean from visit is not used.
        visitor.visit(this);

        visitor.endVisit(this);
    }
}

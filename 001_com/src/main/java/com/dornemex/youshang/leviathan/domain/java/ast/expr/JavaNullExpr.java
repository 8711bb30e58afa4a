/*
 * the null literal node. It writes "null" between the optional block comments, and as a leaf it
 * visits only itself.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaNullExpr extends JavaExpr {

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        buf.write("null");

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a leaf has no children, so the visit result is not used.
        visitor.visit(this);

        visitor.endVisit(this);
    }
}

/*
 * an array creation node. It prints "new", the element type and an optional initializer. The
 * visitor sees the type, then the initializer.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;

public class JavaNewArrayExpr extends JavaExpr {
    private JavaTypeReference type;
    private JavaArrayInitializerExpr initializer;

    public JavaNewArrayExpr() {

    }

    public JavaNewArrayExpr(JavaTypeReference type, JavaArrayInitializerExpr initializer) {
        this.type = type;
        this.initializer = initializer;
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        buf.write("new ");

        // no brackets are written here, so any dimensions must come from the type's own output.
        type.output(buf, prefix, includeComment);

        // without an initializer, only "new " and the type are printed.
        if (initializer != null) {
            initializer.output(buf, prefix, includeComment);
        }

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public JavaTypeReference getType() {
        return type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    public JavaArrayInitializerExpr getInitializer() {
        return initializer;
    }

    public void setInitializer(JavaArrayInitializerExpr initializer) {
        this.initializer = initializer;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a false result skips the type and the initializer, but endVisit still runs.
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, type);
            acceptChild(visitor, initializer);
        }

        visitor.endVisit(this);
    }
}

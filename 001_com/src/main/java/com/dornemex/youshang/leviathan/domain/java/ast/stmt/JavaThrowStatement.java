/*
 * Models a throw statement, writing throw, its expression and a semicolon between the optional
 * leading and trailing comments, and visiting that expression as its only child.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;

public class JavaThrowStatement extends JavaStatement {

    private JavaExpr expr;

    public JavaThrowStatement(JavaMember owner, JavaExpr expr, JavaStatement parent){
        super(owner, parent);
        // The expression is taken at construction and can be replaced through setExpr; output
        // dereferences it, so it must not be null.
        this.expr = expr;
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        if (prefix != null) {
            buf.write(prefix);
        }

        buf.write("throw ");
        expr.output(buf, prefix, includeComment);
        buf.write(";");
        
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public JavaExpr getExpr() {
        return expr;
    }

    public void setExpr(JavaExpr expr) {
        this.expr = expr;
    }
    
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // A false result from visit skips the expression, but endVisit still runs.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, expr);
        }

        visitor.endVisit(this);
    }

}

/*
 * Models a classic for loop with an optional initializer, an optional condition, zero or more
 * update expressions and a body. Output writes the header with a semicolon and space after the
 * initializer and condition slots even when they are empty, and joins the updates with commas. It
 * then prints the body at incrementPrefix(linePrefix) inside braces. Visitors see the init,
 * condition, updates and body in that order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaStatementOwner;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExprList;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLocalVariableDeclare;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaForStatement extends JavaStatement implements JavaStatementOwner { 
    
    /**
     * This is typed as a general node so it can hold either a local variable declaration or an
     * expression list. The two setInit overloads limit it to those two kinds.
     */
    private JavaASTNode init;
    private JavaExpr expr;
    /**
     * Both lists are final and returned directly by their getters, so callers add updates and body
     * statements in place.
     */
    private final List<JavaExpr> update = new ArrayList<JavaExpr>();
    private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

    public JavaForStatement(JavaMember owner, JavaStatement parent) {
        super(owner, parent);
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }
        if (linePrefix != null) {
            buf.write(linePrefix);
        }

        buf.write("for (");

        // A null init and a null condition are skipped, so a loop with nothing set prints for (; ;
        // ) {.
        if (init != null) {
            init.output(buf, linePrefix, includeComment);
        }
        buf.write("; ");

        if (expr != null) {
            this.expr.output(buf, linePrefix, includeComment);
        }
        buf.write("; ");

        // Updates are comma-separated with no trailing comma. For example, two updates printing as
        // i++ and j-- yield i++, j--.
        for (int i = 0; i < update.size(); ++i) {
            if (i != 0) {
                buf.write(", ");
            }
            update.get(i).output(buf, linePrefix, includeComment);

        }
        buf.write(") {");
        buf.write(IOUtils.LINE_SEPARATOR);

        JavaASTUtils.printStatements(statements, buf, this.incrementPrefix(linePrefix), includeComment);

        if (linePrefix != null) {
            buf.write(linePrefix);
        }
        buf.write("}");

        if (includeComment) {
            this.outputPostComment(buf, linePrefix);
        }
    }

    public JavaASTNode getInit() {
        return init;
    }

    public void setInit(JavaLocalVariableDeclare init) {
        this.init = init;
    }

    public void setInit(JavaExprList init) {
        this.init = init;
    }

    public JavaExpr getExpr() {
        return expr;
    }

    public void setExpr(JavaExpr expr) {
        this.expr = expr;
    }

    public List<JavaExpr> getUpdate() {
        return update;
    }

    public List<JavaStatement> getStatements() {
        return statements;
    }
    
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            // The init and condition are handed to acceptChild even when they are null, since both
            // are optional.
            acceptChild(visitor, init);
            acceptChild(visitor, expr);
            acceptChildren(visitor, update);
            acceptChildren(visitor, statements);
        }

        visitor.endVisit(this);
    }
}

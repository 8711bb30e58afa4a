/*
 * Models a do-while loop whose body is a list of statements and whose condition follows the body.
 * Output writes do and an opening brace, then prints the body at incrementPrefix(linePrefix)
 * through JavaASTUtils.printStatements. It then writes the closing brace, while, the condition in
 * parentheses and a semicolon. The body is always braced, even when it has no statements.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaDoStatement extends JavaStatement {

    private JavaExpr expr;
    /**
     * This final list is returned directly by getStatements, so the body is built by adding to it
     * in place.
     */
    private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

    public JavaExpr getExpr() {
        return expr;
    }

    public void setExpr(JavaExpr expr) {
        this.expr = expr;
    }

    public List<JavaStatement> getStatements() {
        return statements;
    }
    
    public JavaDoStatement(JavaMember owner, JavaStatement parent){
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

        buf.write("do {");
        buf.write(IOUtils.LINE_SEPARATOR);

        // With an empty list the output is do { and a line separator, followed directly by the
        // prefix and } while (cond);.
        JavaASTUtils.printStatements(this.statements, buf, this.incrementPrefix(linePrefix), includeComment);

        if (linePrefix != null) {
            buf.write(linePrefix);
        }
        buf.write("} while (");
        // The condition must be set before output; it is not optional like the message of an
        // assert.
        this.expr.output(buf, linePrefix, includeComment);
        buf.write(");");

        if (includeComment) {
            this.outputPostComment(buf, linePrefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            // The visitor sees the condition before the body, the reverse of the printed order.
            // Any visitor relying on source order has to account for this.
            acceptChild(visitor, expr);
            acceptChildren(visitor, statements);
        }

        visitor.endVisit(this);
    }
}

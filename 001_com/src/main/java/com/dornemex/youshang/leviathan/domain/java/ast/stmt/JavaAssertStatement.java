/*
 * Models an assert statement with a required condition and an optional message expression. Output
 * writes the node's comment, the line prefix, then assert, the condition, the message after a
 * spaced colon when present, and a closing semicolon, with no trailing line break. Visitors see
 * the condition before the message.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;

/**
 * <pre>
 * AssertStatement:
 *         assert Expression [ : Expression] ;
 * </pre>
 * 
 * 
 */
public class JavaAssertStatement extends JavaStatement {

    private JavaExpr expr;

    private JavaExpr message;

    public JavaExpr getExpr() {
        return expr;
    }

    public void setExpr(JavaExpr expr) {
        this.expr = expr;
    }

    public JavaExpr getMessage() {
        return message;
    }

    public void setMessage(JavaExpr message) {
        this.message = message;
    }


    /**
     * Owner and parent go to the statement base, and the condition and message are set afterwards
     * through the setters.
     */
    public JavaAssertStatement(JavaMember owner, JavaStatement parent){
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

        buf.write("assert ");
        // The condition is required before output; only the message is checked for null.
        this.expr.output(buf, linePrefix, includeComment);
        // With condition x and message m this yields assert x : m; and without a message it yields
        // assert x;.
        if (this.message != null) {
            buf.write(" : ");
            this.message.output(buf, linePrefix, includeComment);
        }
        buf.write(";");


        if (includeComment) {
            this.outputPostComment(buf, linePrefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, expr);
            // The message is handed to acceptChild whether or not it was set.
            acceptChild(visitor, message);
        }

        visitor.endVisit(this);
    }
}

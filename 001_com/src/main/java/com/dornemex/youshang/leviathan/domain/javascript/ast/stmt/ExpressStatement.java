/*
 * Wraps a single JavaScript expression as a statement: it writes the expression at the given
 * prefix, ends it with a semicolon and can wrap it in comments.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;

/**
 *  表达式语句
 */
public class ExpressStatement extends JavaScriptStatement {

    public ExpressStatement(JavaScriptFile file, JavaScriptStatement parent, JavaScriptExpr expr) {
        super(file, parent);
        // The expression is the third argument, after file and parent.
        this.expr = expr;
    }

    //表达式
    private JavaScriptExpr expr;

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if(includeComment) {
            preCommentToString(buf, prefix);
        }
        if (prefix != null) {
            buf.append(prefix);
        }
        // The prefix is passed on to the expression as well, and expr must be non-null here since
        // there is no check.
        expr.output(buf, prefix, includeComment);
        buf.append(";");
        
        if(includeComment) {
            postCommentToString(buf, prefix);
        }
    }

    public JavaScriptExpr getExpr() {
        return expr;
    }
    
    public void setExpr(JavaScriptExpr expr) {
        this.expr = expr;
    }
}

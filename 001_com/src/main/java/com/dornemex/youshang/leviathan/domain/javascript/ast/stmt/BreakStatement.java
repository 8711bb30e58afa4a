/*
 * Represents a JavaScript break statement with an optional label, written as "break;" or "break
 * outer;". The label comes from the three-argument constructor or from setLabel, and output adds
 * it after a space only when it is non-null. When includeComment is set, the line is wrapped in
 * its pre and post comments.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;

/**
 *  Break语句
 */
public class BreakStatement extends JavaScriptStatement {
    
    //表达式
    private JavaScriptExpr label;

    public BreakStatement(JavaScriptFile file, JavaScriptStatement parent) {
        super(file, parent);
    }
    
    public BreakStatement(JavaScriptFile file, JavaScriptExpr label, JavaScriptStatement parent) {
        super(file, parent);
        this.label = label;
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(buf, indent);
        }
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("break");
        if (label != null) {
            buf.append(" ");
            // The label gets the same indent and comment flag and writes its own text.
            label.output(buf, indent, includeComment);
        }
        buf.append(";");
        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }

    public JavaScriptExpr getLabel() {
        return label;
    }

    public void setLabel(JavaScriptExpr label) {
        this.label = label;
    }
    
    
}

/*
 * Represents a JavaScript continue statement with an optional label, written as "continue;" or
 * "continue label;". The only constructor leaves the label null, so a label can be supplied only
 * through setLabel.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;

/**
 *  Continue语句
 */
public class ContinueStatement extends JavaScriptStatement {

    //表达式
    private JavaScriptExpr label;

    public ContinueStatement(JavaScriptFile file, JavaScriptStatement parent) {
        super(file, parent);
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(buf, indent);
        }
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("continue");
        // Without a label only the keyword and the semicolon are written; with one, a single space
        // separates them.
        if (label != null) {
            buf.append(" ");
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

/*
 * Represents the JavaScript empty statement, a lone semicolon written at the given indent,
 * optionally wrapped in its pre and post comments.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;

import java.io.IOException;
import java.io.Writer;

/**
 * 空语句
 */
public class EmptyStatement extends JavaScriptStatement {

    public EmptyStatement(JavaScriptFile owner, JavaScriptStatement parent) {
        super(owner, parent);
    }

    @Override
    public void output(Writer writer, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(writer, indent);
        }
        if (indent != null) {
            writer.append(indent);
        }
        // The semicolon is the whole statement, and nothing else is written between the comments.
        writer.append(";");
        if (includeComment) {
            postCommentToString(writer, indent);
        }
    }

}

/*
 * Writes a sequence of statements one after another, each followed by a line separator.
 * Indentation is left to each statement through the indent it receives.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LineStatement;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

public class JavaScriptASTUtils {

    public static void printStatements(Collection<JavaScriptStatement> statements, Writer buf,
                                       String indent, boolean includeComment) throws IOException {
        for (JavaScriptStatement statement : statements) {
            // When comments are excluded, line statements are dropped entirely, so they produce
            // neither text nor a blank line.
            if (!includeComment && statement instanceof LineStatement) {
                continue;
            }
            statement.output(buf, indent, includeComment);
            buf.append(IOUtils.LINE_SEPARATOR);
        }
    }

}

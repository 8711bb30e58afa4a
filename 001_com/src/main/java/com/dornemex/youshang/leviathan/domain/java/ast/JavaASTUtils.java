/*
 * Writes a sequence of statements to a writer, each followed by a line separator, dropping line
 * statements when comments are excluded.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLineStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

public class JavaASTUtils {
	
	public static void printStatements(final Collection<JavaStatement> statements, final Writer buf,
			final String prefix, final boolean includeComment) throws IOException {
		for (final JavaStatement statement : statements) {
			// With includeComment false, a JavaLineStatement is skipped entirely, separator
			// included, so it leaves no blank line.
			if (includeComment == false) {
				if (statement instanceof JavaLineStatement)
					continue;
			}
			statement.output(buf, prefix, includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}
	}
}

/*
 * Models a braced block holding an ordered, mutable list of statements. Output writes the prefix
 * and an opening brace followed by a line separator. It then writes the block's comment and the
 * statements at incrementPrefix(linePrefix) via JavaASTUtils.printStatements, and finally the
 * closing brace at the original prefix. Visitors walk the statements in list order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaStatementOwner;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaBlockStatement extends JavaStatement implements JavaStatementOwner {

    /**
     * The list is final and returned directly by getStatements, so callers add statements to it in
     * place.
     */
    private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

    public JavaBlockStatement(JavaMember owner, JavaStatement parent) {
        super(owner, parent);
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (linePrefix != null) {
            buf.write(linePrefix);
        }

        buf.write("{");
        buf.write(IOUtils.LINE_SEPARATOR);

        // Unlike the other statements here, the leading comment comes after the brace, inside the
        // block, at the incremented prefix.
        if (includeComment) {
            outputComment(buf, incrementPrefix(linePrefix));
        }

        JavaASTUtils.printStatements(statements, buf, this.incrementPrefix(linePrefix), includeComment);

        if (linePrefix != null) {
            buf.write(linePrefix);
        }
        // No line break follows the closing brace, and the post comment, if any, is written right
        // after it.
        buf.write("}");


        if (includeComment) {
            outputPostComment(buf, linePrefix);
        }
    }

    public List<JavaStatement> getStatements() {
        return statements;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, this.statements);
        }

        visitor.endVisit(this);
    }

}

/*
 * a comma-separated run of expressions held in order in an owned, mutable list. It prints each
 * item with ", " between them and visits the items in list order. Its comment printing copies
 * JavaExpr's because it extends JavaASTNode directly.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMultiLineComment;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

public class JavaExprList extends JavaASTNode {
    private final List<JavaExpr> items = new ArrayList<JavaExpr>();

    /**
     * comments must be block comments, because they are written inline; any other kind fails the
     * Spring assertion.
     */
    protected void outputComment(Writer buf, String prefix) throws IOException {
        for (JavaComment comment : comments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

    protected void outputPostComment(Writer buf, String prefix) throws IOException {
        for (JavaComment comment : postComments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        // an empty list prints nothing. Items print with no parentheses, so callers that need them
        // must add them.
        for (int i = 0; i < items.size(); ++i) {
            if (i != 0) {
                buf.write(", ");
            }
            items.get(i).output(buf, prefix, includeComment);
        }

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public List<JavaExpr> getItems() {
        return items;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a false result from visit skips every item, but endVisit still runs.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, items);
        }

        visitor.endVisit(this);
    }
}

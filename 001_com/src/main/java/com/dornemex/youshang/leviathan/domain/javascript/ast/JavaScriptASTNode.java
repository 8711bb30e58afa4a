/*
 * Base of every printable syntax-tree node. Each node keeps a list of comments before itself and a
 * list after, and renders to a Writer through the abstract three-argument output. The shorter
 * overloads and toString call that method with indent "" and comments off or on. Equality and
 * hashing both come from the full rendered text, so two nodes compare equal when they print the
 * same, comments included. commentToString lays out a comment list, and subclasses call the pre
 * and post wrappers around their own text.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 表示一个解析树的节点
 */
public abstract class JavaScriptASTNode {

    /* 表示在表达式前面的注释 */
    protected final List<Comment> comments     = new ArrayList<Comment>();
    /* 表示在表达式后面的注释 */
    protected final List<Comment> postComments = new ArrayList<Comment>();

    public final void output(Writer buf) throws IOException {
        output(buf, "", false);
    }

    public final void output(Writer buf, String indent) throws IOException {
        output(buf, indent, false);
    }

    public abstract void output(Writer buf, String indent, boolean includeComment)
            throws IOException;

    /**
     * StringWriter's append does not throw IOException, but the signature of output still declares
     * it, so toString() wraps it.
     */
    public String toString(boolean includeComment) throws IOException {
        StringWriter buf = new StringWriter();
        output(buf, "", includeComment);
        return buf.toString();
    }

    @Override
    public String toString() {
        try {
            return toString(true);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public int hashCode() {
        // Renders the whole subtree on each call, so the cost grows with tree size. It stays
        // consistent with equals because both use toString().
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Compares this node's rendered text, comments included, with the other object's
        // toString().
        return toString().equals(o.toString());
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void addComment(Comment comment) {
        comments.add(comment);
    }

    public List<Comment> getPostComments() {
        return postComments;
    }

    public void addPostComment(Comment comment) {
        postComments.add(comment);
    }

    protected void preCommentToString(Writer buf, String indent) throws IOException {
        commentToString(comments, buf, indent, true);
    }

    protected void preCommentToString(Writer buf, String indent, boolean firstLineCommentWrap)
            throws IOException {
        commentToString(comments, buf, indent, firstLineCommentWrap);
    }

    protected void postCommentToString(Writer buf, String indent) throws IOException {
        commentToString(postComments, buf, indent, false);
    }

    protected void postCommentToString(Writer buf, String indent, boolean firstLineCommentWrap)
            throws IOException {
        commentToString(postComments, buf, indent, firstLineCommentWrap);
    }

    protected static void commentToString(Collection<Comment> commments, Writer buf, String indent,
                                          boolean preComment) throws IOException {
        int index = 0;
        int lineCommentIndex = 0;
        for (Comment comment : commments) {
            // 处理第一行的缩进
            if (index == 0 && !preComment) {
                buf.append(" ");
            } else if (indent != null) {
                buf.append(indent);
            }

            comment.output(buf, indent);
            if (comment instanceof LineComment && lineCommentIndex == 0) {
                if (preComment) {
                    buf.append(IOUtils.LINE_SEPARATOR);
                }
            } else {
                buf.append(IOUtils.LINE_SEPARATOR);
            }
            if (comment instanceof LineComment) {
                ++lineCommentIndex;
            }
            ++index;
        }
    }
}

/*
 * Models one method parameter, with annotations, an optional final flag, a type and a name, and
 * writes it inline inside a parameter list. JavaMethod calls toString with a varargs flag so that
 * only its last parameter can print "...", while output always passes false. Comments attached to
 * a parameter must be block comments, because they are written on the same line as the parameter.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

/**
 * 参数
 *
 */
public class JavaParameter extends JavaASTNode {

    protected final List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();

    private JavaTypeReference type;

    private String name;

    private boolean finalFlag = false;

    public JavaParameter() {
        super();
    }

    public JavaParameter(JavaTypeReference type, String name) {
        super();
        this.type = type;
        this.name = name;
    }

    /**
     * @return the type
     */
    public JavaTypeReference getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Annotations are separated by spaces instead of line breaks since the parameter sits on one
     * line; with one annotation, the final flag, type String and varArgs set, the text is the
     * annotation followed by "final String... name".
     */
    public final void toString(Writer buf, String prefix, boolean includeComment, boolean varArgs) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }
        
        for (JavaAnnotation annotation : annotations) {
            annotation.output(buf, prefix, includeComment);
            buf.write(" ");
        }
        
        if (this.finalFlag) {
            buf.write("final ");
        }

        // Type must be set before this point; the varargs marker follows it directly, before the
        // space and the name.
        this.type.output(buf, prefix, includeComment);

        if (varArgs) {
            buf.write("...");
        }

        buf.write(" ");
        buf.write(this.name);
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public List<JavaAnnotation> getAnnotations() {
        return this.annotations;
    }

    public boolean isFinal() {
        return this.finalFlag;
    }

    public void setFinal(boolean finalFlag) {
        this.finalFlag = finalFlag;
    }

    @Override
    protected void outputComment(Writer buf, String prefix) throws IOException {
        // A line comment would swallow the rest of the parameter list, so each comment is checked
        // to be a JavaMultiLineComment, and Spring's Assert throws IllegalArgumentException
        // otherwise.
        for (JavaComment comment : this.comments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

    @Override
    protected void outputPostComment(Writer buf, String prefix) throws IOException {
        // Same block-comment check as outputComment, for the comments written after the name.
        for (JavaComment comment : this.postComments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        toString(buf, prefix, includeComment, false);
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, this.annotations);
            acceptChild(visitor, this.type);
        }
        visitor.endVisit(this);
    }
}

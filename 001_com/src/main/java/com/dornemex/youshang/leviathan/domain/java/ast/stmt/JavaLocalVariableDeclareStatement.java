/*
 * Models a local variable declaration statement with optional annotations. output writes the
 * leading comment, then each annotation on its own prefixed line, then the prefixed declaration
 * followed by a semicolon, then the post comment. The declaration itself is held in a
 * JavaLocalVariableDeclare, which is either passed in or built from a type and an expression.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnnotation;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLocalVariableDeclare;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaLocalVariableDeclareStatement extends JavaStatement {

    /**
     * Annotations in source order; getAnnotations returns this list itself, so callers add to it
     * directly.
     */
    private final List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();
    private JavaLocalVariableDeclare declare;

    public JavaLocalVariableDeclareStatement(JavaMember owner, JavaStatement parent){
        super(owner, parent);
    }

    public JavaLocalVariableDeclareStatement(JavaMember owner, JavaLocalVariableDeclare declare,
                                             JavaStatement parent){
        super(owner, parent);
        this.declare = declare;
    }

    public JavaLocalVariableDeclareStatement(JavaMember owner, JavaTypeReference type,
                                             JavaExpr variantExpr, JavaStatement parent){
        super(owner, parent);
        // Builds the declaration from the type and the variable expression instead of taking a
        // ready JavaLocalVariableDeclare.
        this.declare = new JavaLocalVariableDeclare(type, variantExpr);
    }

    public JavaLocalVariableDeclare getDeclare() {
        return declare;
    }

    public void setDeclare(JavaLocalVariableDeclare declare) {
        this.declare = declare;
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        // Each annotation gets its own line at the statement's prefix, so two annotations give two
        // lines above the declaration line.
        for (int i = 0; i < annotations.size(); ++i) {
            if (prefix != null) {
                buf.write(prefix);
            }
            annotations.get(i).output(buf, prefix, includeComment);
            buf.write(IOUtils.LINE_SEPARATOR);
        }

        if (prefix != null) {
            buf.write(prefix);
        }

        // declare must be set before output, since it is dereferenced without a null check; the
        // two-argument constructor leaves it null until setDeclare is called.
        declare.output(buf, prefix, includeComment);
        buf.write(";");
        
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public List<JavaAnnotation> getAnnotations() {
        return annotations;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // Annotations are visited before the declaration, the same order in which output prints
        // them.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, annotations);
            acceptChild(visitor, declare);
        }

        visitor.endVisit(this);
    }

}

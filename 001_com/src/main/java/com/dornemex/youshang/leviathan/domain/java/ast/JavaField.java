/*
 * Models a field declaration and prints it as annotations, lowercase modifiers, the type, the name
 * and an optional " = " initializer, ending with ";". The visitor receives the annotations, then
 * the type, then the initializer.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.IOUtils;

public class JavaField extends JavaMember {

    private JavaExpr initExpr;

    /**
     * Only the full constructor sets this; fields made with the other constructors need setType
     * before output, which calls type.output directly.
     */
    protected JavaTypeReference type;

    public JavaExpr getInitExpr() {
        return initExpr;
    }

    public void setInitExpr(JavaExpr initExpr) {
        this.initExpr = initExpr;
    }

    public JavaField(JavaType declareType){
        super(declareType);
    }

    public JavaField(JavaType declareType, JavaModifier... modifiers){
        super(declareType, modifiers);
    }

    /**
     * The name goes to the member base; initValue may be null, in which case output prints no " =
     * " part.
     */
    public JavaField(JavaType declareType, JavaTypeReference type, String name, JavaExpr initValue,
                     JavaModifier... modifiers){
        super(declareType, name, modifiers);
        this.type = type;
        this.initExpr = initValue;
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        for (JavaAnnotation annotation : annotations) {
            if (prefix != null) {
                buf.write(prefix);
            }
            annotation.output(buf, prefix, includeComment);
            buf.write(IOUtils.LINE_SEPARATOR);
        }

        if (prefix != null) {
            buf.write(prefix);
        }

        for (int i = 0; i < modifiers.size(); ++i) {
            buf.write(modifiers.get(i).name().toLowerCase());
            buf.write(" ");
        }

        type.output(buf, prefix, includeComment);
        buf.write(" ");

        buf.write(name);

        if (initExpr != null) {
            buf.write(" = ");

            initExpr.output(buf, prefix, includeComment);
        }
        // The semicolon follows the name or initializer directly, and no line separator is written
        // after it.
        buf.write(";");
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public JavaTypeReference getType() {
        return type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        final boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChildren(visitor, annotations);
            acceptChild(visitor, type);
            acceptChild(visitor, initExpr);
        }

        visitor.endVisit(this);
    }
}

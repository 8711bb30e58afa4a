/*
 * Models one field declaration naming several variables of a shared type, such as "private int a =
 * 1, b;", and writes it as Java source or walks it with a visitor. Each variable is stored as a
 * JavaAssignExpr, and output joins them with commas after the modifiers and type.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 多变量字段声明
 *
 */
public class JavaMultiVariantField extends JavaMember {

    /**
     * Must be set before output is called, which writes it unconditionally.
     */
    protected JavaTypeReference type;

    /**
     * Variables in declaration order; getItems returns this list for callers to fill.
     */
    private final List<JavaAssignExpr> items = new ArrayList<JavaAssignExpr>();

    public JavaMultiVariantField(JavaType declareType) {
        super(declareType);
    }

    public JavaMultiVariantField(JavaType declareType, JavaModifier... modifiers) {
        super(declareType, modifiers);
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }
        for (JavaAnnotation annotation : this.annotations) {
            if (prefix != null) {
                buf.write(prefix);
            }
            annotation.output(buf, prefix, includeComment);
            buf.write(IOUtils.LINE_SEPARATOR);
        }

        if (prefix != null) {
            buf.write(prefix);
        }

        for (int i = 0, size = this.modifiers.size(); i < size; ++i) {
            buf.write(this.modifiers.get(i).name().toLowerCase());
            buf.write(" ");
        }

        this.type.output(buf, prefix, includeComment);

        buf.write(" ");

        // Items are comma-joined; an empty list leaves the type followed by a space and ';'.
        for (int i = 0, size = this.items.size(); i < size; ++i) {
            if (i != 0) {
                buf.write(", ");
            }

            this.items.get(i).output(buf, prefix, includeComment);
        }
        buf.write(";");
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public List<JavaAssignExpr> getItems() {
        return this.items;
    }

    public JavaTypeReference getType() {
        return type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // Annotations, type and items are visited only when visit returns true; endVisit always
        // runs.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, this.annotations);
            acceptChild(visitor, this.type);
            acceptChildren(visitor, this.items);
        }
        visitor.endVisit(this);
    }
}

/*
 * Models an interface declaration and prints it as source: annotations, lowercase modifiers,
 * "interface", the name, type parameters, one extends clause and a body of members indented one
 * level. The extended type and the implemented types are all written after a single " extends ".
 * The visitor receives annotations, the extended type, implemented types, type parameters and
 * members, and only when visit returns true.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaInterface extends JavaTopLevelJavaType {

    /**
     * Stored separately from the file's package name; output does not read it.
     */
    private String packageName;

    public JavaInterface(JavaFile file){
        super(file);
    }

    /**
     * Sets the inherited name field directly; output writes it after "interface ".
     */
    public JavaInterface(JavaFile file, String name){
        super(file);
        this.name = name;
    }

    /**
     * Modifiers and annotations go to the base; the name stays unset until assigned.
     */
    public JavaInterface(JavaFile file ,Collection<JavaModifier> modifiers, List<JavaAnnotation> annotations){
        super(file, modifiers, annotations);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

        buf.write("interface ");

        buf.write(name);

        if (typeParameters.size() > 0) {
            buf.write("<");
            for (int i = 0; i < typeParameters.size(); ++i) {
                if (i != 0) {
                    buf.write(", ");
                }
                typeParameters.get(i).output(buf, prefix, includeComment);
            }
            buf.write(">");
        }

        // interfaces list both the extended type and the implemented types after one "extends"
        boolean extendFlag = false;
        if (extendType != null) {
            buf.write(" extends ");
            extendType.output(buf, prefix, includeComment);

            extendFlag = true;
        }

        if (implementsTypes.size() > 0) {
            // extendFlag makes " extends " appear once: with no extended type, implemented types B
            // and C print as " extends B, C".
            if (! extendFlag) {
                buf.write(" extends ");
                extendFlag = true;
            }

            for (int i = 0; i < implementsTypes.size(); ++i) {
                if (i != 0) {
                    buf.write(", ");
                }

                implementsTypes.get(i).output(buf, prefix, includeComment);
            }
        }

        buf.write(" {");
        buf.write(IOUtils.LINE_SEPARATOR);
        buf.write(IOUtils.LINE_SEPARATOR);

        // Members are indented one level and separated by blank lines.
        for (int i = 0; i < members.size(); ++i) {
            if (i != 0) {
                buf.write(IOUtils.LINE_SEPARATOR);
            }

            members.get(i).output(buf, incrementPrefix(prefix), includeComment);
            buf.write(IOUtils.LINE_SEPARATOR);
        }

        if (prefix != null) {
            buf.write(prefix);
        }
        buf.write("}");

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        final boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChildren(visitor, annotations);
            acceptChild(visitor, extendType);
            acceptChildren(visitor, implementsTypes);
            acceptChildren(visitor, typeParameters);
            acceptChildren(visitor, members);
        }

        visitor.endVisit(this);
    }
}

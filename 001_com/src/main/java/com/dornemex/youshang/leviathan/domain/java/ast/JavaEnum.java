/*
 * Models an enum declaration and prints it as source: header with modifiers, name, type
 * parameters, extends and implements clauses, then the constants, then the members. Each constant
 * is an Item with a name, optional constructor arguments and an optional class body of members.
 * The constants go on one line separated by ", ", with ";" added only when members follow, and
 * members are indented one level. The visitor gets annotations, implemented types, constants and
 * members, in that order, and only if visit returns true.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaEnum extends JavaTopLevelJavaType {
    /**
     * One enum constant. Its output writes no leading indent; the enclosing enum writes the indent
     * once before the first constant.
     */
    public static class Item extends JavaASTNode {

        private String                         name;

        private final List<JavaExpr>      arguments     = new ArrayList<JavaExpr>();

        private final List<JavaMember> members       = new ArrayList<JavaMember>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<JavaExpr> getArguments() {
            return arguments;
        }

        public List<JavaMember> getMembers() {
            return members;
        }

        @Override
        public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
            buf.append(name);
            // With no arguments no parentheses are written, so a constant FOO prints as FOO, not
            // FOO().
            if (arguments.size() > 0) {
                buf.append("(");
                for (int i = 0; i < arguments.size(); ++i) {
                    if (i != 0) {
                        buf.append(", ");
                    }
                    arguments.get(i).output(buf, prefix, includeComment);
                }
                buf.append(")");
            }
            // the constant's class body, one level deeper than the constant
            if (members.size() > 0) {
                buf.append(" {");
                buf.append(IOUtils.LINE_SEPARATOR);
                for (JavaMember member : members) {
                    // Body members go two levels deeper than the prefix passed in, and the closing
                    // brace one level deeper.
                    member.output(buf, incrementPrefix(incrementPrefix(prefix)), includeComment);
                    buf.append(IOUtils.LINE_SEPARATOR);
                }
                buf.append(incrementPrefix(prefix));
                buf.append("}");
            }
        }

        @Override
        protected void accept0(JavaASTNodeVisitor visitor) {
            acceptChildren(visitor, arguments);
            acceptChildren(visitor, members);
        }
    }

    private final List<Item> items = new ArrayList<Item>();

    public JavaEnum(JavaFile file){
        super(file);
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

        buf.write("enum ");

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

        if (extendType != null) {
            buf.write(" extends ");
            extendType.output(buf, prefix, includeComment);
        }

        if (implementsTypes.size() > 0) {
            buf.write(" implements ");

            for (int i = 0; i < implementsTypes.size(); ++i) {
                if (i != 0) {
                    buf.write(", ");
                }

                implementsTypes.get(i).output(buf, prefix, includeComment);
            }
        }

        // Two separators leave a blank line after the opening brace.
        buf.write(" {");
        buf.write(IOUtils.LINE_SEPARATOR);
        buf.write(IOUtils.LINE_SEPARATOR);

        // With neither constants nor members, the constant line and its two separators are
        // skipped, leaving an empty body.
        if (items.size() > 0 || members.size() > 0) {
            // All constants share one line indented one level: constants A and B with one member
            // print as "A, B;" followed by a blank line.
            buf.append(incrementPrefix(prefix));
            for (int i = 0; i < items.size(); ++i) {
                if (i != 0) {
                    buf.append(", ");
                }
                items.get(i).output(buf, prefix, includeComment);
            }
            // the constants end with ';' where members follow
            if (members.size() > 0) {
                buf.append(";");
            }
            buf.append(IOUtils.LINE_SEPARATOR);
            buf.append(IOUtils.LINE_SEPARATOR);
        }

        // A blank line separates consecutive members; each member is followed by its own line
        // separator.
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

    public List<Item> getItems() {
        return items;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // If visit returns false the children are skipped, but endVisit still runs.
        final boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChildren(visitor, annotations);
            acceptChildren(visitor, implementsTypes);
            acceptChildren(visitor, items);
            acceptChildren(visitor, members);
        }

        visitor.endVisit(this);
    }
}

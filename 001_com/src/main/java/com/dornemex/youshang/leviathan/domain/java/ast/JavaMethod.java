/*
 * Models a method declaration that can print itself as Java source and be walked by a visitor.
 * Parameters, thrown types, type parameters and body statements are kept in lists filled through
 * the add methods or the getters, which return the lists themselves. output emits annotations,
 * modifiers, type parameters, return type, name, parameters and throws clause, then either ';' or
 * a braced body. The body goes through JavaASTUtils.printStatements with the prefix from
 * incrementPrefix, and an unset return type prints as void.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaExpressStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 方法
 *
 */
public class JavaMethod extends JavaMember implements JavaStatementOwner {

    private final List<JavaParameter> parameters = new ArrayList<JavaParameter>();

    private final List<JavaTypeReference> exceptionTypes = new ArrayList<JavaTypeReference>();

    private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

    private final List<JavaTypeReference> typeParameters = new ArrayList<JavaTypeReference>();

    /**
     * When true, the last parameter is written with "..." after its type.
     */
    private boolean varArgs = false;

    /**
     * Return type; null is printed as void.
     */
    protected JavaTypeReference type;

    /**
     * Creates an instance through the class's no-argument constructor; reflective failures such as
     * InstantiationException pass to the caller.
     */
    public static <T> T createIntance(Class<T> clazzz) throws InstantiationException, IllegalAccessException {
        return clazzz.newInstance();
    }

    public JavaMethod(JavaType declareType) {
        super(declareType);
    }

    public JavaMethod(JavaType declareType, JavaModifier... modifiers) {
        super(declareType, modifiers);
    }

    /**
     * The name is assigned here after the modifiers-only super constructor instead of being passed
     * up.
     */
    public JavaMethod(JavaType declareType, String name, JavaModifier... modifiers) {
        super(declareType, modifiers);
        this.name = name;
    }

    /**
     * Takes exactly one modifier plus any number of parameters, appended in order through
     * addParameter.
     */
    public JavaMethod(JavaType declareType, String name, JavaModifier modifier, JavaParameter... parameters) {
        super(declareType, modifier);
        this.name = name;
        this.addParameter(parameters);
    }

    public List<JavaParameter> getParameters() {
        return this.parameters;
    }

    /**
     * A null array is ignored; null elements inside a non-null array are added as they are.
     */
    public void addParameter(JavaParameter... items) {
        if (items == null) {
            return;
        }

        for (JavaParameter item : items) {
            this.parameters.add(item);
        }
    }

    public void addParameter(JavaTypeReference type, String name) {
        this.parameters.add(new JavaParameter(type, name));
    }

    public void addStatement(JavaStatement... items) {
        if (items == null) {
            return;
        }

        for (JavaStatement item : items) {
            this.statements.add(item);
        }
    }

    /**
     * Wraps a bare expression in a JavaExpressStatement owned by this method, with null as its
     * third argument.
     */
    public void addStatement(JavaExpr expr) {
        this.statements.add(new JavaExpressStatement(this, expr, null));
    }

    public List<JavaTypeReference> getExceptionTypes() {
        return this.exceptionTypes;
    }

    public List<JavaStatement> getStatements() {
        return this.statements;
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
        // Method type parameters come before the return type, e.g. "<T> T"; the space after '>'
        // separates the two.
        if (typeParameters.size() > 0) {
            buf.write("<");
            for (int i = 0; i < this.typeParameters.size(); i++) {
                if (i != 0) {
                    buf.write(", ");
                }
                this.typeParameters.get(i).output(buf, prefix, includeComment);
            }
            buf.write("> ");
        }

        if (type != null) {
            type.output(buf, prefix, includeComment);
        } else {
            buf.write("void");
        }

        buf.write(" ");
        buf.write(this.name);
        buf.write("(");
        // Only the last parameter can carry the varargs marker: with two parameters typed String
        // and Object named a and b and varArgs set, the list reads "String a, Object... b".
        int size = this.parameters.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                buf.write(", ");
            }
            if (i == (size - 1)) {
                if (varArgs) {
                    this.parameters.get(i).toString(buf, prefix, includeComment, true);
                } else {
                    this.parameters.get(i).toString(buf, prefix, includeComment, false);
                }
            } else {
                this.parameters.get(i).toString(buf, prefix, includeComment, false);
            }
        }
        buf.write(")");
        if (this.exceptionTypes.size() > 0) {
            buf.write(" throws ");
            for (int i = 0; i < this.exceptionTypes.size(); i++) {
                if (i != 0) {
                    buf.write(", ");
                }
                this.exceptionTypes.get(i).output(buf, prefix, includeComment);
            }
        }
        // A signature ending in ';' is printed when the method is abstract, or when its declaring
        // type is a top-level or nested interface and the method is not static; otherwise a body
        // follows.
        if (modifiers.contains(JavaModifier.Abstract) || ((declareType instanceof JavaInterface || declareType instanceof JavaMemberInterface) && !modifiers.contains(JavaModifier.Static))) {
            buf.write(";");
            if (includeComment) {
                outputPostComment(buf, prefix);
            }
            return;
        }
        buf.write(" {");
        buf.write(IOUtils.LINE_SEPARATOR);
        
        JavaASTUtils.printStatements(this.statements, buf, this.incrementPrefix(prefix), includeComment);

        if (prefix != null) {
            buf.write(prefix);
        }
        buf.write("}");
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public JavaTypeReference getType() {
        return this.type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    public List<JavaTypeReference> getTypeParameters() {
        return this.typeParameters;
    }

    public boolean isVarArgs() {
        return this.varArgs;
    }

    public void setVarArgs(boolean varArgs) {
        this.varArgs = varArgs;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // Annotations, type parameters, return type, parameters, thrown types and statements are
        // visited only when visit returns true; endVisit is always called.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, this.annotations);
            acceptChildren(visitor, this.typeParameters);
            acceptChild(visitor, this.type);
            acceptChildren(visitor, this.parameters);
            acceptChildren(visitor, this.exceptionTypes);
            acceptChildren(visitor, this.statements);
        }
        visitor.endVisit(this);
    }
}

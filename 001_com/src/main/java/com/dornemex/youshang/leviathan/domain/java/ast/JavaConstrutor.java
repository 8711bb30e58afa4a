/*
 * Models a constructor declaration in a syntax tree and prints it back as Java source. Parameters,
 * thrown types and body statements are held in three lists that callers fill through the add
 * methods or the returned lists. output writes annotations, lowercase modifiers, the declaring
 * type's name, the parameter list, any throws list and a body indented one level deeper than the
 * given prefix. accept0 hands the visitor annotations, parameters, thrown types and statements, in
 * that order.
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

public class JavaConstrutor extends JavaMember implements JavaStatementOwner {

    /**
     * Order matters: output joins these with ", " in list order, and when varArgs is set the last
     * one is printed in variadic form.
     */
    private final List<JavaParameter>     parameters       = new ArrayList<JavaParameter>();

    private final List<JavaTypeReference> exceptionTypes   = new ArrayList<JavaTypeReference>();

    private final List<JavaStatement>     statements       = new ArrayList<JavaStatement>();

    /**
     * Affects only the last parameter, since output passes true just for index parameters.size() -
     * 1; with no parameters the flag has no effect.
     */
    private boolean                       varArgs          = false;

    public List<JavaParameter> getParameters() {
        return parameters;
    }

    public void addParameter(JavaParameter parameter) {
        this.parameters.add(parameter);
    }

    public void addParameter(JavaTypeReference type, String name) {
        this.parameters.add(new JavaParameter(type, name));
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

    public List<JavaTypeReference> getExceptionTypes() {
        return exceptionTypes;
    }

    public List<JavaStatement> getStatements() {
        return statements;
    }

    public void addStatement(JavaStatement... statements) {
        if (statements == null) {
            return;
        }

        for (JavaStatement stmt : statements) {
            this.statements.add(stmt);
        }
    }

    /**
     * Wraps the expression in an expression statement owned by this constructor, passing null as
     * the third argument.
     */
    public void addStatement(JavaExpr expr) {
        statements.add(new JavaExpressStatement(this, expr, null));
    }

    public boolean isVarArgs() {
        return varArgs;
    }

    public void setVarArgs(boolean varArgs) {
        this.varArgs = varArgs;
    }

    public JavaConstrutor(JavaType declareType){
        super(declareType);
    }

    public JavaConstrutor(JavaType declareType, JavaModifier... modifiers){
        super(declareType, modifiers);
    }

    /**
     * A null array leaves the parameter list empty, as in addParameter.
     */
    public JavaConstrutor(JavaType declareType, JavaParameter... parameters){
        super(declareType);
        if (parameters != null) {
            for (JavaParameter param : parameters) {
                this.parameters.add(param);
            }
        }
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
        // A constructor prints the name of its declaring type, so the member's own name field is
        // not used here.
        buf.write(declareType.getName());

        buf.write("(");

        for (int i = 0; i < parameters.size(); ++i) {
            if (i != 0) {
                buf.write(", ");
            }
            // The last argument marks the final parameter as variadic: for parameters (a, b) with
            // varArgs true, a gets false and b gets true.
            parameters.get(i).toString(buf, prefix, includeComment, varArgs && i == parameters.size() - 1);
        }

        buf.write(")");

        if (exceptionTypes.size() > 0) {
            buf.write("throws ");
            for (int i = 0; i < exceptionTypes.size(); ++i) {
                if (i != 0) {
                    buf.write(", ");
                }
                exceptionTypes.get(i).output(buf, prefix, includeComment);
            }
        }

        buf.write(" {");
        buf.write(IOUtils.LINE_SEPARATOR);

        // The body goes one prefix level deeper so it sits inside the braces; the closing brace
        // then uses the original prefix.
        JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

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
        // If visit returns false no child is visited, but endVisit still runs.
        final boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChildren(visitor, annotations);
            acceptChildren(visitor, parameters);
            acceptChildren(visitor, exceptionTypes);
            acceptChildren(visitor, statements);
        }

        visitor.endVisit(this);
    }
}

/*
 * Models an enhanced for loop made of an optional final modifier, a variable type and name, an
 * iterated target expression and a body of statements. Output writes for, the declaration, a
 * spaced colon, the target and an opening brace, then prints the body at
 * incrementPrefix(linePrefix). It closes with a brace at the original prefix. Visitors see the
 * type, then the target, then each body statement; the variable name is a plain string and is not
 * visited.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaStatementOwner;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaForEnhanceStatement extends JavaStatement  implements JavaStatementOwner {

    /**
     * Defaults to false; when true the loop variable is printed with final. It is read and written
     * through isFinally and setFinally.
     */
    private boolean finalFlag = false;
    private JavaTypeReference type;
    private String name;
    private JavaExpr target;
    /**
     * This final list is returned by getStatements, and callers fill the body in place.
     */
    private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

    public JavaForEnhanceStatement(JavaMember owner, JavaStatement parent) {
        super(owner, parent);
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }

        if (linePrefix != null) {
            buf.write(linePrefix);
        }

        buf.write("for (");
        if (finalFlag) {
            buf.write("final ");
        }
        // The type, name and target must all be set before output, since none of them is checked
        // for null.
        this.type.output(buf, linePrefix, includeComment);
        buf.write(" ");
        // With finalFlag set, a type printing as String, name s and a target printing as list, the
        // header reads for (final String s : list) {.
        buf.write(name);
        buf.write(" : ");
        target.output(buf, linePrefix, includeComment);
        buf.write(") {");
        buf.write(IOUtils.LINE_SEPARATOR);

        // The body is always braced and goes through printStatements at the incremented prefix,
        // while the closing brace returns to the original prefix.
        JavaASTUtils.printStatements(statements, buf, this.incrementPrefix(linePrefix), includeComment);

        if (linePrefix != null) {
            buf.write(linePrefix);
        }
        buf.write("}");


        if (includeComment) {
            this.outputPostComment(buf, linePrefix);
        }
    }

    public boolean isFinally() {
        return finalFlag;
    }

    public void setFinally(boolean finalFlag) {
        this.finalFlag = finalFlag;
    }

    public JavaTypeReference getType() {
        return type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JavaExpr getTarget() {
        return target;
    }

    public void setTarget(JavaExpr target) {
        this.target = target;
    }

    public List<JavaStatement> getStatements() {
        return statements;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, type);
            acceptChild(visitor, target);
            acceptChildren(visitor, statements);
        }

        visitor.endVisit(this);
    }

}

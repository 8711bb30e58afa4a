/*
 * Renders a JavaScript function as source text and holds the statements that make up its body.
 * output writes "function", an optional name, the comma-separated parameters and an opening brace.
 * It then hands the body list to JavaScriptASTUtils.printStatements one tab deeper and closes with
 * the caller's indent plus "}". For name "f", parameters a and b and an empty body at indent "",
 * the text is "function f (a, b) {" followed by a line separator and "}".
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.StatementOwner;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class Function extends JavaScriptASTNode implements StatementOwner {

    private String name;

    /**
     * Parameters are expressions, each printed by its own output and separated by ", ".
     */
    private final List<JavaScriptExpr> parameters = new ArrayList<JavaScriptExpr>();

    private final List<JavaScriptStatement>                  statements = new ArrayList<JavaScriptStatement>();

    public Function(){

    }

    public Function(String name){
        this.name = name;
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(buf, indent);
        }

        buf.append("function");
        // A null, empty or whitespace-only name yields an anonymous "function (" header.
        if (StringUtils.isNotBlank(name)) {

            buf.append(" ");
            buf.append(name);
        }

        buf.append(" (");
        for (int i = 0; i < parameters.size(); ++i) {
            if (i != 0) {
                buf.append(", ");
            }
            parameters.get(i).output(buf, indent, includeComment);
        }
        buf.append(") {");

        buf.append(IOUtils.LINE_SEPARATOR);

        /* 处理函数体的statement */
        JavaScriptASTUtils.printStatements(statements, buf, indent + "\t", includeComment);

        // Body lines carry their own deeper indent, and only the closing brace uses the caller's
        // indent. The header line gets no indent here, so the caller must already have positioned
        // it.
        buf.append(indent);
        buf.append("}");

        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }

    /**
     * Returns the live list, so additions made through it or through addStatement both change what
     * output prints.
     */
    public List<JavaScriptStatement> getStatements() {
        return statements;
    }

    public boolean addStatement(JavaScriptStatement statement) {
        return this.getStatements().add(statement);
    }

    public List<JavaScriptExpr> getParameters() {
        return parameters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

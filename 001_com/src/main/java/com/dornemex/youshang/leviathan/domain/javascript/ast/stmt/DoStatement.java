/*
 * Represents a JavaScript do-while loop made of an ordered body of statements and a loop
 * condition. Output writes "do {", then the body one tab deeper through
 * JavaScriptASTUtils.printStatements, then "} while (cond);", so the condition comes after the
 * body.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 *  Do循环语句
 */
public class DoStatement extends JavaScriptStatement implements StatementOwner {

    //表达式
    private JavaScriptExpr expr;

    //语句列表
    private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

    public JavaScriptExpr getExpr() {
        return expr;
    }

    /**
     * The condition is not a constructor argument and must be set here before output, because
     * output dereferences it without a null check.
     */
    public void setExpr(JavaScriptExpr expr) {
        this.expr = expr;
    }

    public List<JavaScriptStatement> getStatements() {
        return statements;
    }

    public DoStatement(JavaScriptFile file, JavaScriptStatement parent) {
        super(file, parent);
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(buf, indent);
        }
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("do {");
        buf.append(IOUtils.LINE_SEPARATOR);
        // When indent is null the body gets a single tab; otherwise it gets indent plus one tab.
        JavaScriptASTUtils.printStatements(statements, buf, indent == null ? "\t" : indent + "\t", includeComment);
        if (indent != null) {
            buf.append(indent);
        }
        // The closing brace shares its line with the condition, e.g. indent "\t" and condition i <
        // 3 give "\t} while (i < 3);".
        buf.append("} while (");
        expr.output(buf, indent, includeComment);
        buf.append(");");
        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }
    
    public boolean addStatement(JavaScriptStatement statement) {
        return getStatements().add(statement);
    }

}

/*
 * Represents a classic three-part JavaScript for loop with an optional initializer, an optional
 * condition, a list of update expressions and an ordered body. Output writes each header part only
 * when it is present but always keeps both "; " separators, then writes the body one tab deeper
 * and a closing brace at the loop's indent.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ExprList;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.LocalVariableDeclare;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 *  For循环语句
 */
public class ForStatement extends JavaScriptStatement implements StatementOwner {
    
    //语句1
    private JavaScriptASTNode init;
    
    //语句2
    private JavaScriptExpr expr;
    
    //表达式列表
    private final List<JavaScriptExpr> update = new ArrayList<JavaScriptExpr>();

    //语句列表
    private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

    public ForStatement(JavaScriptFile file, JavaScriptStatement parent) {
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
        buf.append("for (");
        // A missing part still leaves its separator in place, so a loop with an empty header is
        // written as "for (; ; ) {".
        if (init != null) {
            init.output(buf, indent, includeComment);
        }
        buf.append("; ");
        if (expr != null) {
            expr.output(buf, indent, includeComment);
        }
        buf.append("; ");
        // Updates are joined with ", ", e.g. i++ and j-- give "i++, j--"; an empty list leaves
        // nothing between the second separator and the closing parenthesis.
        for (int i = 0; i < update.size(); i++) {
            if (i != 0) {
                buf.append(", ");
            }
            update.get(i).output(buf, indent, includeComment);
        }
        buf.append(") {");
        buf.append(IOUtils.LINE_SEPARATOR);
        JavaScriptASTUtils.printStatements(statements, buf, indent == null ? "\t" : indent + "\t", includeComment);
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("}");
        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }

    /**
     * The initializer has the general node type, but it can only be assigned through the two
     * setInit overloads, so it holds either a local variable declaration or an expression list.
     */
    public JavaScriptASTNode getInit() {
        return init;
    }

    public void setInit(LocalVariableDeclare init) {
        this.init = init;
    }

    public void setInit(ExprList init) {
        this.init = init;
    }
    
    public JavaScriptExpr getExpr() {
        return expr;
    }

    public void setExpr(JavaScriptExpr expr) {
        this.expr = expr;
    }

    /**
     * The update list is returned directly; callers append update expressions to it, and output
     * keeps their order.
     */
    public List<JavaScriptExpr> getUpdate() {
        return update;
    }

    public List<JavaScriptStatement> getStatements() {
        return statements;
    }
    
    public boolean addStatement(JavaScriptStatement statement) {
        return getStatements().add(statement);
    }

}

/*
 * Represents a JavaScript if statement with its condition, body, any number of else-if branches
 * and an optional else branch, and writes the whole chain as source text. Output picks either a
 * compact one-line form or a full block form. The branches are inner classes that write themselves
 * on the same line as the previous closing brace. Condition comments belong to the if itself and
 * appear only in the block form.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Comment;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 *  If语句
 */
public class IfStatement extends JavaScriptStatement implements StatementOwner {
    
    //表达式
    private JavaScriptExpr expr;
    
    //条件比较符的注释
    protected final List<Comment> conditionComments = new ArrayList<Comment>();
    
    //语句列表
    private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
    
    //Else if的列表
    private final List<ElseIfItem> elseIfItems = new ArrayList<ElseIfItem>();
    
    //Else
    private ElseItem elseItem;
    
    //是否以一行的方式进行输出
    private boolean simpleOneLine = false;

    public IfStatement(JavaScriptFile file, JavaScriptStatement parent) {
        super(file, parent);
    }
    
    /**
     * Output dereferences the condition without a null check, so it must be given here or through
     * setExpr first.
     */
    public IfStatement(JavaScriptFile file, JavaScriptStatement parent, JavaScriptExpr condition) {
        super(file, parent);
        this.expr = condition;
    }
    
    
    
    /**
     * The flag alone does not decide this: the compact form also needs no else-if items, no else
     * item and at most one body statement, so adding a branch turns it off without resetting the
     * flag.
     */
    public boolean isSimpleOneLine() {
        return simpleOneLine && elseIfItems.size() == 0 && elseItem == null && statements.size() <= 1;
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(buf, indent);
        }
        if (indent != null) {
            buf.append(indent);
        }
        // The compact form also needs includeComment to be true; with comments off, the block form
        // is always used.
        if (includeComment && isSimpleOneLine()) {
            buf.append("if (");
            expr.output(buf, indent, includeComment);
            buf.append(") ");
            if(statements.size() > 0) {
                // The single statement is written with an empty indent so it continues the header
                // line, e.g. "if (x) return;"; with an empty body only a semicolon follows.
                statements.get(0).output(buf, "", includeComment);
            }else {
                buf.write(";");
            }
        } else {
            buf.append("if (");
            expr.output(buf, indent, includeComment);
            buf.append(") {");
            if (includeComment) {
                // Condition comments go after the opening brace and before the line break.
                commentToString(conditionComments, buf, indent, false);
            }
            buf.append(IOUtils.LINE_SEPARATOR);
            JavaScriptASTUtils.printStatements(statements, buf, indent == null ? "\t" : indent + "\t", includeComment);
            if (indent != null) {
                buf.append(indent);
            }
            buf.append("}");
            // Each else-if and the else follow the previous closing brace after one space, giving
            // "} else if (...) {" and "} else {".
            for(int i=0; i<elseIfItems.size(); i++) {
                buf.append(" ");
                elseIfItems.get(i).output(buf, indent, includeComment);
            }
            if(elseItem != null) {
                buf.append(" ");
                elseItem.output(buf, indent, includeComment);
            }
        }
        
        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }
    
    /**
     *  Else if项
     *
     */
    public class ElseIfItem extends JavaScriptASTNode implements StatementOwner {
        
        //表达式
        private JavaScriptExpr expr;
        
        //语句列表
        private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

        /**
         * ElseIfItem is a non-static inner class that extends JavaScriptASTNode rather than
         * JavaScriptStatement, so it is created through an IfStatement instance; its body lives in
         * this list.
         */
        public List<JavaScriptStatement> getStatements() {
            return statements;
        }

        public JavaScriptExpr getCondition() {
            return expr;
        }

        public void setExpr(JavaScriptExpr expr) {
            this.expr = expr;
        }

        @Override
        public void output(Writer buf, String indent, boolean includeComment) throws IOException {
            // No leading indent is written because the branch continues the previous brace's line,
            // and its pre comments sit between "else if (" and the condition.
            buf.append("else if (");
            if (includeComment) {
                preCommentToString(buf, indent, false);
            }
            expr.output(buf, indent, includeComment);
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

        @Override
        public boolean addStatement(JavaScriptStatement statement) {
            return getStatements().add(statement);
        }
    }
    
    /**
     * The else branch is a non-static inner class that holds only statements, and getIfStatement
     * gives access to the enclosing if.
     */
    public class ElseItem extends JavaScriptASTNode implements StatementOwner {
        
        //语句列表
        private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
        
        public IfStatement getIfStatement() {
            return IfStatement.this;
        }

        public List<JavaScriptStatement> getStatements() {
            return statements;
        }

        @Override
        public void output(Writer buf, String indent, boolean includeComment) throws IOException {
            buf.append("else {");
            // The else branch's pre comments follow "else {" and come before the line break.
            if (includeComment) {
                preCommentToString(buf, indent, false);
            }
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

        @Override
        public boolean addStatement(JavaScriptStatement statement) {
            return getStatements().add(statement);
        }
    }

    public JavaScriptExpr getCondition() {
        return expr;
    }
    
    public void setExpr(JavaScriptExpr expr) {
        this.expr = expr;
    }

    public List<JavaScriptStatement> getStatements() {
        return statements;
    }

    public List<ElseIfItem> getElseIfItems() {
        return elseIfItems;
    }

    public ElseItem getElseItem() {
        return elseItem;
    }

    public void setElseItem(ElseItem elseItem) {
        this.elseItem = elseItem;
    }

    public List<Comment> getConditionComments() {
        return conditionComments;
    }

    public boolean addStatement(JavaScriptStatement statement) {
        return getStatements().add(statement);
    }

    /**
     * 是否以一行的方式进行输出
     * @param simpleOneLine
     */
    public void setSimpleOneLine(boolean simpleOneLine) {
        this.simpleOneLine = simpleOneLine;
    }
}

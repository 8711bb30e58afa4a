/*
 * Models a Java if / else-if / else statement as a tree node and writes it back out as source
 * text. output emits the leading comment and prefix, then picks either a brace-less one-line form
 * or a braced form. The braced form prints the body through JavaASTUtils.printStatements with a
 * deeper prefix, then appends each ElseIfItem and the optional ElseItem on the same line as the
 * closing brace. ElseIfItem and ElseItem are non-static inner classes, so each is bound to one
 * enclosing if statement. accept0 walks the condition, body, else-if branches and else branch in
 * source order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaStatementOwner;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaIfStatement extends JavaStatement implements JavaStatementOwner {
    
    /**
     * Must be set before output, which dereferences it without a null check; the second
     * constructor or setExpr supplies it.
     */
    private JavaExpr                    condition;
    /**
     * Comments tied to the condition; in the braced form they are written right after the opening
     * brace, before the line break.
     */
    protected final List<JavaComment> conditionComments = new ArrayList<JavaComment>();
    /**
     * Body of the then-branch; in the one-line form only the first entry is printed.
     */
    private final List<JavaStatement>   statements         = new ArrayList<JavaStatement>();
    /**
     * Else-if branches in source order; output prints them in list order, each preceded by a
     * single space.
     */
    private final List<ElseIfItem>      elseIfItems        = new ArrayList<ElseIfItem>();
    private ElseItem                    elseItem;
    /**
     * Only a request for the one-line layout, since isSimpleOneLine also checks the branches and
     * the body size.
     */
    private boolean                     simpleOneLine;

    public JavaIfStatement(JavaMember owner, JavaStatement parent){
        super(owner, parent);
    }

    public JavaIfStatement(JavaMember owner, JavaExpr condition, JavaStatement parent){
        super(owner, parent);
        this.condition = condition;
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        if (prefix != null) {
            buf.write(prefix);
        }

        // The brace-less form is used only when comments are included and the shape allows it;
        // with includeComment false every if is printed with braces. Example: flag set, no else,
        // one body statement x++ gives if (a) x++ on one line.
        if(includeComment && isSimpleOneLine()){
            buf.write("if (");
            condition.output(buf, prefix, includeComment);
            buf.write(") ");
            // An empty body in the one-line form prints a bare semicolon, as in if (a) ;, which
            // still parses as an if with an empty statement.
            if (statements.size() > 0) {
                // The statement gets an empty prefix because it continues the current line after
                // the closing parenthesis.
                statements.get(0).output(buf, "", includeComment);
            } else {
                buf.write(";");
            }
        } else {
            buf.write("if (");
            condition.output(buf, prefix, includeComment);
            buf.write(") {");

            if (includeComment) {
                outputComment(conditionComments, buf, prefix, false);
            }

            buf.write(IOUtils.LINE_SEPARATOR);

            // Body lines get incrementPrefix(prefix), while the closing brace below reuses the
            // caller's prefix, so the body sits one level deeper than the if.
            JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            buf.write("}");

            // Each else-if follows the previous closing brace on the same line, giving } else if
            // (...) {.
            for (int i = 0; i < elseIfItems.size(); ++i) {
                buf.write(" ");
                elseIfItems.get(i).output(buf, prefix, includeComment);
            }

            // The else branch comes last, after all else-if branches, matching the order Java's
            // grammar requires.
            if (elseItem != null) {
                buf.write(" ");
                elseItem.output(buf, prefix, includeComment);
            }
        }

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    /**
     * One else-if branch with its own condition and body; it writes no leading prefix, because the
     * enclosing if places it after a closing brace and a space.
     */
    public class ElseIfItem extends JavaASTNode implements JavaStatementOwner {

        private JavaExpr                    expr;
        private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

        public List<JavaStatement> getStatements() {
            return statements;
        }

        public JavaExpr getCondition() {
            return expr;
        }

        public void setCondition(JavaExpr expr) {
            this.expr = expr;
        }

        @Override
        public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
            buf.write("else if (");

            // A comment on this branch is written inside the parentheses, before the condition.
            if (includeComment) {
                outputComment(buf, prefix, false);
            }

            // expr must be set through setCondition before output, which dereferences it.
            expr.output(buf, prefix, includeComment);
            buf.write(") {");
            buf.write(IOUtils.LINE_SEPARATOR);

            JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            buf.write("}");
            
            if (includeComment) {
                outputPostComment(buf, prefix);
            }
        }

        /**
         * Only the condition and the body are handed to the visitor; no visit or endVisit call is
         * made for the branch node itself.
         */
        @Override
        protected void accept0(JavaASTNodeVisitor visitor) {
            acceptChild(visitor, expr);
            acceptChildren(visitor, statements);
        }
    }

    /**
     * The final else branch; like ElseIfItem it starts with no prefix and writes the caller's
     * prefix before its closing brace.
     */
    public class ElseItem extends JavaASTNode implements JavaStatementOwner {

        private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

        public List<JavaStatement> getStatements() {
            return statements;
        }

        @Override
        public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
            buf.write("else {");
            
            if (includeComment) {
                outputComment(buf, prefix, false);
            }

            buf.write(IOUtils.LINE_SEPARATOR);

            JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            buf.write("}");

            if (includeComment) {
                outputPostComment(buf, prefix);
            }
        }

        /**
         * Returns the enclosing if statement this branch was created through, which exists because
         * ElseItem is an inner class.
         */
        public JavaIfStatement getIfStatement() {
            return JavaIfStatement.this;
        }

        @Override
        protected void accept0(JavaASTNodeVisitor visitor) {
            acceptChildren(visitor, statements);
        }
    }

    public JavaExpr getExpr() {
        return condition;
    }

    public void setExpr(JavaExpr expr) {
        this.condition = expr;
    }

    public List<JavaStatement> getStatements() {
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

    public List<JavaComment> getConditionComments() {
        return conditionComments;
    }

    /**
     * True only if the flag is set and there are no else-if branches, no else and at most one body
     * statement. Example: flag set with two body statements gives false, so braces are used.
     */
    public boolean isSimpleOneLine() {
        return simpleOneLine && elseIfItems.size()==0 && elseItem == null && statements.size() <= 1;
    }

    public void setSimpleOneLine(boolean simpleOneLine) {
        this.simpleOneLine = simpleOneLine;
    }
    
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // If visit returns false, the children are skipped but endVisit still runs.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, condition);
            acceptChildren(visitor, statements);
            acceptChildren(visitor, elseIfItems);
            acceptChild(visitor, elseItem);
        }

        visitor.endVisit(this);
    }
}

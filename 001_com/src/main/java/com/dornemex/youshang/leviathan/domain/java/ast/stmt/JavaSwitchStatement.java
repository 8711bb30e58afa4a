/*
 * Models a switch statement whose body is an ordered list of case and default items. output writes
 * the switch header, lets each item print itself at the switch's own prefix, then closes the brace
 * at that prefix, while each item prints its statements one level deeper. Case and Default are
 * inner classes, so items are created through a switch instance and share AbstractCaseItem's
 * statement list. accept0 walks the condition and then the items in list order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaSwitchStatement extends JavaStatement {

    private JavaExpr          condition;
    /**
     * Items print in list order, so a Default placed first is printed first; no ordering rule or
     * single-default rule is enforced here.
     */
    private final List<AbstractCaseItem> items = new ArrayList<AbstractCaseItem>();

    public JavaSwitchStatement(JavaMember owner, JavaStatement parent){
        super(owner, parent);
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        if (prefix != null) {
            buf.write(prefix);
        }
        buf.write("switch (");
        // condition must be set through setCondition before output, since it is dereferenced
        // without a null check.
        condition.output(buf, prefix, includeComment);
        buf.write(") {");
        buf.write(IOUtils.LINE_SEPARATOR);

        // Items get no extra prefix level, so case labels line up with the switch keyword.
        for (AbstractCaseItem item : items) {
            item.output(buf, prefix, includeComment);
        }

        if (prefix != null) {
            buf.write(prefix);
        }
        buf.write("}");

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    /**
     * Shared base for case and default labels, holding the statements that follow the label;
     * getStatements returns this list itself.
     */
    public abstract class AbstractCaseItem extends JavaASTNode {

        protected final List<JavaStatement> statements = new ArrayList<JavaStatement>();

        public List<JavaStatement> getStatements() {
            return statements;
        }
    }

    public class Case extends AbstractCaseItem {

        private JavaExpr condition;

        @Override
        public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
            if (prefix != null) {
                buf.write(prefix);
            }

            buf.write("case ");
            condition.output(buf, prefix, includeComment);
            buf.write(" :");
            // The case's own comment follows the colon on the label line, before the line break.
            if (includeComment) {
                outputComment(buf, prefix);
            }
            buf.write(IOUtils.LINE_SEPARATOR);

            // Statements sit one level deeper than the label; the item writes no closing brace,
            // since the switch closes once after all items.
            JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

            if (includeComment) {
                outputPostComment(buf, prefix);
            }
        }

        public JavaExpr getCondition() {
            return condition;
        }

        public void setCondition(JavaExpr condition) {
            this.condition = condition;
        }
        
        @Override
        protected void accept0(JavaASTNodeVisitor visitor) {
            // Only the label expression and the statements go to the visitor; no visit or endVisit
            // call is made for the case node itself.
            acceptChild(visitor, condition);
            acceptChildren(visitor, statements);
        }
    }

    public class Default extends AbstractCaseItem {

        @Override
        public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
            if (prefix != null) {
                buf.write(prefix);
            }

            buf.write("default :");
            if (includeComment) {
                outputComment(buf, prefix);
            }
            buf.write(IOUtils.LINE_SEPARATOR);

            JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

            if (includeComment) {
                outputPostComment(buf, prefix);
            }
        }

        @Override
        protected void accept0(JavaASTNodeVisitor visitor) {
            acceptChildren(visitor, statements);
        }
    }

    public JavaExpr getCondition() {
        return condition;
    }

    public void setCondition(JavaExpr condition) {
        this.condition = condition;
    }

    public List<AbstractCaseItem> getItems() {
        return items;
    }
    
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, condition);
            acceptChildren(visitor, items);
        }

        visitor.endVisit(this);
    }
}

/*
 * an object creation node. It prints an optional owner and ".", then "new", the type and the
 * parenthesized arguments, and then an optional anonymous class body. The visitor walks the owner,
 * type, arguments and anonymous class in that order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnonymousClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class JavaNewExpr extends JavaExpr {
    /**
     * when set, the owner qualifies the creation, as in "outer.new Inner()".
     */
    private JavaExpr              owner;
    private JavaTypeReference type;
    private final List<JavaExpr>       arguments = new ArrayList<JavaExpr>();
    private JavaAnonymousClass anonymousClass;

    public JavaNewExpr() {

    }

    /**
     * the varargs are copied one by one into the node's own list, so an empty call leaves the list
     * empty and prints "()".
     */
    public JavaNewExpr(JavaTypeReference type, JavaExpr... arguments) {
        this.type = type;

        for (JavaExpr item : arguments) {
            this.arguments.add(item);
        }
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        if (owner != null) {
            // a conditional owner, priority 2, prints "(c ? a : b).new T()". An identifier owner
            // prints bare.
            outputOperand(buf, prefix, includeComment, owner, priority(owner) < PRIORITY_PRIMARY);
            buf.write(".");
        }
        buf.write("new ");

        type.output(buf, prefix, includeComment);

        buf.write("(");
        for (int i = 0; i < arguments.size(); ++i) {
            if (i != 0) {
                buf.write(", ");
            }
            arguments.get(i).output(buf, prefix, includeComment);
        }
        // the parentheses are always written, even with no arguments.
        buf.write(")");

        if (anonymousClass != null) {
            // the anonymous class body gets the prefix returned by incrementPrefix, while the rest
            // of the expression keeps the caller's prefix.
            anonymousClass.output(buf, incrementPrefix(prefix), includeComment);
        }

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public JavaExpr getOwner() {
        return owner;
    }

    public void setOwner(JavaExpr owner) {
        this.owner = owner;
    }

    public List<JavaExpr> getArguments() {
        return arguments;
    }

    public JavaTypeReference getType() {
        return type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    public JavaAnonymousClass getAnonymousClass() {
        return anonymousClass;
    }

    public void setAnonymousClass(JavaAnonymousClass anonymousClass) {
        this.anonymousClass = anonymousClass;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a false result skips all children, but endVisit still runs.
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, owner);
            acceptChild(visitor, type);

            acceptChildren(visitor, arguments);

            acceptChild(visitor, anonymousClass);
        }

        visitor.endVisit(this);
    }
}

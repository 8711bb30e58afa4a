/*
 * a method call node. It prints an optional owner and ".", optional explicit type arguments in
 * angle brackets, then the name and the comma-separated arguments in parentheses. The owner is
 * wrapped in parentheses unless it is a primary expression. The argument and type-argument lists
 * are owned, mutable lists, and the visitor walks owner, arguments, then type arguments.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class JavaMethodInvokeExpr extends JavaExpr {
    /**
     * when null, the call prints unqualified, for example "m(x)".
     */
    private JavaExpr              owner;
    private String                     methodName;
    private final List<JavaExpr>       arguments    = new ArrayList<JavaExpr>();
    /**
     * when non-empty, printed between the owner's dot and the method name.
     */
    private final List<JavaTypeReference> genericTypes = new ArrayList<JavaTypeReference>();

    public JavaMethodInvokeExpr() {
    }

    public JavaMethodInvokeExpr(String methodName) {
        this.methodName = methodName;
    }

    public JavaMethodInvokeExpr(JavaExpr owner, String methodName) {
        this.owner = owner;
        this.methodName = methodName;
    }
    
    /**
     * the given types are copied into the node's own list, so later changes to the caller's list
     * are not seen.
     */
    public JavaMethodInvokeExpr(String methodName, List<JavaTypeReference> genericTypes) {
        this.methodName = methodName;
        this.genericTypes.addAll(genericTypes);
    }

    public JavaExpr getOwner() {
        return owner;
    }

    public void setOwner(JavaExpr owner) {
        this.owner = owner;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * returns the live list, so additions here print as arguments.
     */
    public List<JavaExpr> getArgumnts() {
        return arguments;
    }

    public void addArgument(JavaExpr argument) {
        this.arguments.add(argument);
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        if (owner != null) {
            // an owner "a + b" has a binary priority below 15 and prints "(a + b).m()". An
            // identifier owner prints "a.m()".
            outputOperand(buf, prefix, includeComment, owner, priority(owner) < PRIORITY_PRIMARY);
            buf.write(".");
        }

        // one type argument String prints "<String> m(x)". A space always follows the closing
        // bracket.
        if (genericTypes.size() > 0) {
            buf.write("<");
            for (int i = 0; i < genericTypes.size(); ++i) {
                if (i != 0) {
                    buf.write(", ");
                }

                genericTypes.get(i).output(buf, prefix, includeComment);
            }
            buf.write("> ");
        }


        buf.write(methodName);
        buf.write("(");
        for (int i = 0; i < arguments.size(); ++i) {
            if (i != 0) {
                buf.write(", ");
            }
            arguments.get(i).output(buf, prefix, includeComment);
        }
        buf.write(")");

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public List<JavaTypeReference> getGenericTypes() {
        return genericTypes;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // the visit order (owner, arguments, type arguments) differs from the print order, where
        // the type arguments come before the name. A null owner is handed to acceptChild as is.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, this.owner);
            acceptChildren(visitor, this.arguments);
            acceptChildren(visitor, this.genericTypes);
        }

        visitor.endVisit(this);
    }
}

/*
 * Method call node with an optional owner expression, a fixed method name and a live argument
 * list.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法调用，例如owner.method(arg1, arg2)
 */
public class OQLMethodInvokeExpr extends OQLExpr {
    private OQLExpr owner;
    private final String methodName;

    private final List<OQLExpr> arguments = new ArrayList<OQLExpr>();

    public OQLMethodInvokeExpr(String methodName) {
        this.methodName = methodName;
    }

    public OQLExpr getOwner() {
        return owner;
    }

    public void setOwner(OQLExpr owner) {
        this.owner = owner;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<OQLExpr> getArguments() {
        return arguments;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        // Without an owner the call prints as a bare function, e.g. COUNT(ID); with owner A it
        // prints A.COUNT(ID).
        if (owner != null) {
            owner.output(buf);
            buf.append(".");
        }
        buf.append(methodName);
        buf.append("(");
        // Arguments are joined with ", ". An empty list still prints the parentheses, e.g. NOW().
        for (int i = 0; i < arguments.size(); ++i) {
            if (i != 0) {
                buf.append(", ");
            }
            arguments.get(i).output(buf);
        }
        buf.append(")");
    }
}

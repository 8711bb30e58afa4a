/*
 * Represents an aggregate function call and prints it as name(argument), with an optional ALL or
 * DISTINCT modifier placed inside the parentheses.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

public class OQLAggregateExpr extends OQLExpr {
    private String   functionName;
    private OQLExpr  argument;
    private Option   option;

    public OQLAggregateExpr(String functionName, OQLExpr argument){
        this.functionName = functionName;
        this.argument = argument;
    }

    /**
     * Takes the option between the name and the argument, unlike the two-argument constructor; a
     * null option prints the same as the plain form.
     */
    public OQLAggregateExpr(String functionName, Option option, OQLExpr argument){
        this.option = option;
        this.functionName = functionName;
        this.argument = argument;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public OQLAggregateExpr(){

    }

    public static enum Option {

        ALL,

        DISTINCT;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        buf.append(functionName);
        buf.append("(");
        // The modifier is printed by the enum constant's name, so COUNT with DISTINCT over x
        // prints COUNT(DISTINCT x), and with no option it prints COUNT(x). The argument must be
        // set, since it is always printed.
        if (option != null) {
            buf.append(option.toString());
            buf.append(" ");
        }
        argument.output(buf);
        buf.append(")");
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public OQLExpr getArgument() {
        return argument;
    }

    public void setArgument(OQLExpr argument) {
        this.argument = argument;
    }
}

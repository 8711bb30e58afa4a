package com.dornemex.youshang.leviathan.oql.ast.expr;

/**
 * OQL表达式节点类型
 */
public enum OQLExprType {

    /**
     * 值表达式，例如value:123, 123.1, '123', null, true, false
     */
    Value,

    /**
     * 二元表达式，例如Value1 = Value2， ID < 1000, AGE IN(10, 20)
     */
    Binary,

    /**
     * 标识符，例如ID，NAME
     */
    Identifier,

    /**
     * 变量标识符，例如ID，NAME
     */
    Variant,

    /**
     * The bare star column.
     */
    AllColumn,

    Property,

    /**
     * IN, NOT IN 表达式
     */
    InList,

    /**
     * BETWEEN and NOT BETWEEN, as in AGE BETWEEN 10 AND 20.
     */
    Between,

    MethodInvoke,

    Exists,
}

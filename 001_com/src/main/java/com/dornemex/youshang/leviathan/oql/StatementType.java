/*
 * Kinds of statement OQLUtils.convert handles; each value selects the parser and the rewriting
 * done before generation.
 */
package com.dornemex.youshang.leviathan.oql;

public enum StatementType {

    /**
     * 对象查询
     */
    ObjectQuery,

    /**
     * 数据查询(只包括指定的字段以及返回集包括别名)
     */
    DataQuery,

    /**
     * 存在性查询
     */
    ExitsQuery,

    /**
     * 计数查询
     */
    CountQuery,

    /**
     * 删除
     */
    Delete,

    /**
     * 更新
     */
    Update

}

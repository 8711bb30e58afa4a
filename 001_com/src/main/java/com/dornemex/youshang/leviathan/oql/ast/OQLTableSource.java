/*
 * Abstract query data source such as a table or join. It carries an alias that is set only through
 * the constructor and stays null with the no-arg one.
 */
package com.dornemex.youshang.leviathan.oql.ast;

/**
 * 查询的数据源，例如表或者表的连接
 */
public abstract class OQLTableSource extends OQLNode {
    protected String alias;

    public OQLTableSource() {

    }

    public OQLTableSource(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}

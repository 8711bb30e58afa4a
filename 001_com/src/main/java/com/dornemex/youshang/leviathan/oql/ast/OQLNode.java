/*
 * Root of the OQL tree: each node appends its own text to a shared buffer, and toString collects
 * that text from a fresh buffer.
 */
package com.dornemex.youshang.leviathan.oql.ast;

/**
 * OQL查询树节点
 */
public abstract class OQLNode {
    public abstract void output(StringBuffer buf);

    public String toString() {
        StringBuffer buf = new StringBuffer();
        output(buf);
        return buf.toString();
    }
}

/*
 * Shared base for database object descriptions: a mutable name and comment plus an attribute map.
 */
package com.dornemex.youshang.leviathan.domain.db;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据库对象：表、列、约束、索引
 */
public abstract class DbObject implements Cloneable {
    protected String name;
    protected String comment;
    /**
     * Insertion-ordered and final. getAttributes returns this live map, so callers add and read
     * entries on it directly. A shallow Object.clone copy would share this one map.
     */
    protected final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}

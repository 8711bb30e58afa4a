/*
 * Holds one sqlmap statement entry (its id, SQL text and an optional comment) and writes it to a
 * Writer. output emits the comment as an indented XML comment line and then the SQL.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * sqlmap中的SQL语句配置项的基类
 */
public class IbatisConfigSql {

    /**
     * 语句id
     */
    protected String id;
    /**
     * SQL文本
     */
    protected String sql;
    /**
     * 注释，例如生成SQL的OQL
     */
    protected String comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * A blank comment (null, empty or whitespace) is skipped. The indent applies only to the
     * comment line. The SQL text is appended unchanged with no trailing line separator, and a null
     * sql writes nothing.
     */
    public void output(Writer writer, String indent) throws IOException {
        if (StringUtils.isNotBlank(comment)) {
            writer.append(indent);
            writer.append("<!-- ");
            writer.append(comment);
            writer.append(" -->");
            writer.append(IOUtils.LINE_SEPARATOR);
        }
        if (sql != null) {
            writer.append(sql);
        }
    }
}

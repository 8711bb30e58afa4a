/*
 * Renders a select statement. It writes an optional comment line above it, then an opening select
 * tag whose attributes come in a fixed order and only when set, then the raw sql body, then the
 * closing tag at the same indent.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class IbatisConfigSelect extends IbatisConfigStatement {

    @Override
    public void output(Writer writer, String indent) throws IOException {
        // The inherited comment becomes an XML comment on its own line above the element, at the
        // same indent, only when not blank.
        if (StringUtils.isNotBlank(comment)) {
            writer.append(indent);
            writer.append("<!-- ");
            writer.append(comment);
            writer.append(" -->");
            writer.append(IOUtils.LINE_SEPARATOR);
        }
        writer.append(indent);
        writer.write("<select");
        //id
        writer.append(" id=\"").append(id).append("\"");
        //resultMap、resultClass、parameterClass
        if (StringUtils.isNotBlank(resultMap)) {
            writer.append(" resultMap=\"").append(resultMap).append("\"");
        }
        if (StringUtils.isNotBlank(resultClass)) {
            writer.append(" resultClass=\"").append(resultClass).append("\"");
        }
        if (StringUtils.isNotBlank(parameterClass)) {
            writer.append(" parameterClass=\"").append(parameterClass).append("\"");
        }
        if (StringUtils.isNotBlank(cacheModel)) {
            writer.append(" cacheModel=\"").append(cacheModel).append("\"");
        }
        // These wrappers are checked against null, not blankness. resultSetType writes its
        // constant name, fetchSize 100 writes fetchSize="100", and remapResults false is still
        // written as "false".
        if (resultSetType != null) {
            writer.append(" resultSetType=\"").append(resultSetType.toString()).append("\"");
        }
        if (fetchSize != null) {
            writer.append(" fetchSize=\"").append(fetchSize.toString()).append("\"");
        }
        if (remapResults != null) {
            writer.append(" remapResults=\"").append(remapResults.toString()).append("\"");
        }
        writer.write(">");
        writer.append(IOUtils.LINE_SEPARATOR);
        //sql
        if (sql != null) {
            writer.append(sql);
        }
        // The break comes even for a null sql, keeping the closing tag on its own line.
        writer.append(IOUtils.LINE_SEPARATOR);
        writer.append(indent);
        writer.write("</select>");
    }
}

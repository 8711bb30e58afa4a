/*
 * Holds one update statement and writes it as an update element. It writes the indent, then an
 * opening tag with the id and, only when not blank, parameterClass, then the raw sql body, then
 * the closing tag at the same indent.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class IbatisConfigUpdate extends IbatisConfigAbstractStatement {

    protected String parameterClass;

    public String getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(String parameterClass) {
        this.parameterClass = parameterClass;
    }

    @Override
    public void output(Writer writer, String indent) throws IOException {
        writer.append(indent);
        writer.write("<update");
        //id
        writer.append(" id=\"").append(id).append("\"");
        //parameterClass
        if (StringUtils.isNotBlank(parameterClass)) {
            writer.append(" parameterClass=\"").append(parameterClass).append("\"");
        }
        writer.write(">");
        writer.append(IOUtils.LINE_SEPARATOR);
        //sql
        if (sql != null) {
            writer.append(sql);
        }
        // This break is written even when sql is null, so the closing tag always begins a new
        // line. No break follows the closing tag; the caller decides spacing.
        writer.append(IOUtils.LINE_SEPARATOR);
        writer.append(indent);
        writer.write("</update>");
    }
}

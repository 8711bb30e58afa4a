/*
 * Holds one type alias, a short name for a class, and writes it as a single self-closing typeAlias
 * element with the alias before the type.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * <typeAlias alias="Account" type="com.example.model.Account" />
 *
 */
public class IbatisConfigTypeAlias {

    private String type;
    private String alias;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public IbatisConfigTypeAlias() {
    }

    public IbatisConfigTypeAlias(String type, String alias) {
        this.type = type;
        this.alias = alias;
    }

    /**
     * Writes no line break; the document adds one. Both attributes are always written, so alias
     * and type need to be set first.
     */
    public void output(Writer writer, String indent) throws IOException {
        writer.write(indent);
        writer.append("<typeAlias alias=\"").append(alias).append("\" type=\"").append(type).append("\" />");
    }

    /**
     * Uses an empty indent, so the result is only the element text, with no leading whitespace.
     */
    @Override
    public String toString() {
        try {
            StringWriter writer = new StringWriter();
            output(writer, "");
            return writer.toString();
        } catch (IOException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

}

/*
 * Models one resultMap element, which maps Java properties to result columns, and renders it as
 * indented XML. The id and type are always written, as the id and class attributes. The extends,
 * xmlName and groupBy attributes appear only when not blank. Each Property, added through
 * addProperty or the list from getProperties, becomes one result line in list order, indented one
 * tab deeper than the element.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

//<resultMap id="XMLRESULT" class="java.util.HashMap">
//    <result property="userId" column="USER_ID" javaType="long" jdbcType="INTEGER"/>
//</resultMap>
public class IbatisConfigResultMap {

    private String id;
    private String type;
    private String extendsType;
    private String xmlName;
    private String groupBy;
    /**
     * List order is output order; duplicate entries stay as separate result lines.
     */
    private final List<Property> properties = new ArrayList<>();

    public List<Property> getProperties() {
        return properties;
    }

    /**
     * Only property and column are set here. javaType and jdbcType stay null, and so are left out,
     * until they are set on the Property taken from getProperties.
     */
    public void addProperty(String property, String column) {
        properties.add(new Property(property, column));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtendsType() {
        return extendsType;
    }

    public void setExtendsType(String extendsType) {
        this.extendsType = extendsType;
    }

    public String getXmlName() {
        return xmlName;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    /**
     * Example: with id userMap, type User, a tab as indent and one property userId on column
     * USER_ID with javaType long, the output is as follows. A tab, then an opening resultMap tag
     * with id="userMap" and class="User", then a break. Then two tabs and a result tag with
     * property="userId", column="USER_ID" and javaType="long", then a break. Finally a tab and the
     * closing tag, with no break after it.
     */
    public void output(Writer writer, String indent) throws IOException {
        writer.write(indent);
        writer.append("<resultMap id=\"").append(id).append("\" class=\"").append(type).append("\"");
        if (StringUtils.isNotBlank(extendsType)) {
            writer.append(" extends=\"").append(extendsType).append("\"");
        }
        if (StringUtils.isNotBlank(xmlName)) {
            writer.append(" xmlName=\"").append(xmlName).append("\"");
        }
        if (StringUtils.isNotBlank(groupBy)) {
            writer.append(" groupBy=\"").append(groupBy).append("\"");
        }
        writer.append(">");
        writer.append(IOUtils.LINE_SEPARATOR);
        // property and column are written for every entry, even when empty; the two type hints
        // only when not blank.
        for (Property property : properties) {
            writer.write(indent + "\t");
            writer.append("<result");
            writer.append(" property=\"").append(property.getProperty()).append("\"");
            writer.append(" column=\"").append(property.getColumn()).append("\"");
            if (StringUtils.isNotBlank(property.getJavaType())) {
                writer.append(" javaType=\"").append(property.getJavaType()).append("\"");
            }
            if (StringUtils.isNotBlank(property.getJdbcType())) {
                writer.append(" jdbcType=\"").append(property.getJdbcType()).append("\"");
            }
            writer.append("/>");
            writer.append(IOUtils.LINE_SEPARATOR);
        }
        writer.write(indent);
        writer.append("</resultMap>");
    }

    /**
     * Renders with an empty indent, so the opening tag starts at column zero; IOException is
     * rethrown unchecked.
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

    /**
     * One result line: property is the Java property, column is the result column, and javaType
     * and jdbcType are optional type hints that are written only when not blank.
     */
    public static class Property {

        private String property;
        private String column;
        private String javaType;
        private String jdbcType;

        public Property() {
        }

        public Property(String property, String column) {
            this.property = property;
            this.column = column;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public String getJavaType() {
            return javaType;
        }

        public void setJavaType(String javaType) {
            this.javaType = javaType;
        }

        public String getJdbcType() {
            return jdbcType;
        }

        public void setJdbcType(String jdbcType) {
            this.jdbcType = jdbcType;
        }
    }

}

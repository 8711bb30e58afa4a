/*
 * Collects the parts of one iBATIS SQL map and writes them out as a complete XML file. Callers
 * fill the lists returned by the getters, or call addSql, and may set a namespace; then they call
 * output, toString or write. The output is the XML declaration, the DOCTYPE and a fixed comment,
 * then the sqlMap root. Inside the root come the type aliases, then the result maps, then the
 * statements, each group in list order and each item followed by a blank line. Each statement
 * renders itself through its own output override, so the list can mix select, insert, update and
 * delete.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class IbatisConfigDocument {

    private String namespace;
    /**
     * Header text written inside an XML comment; with no setter, every document carries it.
     */
    private String comment = "修改此文件时，请注意SQL字段五个一段, 以提高可维护性";
    private final List<IbatisConfigTypeAlias> typeAliases = new ArrayList<>();
    private final List<IbatisConfigResultMap> resultMaps = new ArrayList<>();
    private final List<IbatisConfigSql> sqls = new ArrayList<>();

    public List<IbatisConfigTypeAlias> getTypeAliases() {
        return typeAliases;
    }

    public List<IbatisConfigResultMap> getResultMaps() {
        return resultMaps;
    }

    public List<IbatisConfigSql> getSqls() {
        return sqls;
    }

    public void addSql(IbatisConfigSql sql) {
        sqls.add(sql);
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void output(Writer writer) throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.write(IOUtils.LINE_SEPARATOR);
        writer.write("<!DOCTYPE sqlMap PUBLIC \"-//ibatis.apache.org//DTD SQL Map 2.0//EN\" \"http://ibatis.apache.org/dtd/sql-map-2.dtd\">");
        writer.write(IOUtils.LINE_SEPARATOR);
        writer.write(IOUtils.LINE_SEPARATOR);
        writer.write("<!-- " + comment + " -->");
        writer.write(IOUtils.LINE_SEPARATOR);
        writer.write(IOUtils.LINE_SEPARATOR);
        // A null or blank namespace gives a bare sqlMap root with no namespace attribute.
        if (StringUtils.isNotBlank(namespace)) {
            writer.write("<sqlMap namespace=\"" + namespace + "\">");
        } else {
            writer.write("<sqlMap>");

        }
        writer.write(IOUtils.LINE_SEPARATOR);
        writer.write(IOUtils.LINE_SEPARATOR);
        String indent = "\t";
        for (IbatisConfigTypeAlias typeAlis : typeAliases) {
            // The tab is written here and an empty indent is passed, which gives the same text as
            // passing the tab.
            writer.append(indent);
            typeAlis.output(writer, "");
            writer.append(IOUtils.LINE_SEPARATOR);
            writer.append(IOUtils.LINE_SEPARATOR);
        }
        for (IbatisConfigResultMap resultMap : resultMaps) {
            resultMap.output(writer, indent);
            writer.append(IOUtils.LINE_SEPARATOR);
            writer.append(IOUtils.LINE_SEPARATOR);
        }
        for (IbatisConfigSql item : sqls) {
            item.output(writer, indent);
            writer.append(IOUtils.LINE_SEPARATOR);
            writer.append(IOUtils.LINE_SEPARATOR);
        }
        writer.write("</sqlMap>");
    }

    @Override
    public String toString() {
        // StringWriter holds the text in memory, and the checked IOException is rethrown
        // unchecked.
        try {
            StringWriter writer = new StringWriter();
            output(writer);
            return writer.toString();
        } catch (IOException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Creates dir and any parents, then writes fileName inside it as UTF-8 to match the declared
     * encoding, replacing any earlier content. The writer is closed quietly even when output
     * throws, and the File is returned.
     */
    public File write(File dir, String fileName) throws IOException {
        dir.mkdirs();
        File file = new File(dir, fileName);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            output(writer);
        } finally {
            IOUtils.closeQuietly(writer);
        }
        return file;
    }
}

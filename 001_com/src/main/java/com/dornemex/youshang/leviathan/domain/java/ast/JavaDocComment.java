package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaDocComment extends JavaComment {

    private final List<String> lines = new ArrayList<String>();

    public JavaDocComment(String title){
        lines.add(title);
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        buf.write("/**");
        buf.write(IOUtils.LINE_SEPARATOR);
        // Before the second line an empty " * " line is written, separating the title from the
        // rest; a comment holding only the title gets no blank line.
        for (int i = 0; i < lines.size(); ++i) {
            if (i == 1) {
                if (prefix != null) {
                    buf.append(prefix);
                }
                buf.write(" * ");
                buf.write(IOUtils.LINE_SEPARATOR);
            }

            if (prefix != null) {
                buf.append(prefix);
            }
            buf.write(" * ");
            buf.write(lines.get(i));
            buf.write(IOUtils.LINE_SEPARATOR);
        }
        if (prefix != null) {
            buf.append(prefix);
        }
        // No line separator is written after the closing marker.
        buf.write(" */");
    }

    public List<String> getLines() {
        return lines;
    }

    public void addLine(String line) {
        lines.add(line);
    }

    public void addParam(String name, String comment) {
        addLine("@param " + name + " " + comment);
    }

    public void addDeprecated() {
        addLine("@deprecated");
    }

    public void addAuthor(String author) {
        addLine("@author " + author);
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        visitor.visit(this);
        visitor.endVisit(this);
    }
}

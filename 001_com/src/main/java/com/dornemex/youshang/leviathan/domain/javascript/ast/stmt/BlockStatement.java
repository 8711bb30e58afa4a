/*
 * Models a brace-delimited JavaScript block that owns an ordered list of child statements and
 * writes them as source text. Children are appended through addStatement and written between the
 * braces one tab deeper than the block, with optional leading and trailing comments.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 代码块
 */
public class BlockStatement extends JavaScriptStatement implements StatementOwner {
    
    //语句列表
    private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

    public BlockStatement(JavaScriptFile file, JavaScriptStatement parent) {
        super(file, parent);
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        if (includeComment) {
            preCommentToString(buf, indent);
        }
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("{");
        buf.append(IOUtils.LINE_SEPARATOR);
        // A null indent means the block sits at top level, so it writes no indentation of its own
        // and its children get a single tab; otherwise children get indent plus one tab, e.g.
        // indent "\t" gives "\t\t".
        JavaScriptASTUtils.printStatements(statements, buf, indent == null ? "\t" : (indent + "\t"), includeComment);
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("}");
        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }

    /**
     * The list is returned directly, so callers may change it, and output writes the children in
     * list order.
     */
    public List<JavaScriptStatement> getStatements() {
        return statements;
    }

    @Override
    public boolean addStatement(JavaScriptStatement statement) {
        return getStatements().add(statement);
    }

}

/*
 * Represents a JavaScript import statement as an ordered list of imported expressions, written as
 * "import a, b". Items come from the one-item constructor or are appended through getItems.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 *  Imports语句
 */
public class ImportStatement extends JavaScriptStatement {
    
    //表达式列表
    private final List<JavaScriptExpr> items = new ArrayList<JavaScriptExpr>();

    public ImportStatement(JavaScriptFile file, JavaScriptExpr item, JavaScriptStatement parent) {
        super(file, parent);
        items.add(item);
    }

    public ImportStatement(JavaScriptFile file, JavaScriptStatement parent) {
        super(file, parent);
    }

    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        // No indentation, comments or semicolon are written, and an empty item list leaves only
        // "import ".
        buf.append("import ");
        for (int i = 0; i < items.size(); i++) {
            // Every item after the first is preceded by ", ", so items x, y and z give "x, y, z".
            if (i != 0) {
                buf.append(", ");
            }
            items.get(i).output(buf, indent, includeComment);
        }
    }

    public List<JavaScriptExpr> getItems() {
        return items;
    }

}

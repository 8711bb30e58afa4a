/*
 * Represents a for-in loop with a loop variable name, an optional type reference before the name,
 * a target expression and an ordered body. Output builds the header from an optional type, the
 * name, " in " and the target, writes the body one tab deeper, and closes with a brace at the
 * loop's own indent.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 加强For循环
 */
public class ForEnhanceStatement extends JavaScriptStatement implements StatementOwner {

    //变量类型
    private TypeReference type;
    
    //变量名
    private String name;
    
    //表达式
    private JavaScriptExpr target;
    
    //语句列表
    private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

    public ForEnhanceStatement(JavaScriptFile file, JavaScriptStatement parent) {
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
        // Example: with no type, name "k" and target obj the header is "for (k in obj) {"; with a
        // type, the type's text and one space come first.
        buf.append("for (");
        if (type != null) {
            // The type uses its one-argument output, so it gets neither the indent nor the comment
            // flag.
            type.output(buf);
            buf.append(" ");
        }
        // The name is appended as it is, and Writer.append writes a null name as the text "null";
        // target is dereferenced without a check, so it must be set before output.
        buf.append(name);
        buf.append(" in ");
        target.output(buf, indent, includeComment);
        buf.append(") {");
        buf.append(IOUtils.LINE_SEPARATOR);
        // The body gets one tab when indent is null, and indent plus a tab otherwise.
        JavaScriptASTUtils.printStatements(statements, buf, indent == null ? "\t" : indent + "\t", includeComment);
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("}");
        if (includeComment) {
            postCommentToString(buf, indent);
        }
    }

    public TypeReference getType() {
        return type;
    }

    public void setType(TypeReference type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JavaScriptExpr getTarget() {
        return target;
    }

    public void setTarget(JavaScriptExpr target) {
        this.target = target;
    }

    public List<JavaScriptStatement> getStatements() {
        return statements;
    }

    @Override
    public boolean addStatement(JavaScriptStatement statement) {
        return getStatements().add(statement);
    }

}

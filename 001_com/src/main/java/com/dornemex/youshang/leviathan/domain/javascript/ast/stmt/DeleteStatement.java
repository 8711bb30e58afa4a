/*
 * Represents a JavaScript delete of an object member, written as "delete obj.prop" or "delete
 * obj[index]". Each constructor sets only one of the property name and the index expression.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;

/**
 *  Delete语句
 */
public class DeleteStatement extends JavaScriptStatement {
    
    //表达式
    private JavaScriptExpr objectName;
    
    //属性名字
    private String property;
    
    //索引表达式
    private JavaScriptExpr index;
    
    @Override
    public void output(Writer buf, String indent, boolean includeComment) throws IOException {
        // The text starts at the current writer position, with no indentation, comments or
        // trailing semicolon.
        buf.append("delete ");
        // objectName is dereferenced without a null check, so it must be non-null before output.
        objectName.output(buf, indent, includeComment);
        // The property name is used first when both are present, and if neither is set only
        // "delete obj" is written; e.g. objectName a and property "b" give "delete a.b".
        if (property != null) {
            buf.append(".");
            buf.append(property);
        } else if (index != null) {
            buf.append("[");
            index.output(buf, indent, includeComment);
            buf.append("]");
        }
    }

    public DeleteStatement(JavaScriptFile file, JavaScriptExpr objectName, String property, JavaScriptStatement parent) {
        super(file, parent);
        this.objectName = objectName;
        this.property = property;
    }
    
    public DeleteStatement(JavaScriptFile file, JavaScriptExpr objectName, JavaScriptExpr index, JavaScriptStatement parent) {
        super(file, parent);
        this.objectName = objectName;
        this.index = index;
    }

    public JavaScriptExpr getObjectName() {
        return objectName;
    }

    public String getProperty() {
        return property;
    }

    public JavaScriptExpr getIndex() {
        return index;
    }
}

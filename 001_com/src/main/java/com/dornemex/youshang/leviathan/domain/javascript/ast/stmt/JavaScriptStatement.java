/*
 * Abstract base for statement nodes: each one records the file it belongs to and an optional
 * parent statement, and each subclass writes its own text in output.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;

import java.io.IOException;
import java.io.Writer;

/**
 * JS语句
 */
public abstract class JavaScriptStatement extends JavaScriptASTNode {

    //所属文件
    protected JavaScriptFile file;

    //上一级
    protected JavaScriptStatement parent;

    public JavaScriptStatement(JavaScriptFile file, JavaScriptStatement parent) {
        this.file = file;
        // The constructor checks only one link, a parent whose own parent is itself, and throws a
        // RuntimeException in that case; setParent does no such check.
        this.parent = parent;

        //上一级不能指回自身
        if (parent != null && parent == parent.parent) {
            throw new RuntimeException("IllegalState");
        }
    }

    /**
     * 实现类需要复写此方法处理自己的输出逻辑
     */
    @Override
    public abstract void output(Writer buf, String indent, boolean includeComment) throws IOException;

    public JavaScriptStatement getParent() {
        return parent;
    }

    public void setParent(JavaScriptStatement parent) {
        this.parent = parent;
    }

}

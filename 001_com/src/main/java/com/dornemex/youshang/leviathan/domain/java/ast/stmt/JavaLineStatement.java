/*
 * Stands for a blank line in a statement list: output writes nothing, and accept0 calls visit and
 * endVisit with no children to walk.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;

import java.io.Writer;

/**
 * 空白行
 */
public class JavaLineStatement extends JavaStatement {
    public JavaLineStatement(JavaMember owner, JavaStatement parent){
        super(owner, parent);
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) {
    }
    
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        visitor.visit(this);
        visitor.endVisit(this);
    }

}

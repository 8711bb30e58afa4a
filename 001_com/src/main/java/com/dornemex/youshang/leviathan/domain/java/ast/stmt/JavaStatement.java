/*
 * Base of all statement nodes, holding the member that owns the statement and the enclosing
 * statement, both reassignable through setters.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;

public abstract class JavaStatement extends JavaASTNode {

    protected JavaMember    owner;
    protected JavaStatement parent;

    public JavaStatement(JavaMember owner, JavaStatement parent){
        this.owner = owner;
        this.parent = parent;
        
        // Rejects a parent that is recorded as its own parent, a one-step cycle; deeper cycles and
        // later setParent calls are not checked.
        if(parent != null && parent == parent.parent){
            throw new RuntimeException("IllegalState");
        }
    }

    public JavaMember getOwner() {
        return owner;
    }

    public void setOwner(JavaMember owner) {
        this.owner = owner;
    }

    public JavaStatement getParent() {
        return parent;
    }

    public void setParent(JavaStatement parent) {
        this.parent = parent;
    }
}

/*
 * a local variable declaration. It holds an optional final flag, a type and an owned list of
 * declared expressions, and prints them as "final T a, b" with no semicolon and no comments of its
 * own. The visitor sees the type first, then each entry in list order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class JavaLocalVariableDeclare extends JavaASTNode {
    private JavaTypeReference type;
    /**
     * when true, "final " is printed before the type.
     */
    private boolean          finalFlag = false;

    /**
     * entries are printed after the type in order, separated by ", ".
     */
    private final List<JavaExpr> variants  = new ArrayList<JavaExpr>();

    public JavaLocalVariableDeclare() {
    }
    
    public JavaLocalVariableDeclare(JavaTypeReference type) {
        this.type = type;
    }

    public JavaLocalVariableDeclare(JavaTypeReference type, JavaExpr variantExpr) {
        this.type = type;
        this.variants.add(variantExpr);
    }

    /**
     * the type must be set, or the output call fails. The node's own comments are never printed,
     * although includeComment still reaches the type and the entries.
     */
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (finalFlag) {
            buf.write("final ");
        }

        type.output(buf, prefix, includeComment);
        buf.write(" ");
        
        for (int i = 0; i < variants.size(); ++i) {
            if (i != 0) {
                buf.write(", ");
            }
            variants.get(i).output(buf, prefix, includeComment);
        }
    }

    public List<JavaExpr> getVariants() {
        return variants;
    }

    public JavaTypeReference getType() {
        return type;
    }

    public void setType(JavaTypeReference type) {
        this.type = type;
    }

    public boolean isFinal() {
        return finalFlag;
    }

    public void setFinal(boolean value) {
        this.finalFlag = value;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a false result skips the type and the entries, but endVisit still runs.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, this.type);
            acceptChildren(visitor, this.variants);
        }

        visitor.endVisit(this);
    }
}

/*
 * Models member access on an owner expression, printed as the owner, a dot and the name. The owner
 * is the only child a visitor sees, since the name is a plain string.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaPropertyExpr extends JavaExpr {
	
	private JavaExpr owner;
	private String name;
	
	public JavaPropertyExpr() {
		super();
	}
	
	public JavaPropertyExpr(JavaExpr owner, String name) {
        this();
        this.owner = owner;
        this.name = name;
    }
	
	public JavaExpr getOwner() {
		return owner;
	}
	public void setOwner(JavaExpr owner) {
		this.owner = owner;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }

        // The last argument is true when the owner's priority is below PRIORITY_PRIMARY, letting
        // outputOperand set off a looser-binding owner from the dot. The owner must be non-null
        // here.
        outputOperand(buf, linePrefix, includeComment, owner, priority(owner) < PRIORITY_PRIMARY);
        buf.write(".");
        // The name is written verbatim, with no check that it is a valid identifier.
        buf.write(name);

        if (includeComment) {
            outputPostComment(buf, linePrefix);
        }
    }
	
	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, owner);
        }

        visitor.endVisit(this);
	}

}

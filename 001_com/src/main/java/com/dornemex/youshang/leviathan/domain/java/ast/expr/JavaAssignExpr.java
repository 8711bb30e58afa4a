/*
 * Syntax-tree node for a simple assignment, written as the target expression, " = ", then the
 * value expression. Neither side is parenthesized. The optional comments are printed before and
 * after.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.Validate;

public class JavaAssignExpr extends JavaExpr {

  private JavaExpr name;
  private JavaExpr value;

  public JavaAssignExpr() {
    super();
  }

  public JavaAssignExpr(JavaExpr name, JavaExpr value) {
    super();

    // Only this constructor rejects a null target, through an IllegalArgumentException from
    // Validate. The no-argument constructor and setName perform no such check.
    Validate.notNull(name);

    this.name = name;
    this.value = value;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }
    // output dereferences both the target and the value, so both must be set before writing.
    name.output(buf, prefix, includeComment);

    buf.write(" = ");

    value.output(buf, prefix, includeComment);

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public JavaExpr getName() {
    return name;
  }

  public void setName(JavaExpr name) {
    this.name = name;
  }

  public JavaExpr getValue() {
    return value;
  }

  public void setValue(JavaExpr value) {
    this.value = value;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // The target is visited before the value, matching the printed order.
      this.acceptChild(visitor, this.name);
      this.acceptChild(visitor, this.value);
    }
    visitor.endVisit(this);
  }

}

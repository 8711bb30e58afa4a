/*
 * Syntax-tree node for a boolean literal. It prints "true" or "false", wrapped in optional
 * comments. The no-argument constructor leaves the value false.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaBooleanExpr extends JavaExpr {

  private boolean value;

  public JavaBooleanExpr() {
    super();
  }

  public JavaBooleanExpr(boolean value) {
    super();
    this.value = value;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }
    buf.write(value ? "true" : "false");
    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public boolean getValue() {
    return value;
  }

  public void setValue(boolean value) {
    this.value = value;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    // A literal has no children, so the visit result is ignored and endVisit follows directly.
    visitor.visit(this);
    visitor.endVisit(this);
  }
}

/*
 * Syntax-tree node for an array element access: an array-valued expression followed by an index in
 * brackets. When printed, the array operand gets parentheses only if it binds looser than a
 * primary expression. The index is printed bare, because the brackets already delimit it.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaArrayAccessExpr extends JavaExpr {

  private JavaExpr value;
  private JavaExpr index;

  public JavaArrayAccessExpr() {

  }

  public JavaArrayAccessExpr(JavaExpr value, JavaExpr index) {
    this.value = value;
    this.index = index;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }

    // Parentheses keep an operand that binds looser than a primary, such as a binary expression,
    // from being split by the brackets; a plain name prints as "a[i]".
    outputOperand(buf, prefix, includeComment, value, priority(value) < PRIORITY_PRIMARY);

    buf.write("[");
    // The index is dereferenced without a check, so it must be set before output.
    index.output(buf, prefix, includeComment);
    buf.write("]");

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public JavaExpr getValue() {
    return value;
  }

  public void setValue(JavaExpr value) {
    this.value = value;
  }

  public JavaExpr getIndex() {
    return index;
  }

  public void setIndex(JavaExpr index) {
    this.index = index;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      this.acceptChild(visitor, this.value);
      this.acceptChild(visitor, this.index);
    }
    visitor.endVisit(this);
  }

}

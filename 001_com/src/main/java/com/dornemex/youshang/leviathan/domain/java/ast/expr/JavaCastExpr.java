/*
 * Syntax-tree node for a cast: a type reference in parentheses followed by the operand. The
 * operand is wrapped in its own parentheses when it is any binary, unary, increment or decrement
 * node, or otherwise binds looser than a unary expression. This keeps the printed cast applying to
 * the whole operand.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;

public class JavaCastExpr extends JavaExpr {

  private JavaTypeReference type;
  private JavaExpr expr;

  public JavaCastExpr() {

  }

  /**
   * No checks here; output dereferences both the type and the operand.
   */
  public JavaCastExpr(JavaTypeReference type, JavaExpr expr) {
    this.type = type;
    this.expr = expr;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }

    buf.write("(");
    this.type.output(buf, prefix, includeComment);
    // The space after the closing parenthesis separates the type from the operand, as in "(int)
    // x".
    buf.write(") ");
    // Operator nodes are wrapped whatever their priority. For example, "(int) (a + b)" casts the
    // sum. For a reference type, "(Integer) (-x)" avoids "(Integer) -x", which Java would parse as
    // a subtraction.
    if (expr instanceof JavaBinaryOpExpr //
        || expr instanceof JavaUnaryExpr //
        || expr instanceof JavaPreDecrementExpr //
        || expr instanceof JavaPreIncrementExpr //
        || expr instanceof JavaPostDecrementExpr //
        || expr instanceof JavaPostIncrementExpr //
        || priority(expr) < PRIORITY_UNARY) {
      buf.write("(");
      this.expr.output(buf, prefix, includeComment);
      buf.write(")");
    } else {
      this.expr.output(buf, prefix, includeComment);
    }
    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public JavaTypeReference getType() {
    return type;
  }

  public void setType(JavaTypeReference type) {
    this.type = type;
  }

  public JavaExpr getExpr() {
    return expr;
  }

  public void setExpr(JavaExpr expr) {
    this.expr = expr;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // The type reference is visited before the operand, only when visit returns true.
      this.acceptChild(visitor, this.type);
      this.acceptChild(visitor, this.expr);
    }
    visitor.endVisit(this);
  }

}

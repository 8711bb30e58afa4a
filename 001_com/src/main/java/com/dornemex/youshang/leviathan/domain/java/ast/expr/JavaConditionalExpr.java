/*
 * Syntax-tree node for the ternary conditional: a condition, a value when true, and a value when
 * false. When printed, the condition is parenthesized if it binds no tighter than a conditional,
 * and the false branch only if it binds strictly looser. This lets a nested conditional in the
 * false branch chain without parentheses.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaConditionalExpr extends JavaExpr {

  private JavaExpr expr;
  private JavaExpr trueExpr;
  private JavaExpr falseExpr;

  public JavaConditionalExpr() {

  }

  /**
   * The condition is stored in expr, with the two branch values in trueExpr and falseExpr.
   */
  public JavaConditionalExpr(JavaExpr condition, JavaExpr trueValue, JavaExpr falseValue) {
    this.expr = condition;
    this.trueExpr = trueValue;
    this.falseExpr = falseValue;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }

    // the conditional groups right to left: a ? b : c ? d : e
    outputOperand(buf, prefix, includeComment, expr, priority(expr) <= PRIORITY_CONDITIONAL);
    // Trace: a conditional used as the condition prints "(a ? b : c) ? d : e", while one in the
    // false branch prints "a ? b : c ? d : e".
    buf.write(" ? ");
    // The true branch is never parenthesized, because " ? " and " : " already delimit it. All
    // three parts must be non-null.
    trueExpr.output(buf, prefix, includeComment);
    buf.write(" : ");
    outputOperand(buf, prefix, includeComment, falseExpr, priority(falseExpr) < PRIORITY_CONDITIONAL);

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public JavaExpr getExpr() {
    return expr;
  }

  public void setExpr(JavaExpr expr) {
    this.expr = expr;
  }

  public JavaExpr getTrueExpr() {
    return trueExpr;
  }

  public void setTrueExpr(JavaExpr trueExpr) {
    this.trueExpr = trueExpr;
  }

  public JavaExpr getFalseExpr() {
    return falseExpr;
  }

  public void setFalseExpr(JavaExpr falseExpr) {
    this.falseExpr = falseExpr;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if(visitChildren){
      // Children are visited in printed order: condition, true branch, false branch.
      this.acceptChild(visitor, this.expr);
      this.acceptChild(visitor, this.trueExpr);
      this.acceptChild(visitor, this.falseExpr);
    }
    visitor.endVisit(this);
  }

}

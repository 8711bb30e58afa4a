/*
 * Syntax-tree node for an array initializer such as "{1, 2, 3}". It holds an ordered,
 * caller-mutable list of element expressions. It prints them comma-separated inside braces and
 * visits them in list order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class JavaArrayInitializerExpr extends JavaExpr {

  private final List<JavaExpr> values = new ArrayList<JavaExpr>();

  public JavaArrayInitializerExpr() {
    super();
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }

    buf.write("{");
    // An empty list prints "{}". Each element after the first is preceded by ", ", and elements
    // are never parenthesized.
    for (int i = 0; i < values.size(); ++i) {
      if (i != 0) {
        buf.write(", ");
      }
      JavaExpr value = values.get(i);
      value.output(buf, prefix, includeComment);
    }
    buf.write("}");

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public List<JavaExpr> getValues() {
    return values;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // Each element is visited in list order, but only when visit returns true.
      for (JavaExpr item : this.values) {
        this.acceptChild(visitor, item);
      }
    }
    visitor.endVisit(this);
  }

}

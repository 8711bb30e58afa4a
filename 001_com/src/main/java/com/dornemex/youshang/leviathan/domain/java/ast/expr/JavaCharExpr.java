/*
 * Syntax-tree node for a char literal. It prints the character between single quotes. The quote
 * and backslash characters get a backslash escape, and control characters below the space
 * character get an octal escape. Everything else is written as is.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.Validate;

public class JavaCharExpr extends JavaExpr {

  /**
   * The no-argument constructor leaves this as the zero char, which prints as an octal escape.
   */
  public char value;

  public JavaCharExpr() {
    super();
  }

  public JavaCharExpr(char value) {
    super();
    this.value = value;
  }

  public JavaCharExpr(String text) {
    // Validate throws IllegalArgumentException unless the text is exactly one character long; a
    // null text fails on length().
    Validate.isTrue(text.length() == 1);

    value = text.charAt(0);
  }

  public char getValue() {
    return value;
  }

  public void setValue(char value) {
    this.value = value;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }
    buf.write('\'');
    // The quote is escaped so it cannot end the literal, and the backslash so it cannot start an
    // escape: they print as '\'' and '\\'.
    if (value == '\'' || value == '\\') {
      buf.write("\\");
    }
    // A tab, code 9, prints as '\11' and a newline, code 10, as '\12'. Characters from the space
    // upward, including non-ASCII ones, are written raw.
    buf.write(value < ' ' ? "\\" + Integer.toOctalString(value) : String.valueOf(value));
    buf.write('\'');
    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

}

/*
 * Syntax-tree node for an infix operation: left operand, operator, right operand. The nested
 * Operator enum supplies each operator's source symbol and its binding strength. output uses that
 * strength, together with the operand nodes' own priorities, to decide where to add parentheses.
 * Two nested binary nodes are compared by operator identity, not by strength. So mixing operators
 * always gets parentheses, while repeating one is left bare on the left, and on the right only for
 * && and ||.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.Validate;

public class JavaBinaryOpExpr extends JavaExpr {

  private JavaExpr left;
  private JavaExpr right;
  private Operator operator;

  /**
   * Covers arithmetic, bitwise, shift, relational, equality, boolean and compound-assignment
   * operators.
   */
  public static enum Operator {
    Add,
    AddAssign,
    BitwiseAnd,
    BitwiseAndAssign,
    BitwiseNot,
    BitwiseOr,
    BitwiseOrAssign,
    BitwiseXor,
    BitwiseXorAssign,
    BooleanAnd,
    BooleanOr,
    Divide,
    DivideAssign,
    Equality,
    GreaterThan,
    GreaterThanOrEqual,
    LessThan,
    LessThanOrEqual,
    LeftShift,
    LeftShiftAssign,
    RightShift,
    RightShiftAssign,
    UnsignedRightShift,
    UnsignedRightShiftAssign,
    Modulus,
    ModulusAssign,
    Multiply,
    MultiplyAssign,
    NotEqual,
    Subtract,
    SubtractAndAssign;

    /** binding strength, as {@link JavaExpr#priority(JavaExpr)} */
    public int priority() {
      // Higher numbers bind tighter. For example, Multiply at 12 beats Add at 11, which beats
      // BooleanAnd at 4.
      switch (this) {
        case BooleanOr:
          return 3;
        case BooleanAnd:
          return 4;
        case BitwiseOr:
          return 5;
        case BitwiseXor:
          return 6;
        case BitwiseAnd:
          return 7;
        case Equality:
        case NotEqual:
          return 8;
        case GreaterThan:
        case GreaterThanOrEqual:
        case LessThan:
        case LessThanOrEqual:
          return PRIORITY_RELATIONAL;
        case LeftShift:
        case RightShift:
        case UnsignedRightShift:
          return 10;
        case Add:
        case Subtract:
          return 11;
        case Multiply:
        case Divide:
        case Modulus:
          return 12;
        // BitwiseNot also falls to this branch, since it has no case of its own.
        default: // the compound assignments
          return PRIORITY_ASSIGN;
      }
    }

    /**
     * True only for && and ||, whose results do not depend on grouping; output uses this to drop
     * parentheses on the right.
     */
    public static boolean isBooleanOp(Operator op) {
      return Operator.BooleanAnd.equals(op) || Operator.BooleanOr.equals(op);
    }

    /**
     * A null operator fails in Validate with an IllegalArgumentException. Every constant currently
     * has a case, so the default branch is reached only by a constant with no entry here.
     */
    public static String toString(Operator operator) {
      Validate.notNull(operator);
      switch (operator) {
        case Add:
          return "+";
        case AddAssign:
          return "+=";
        case BitwiseAnd:
          return "&";
        case BitwiseAndAssign:
          return "&=";
        case BitwiseNot:
          return "~";
        case BitwiseOr:
          return "|";
        case BitwiseOrAssign:
          return "|=";
        case BitwiseXor:
          return "^";
        case BitwiseXorAssign:
          return "^=";
        case BooleanAnd:
          return "&&";
        case BooleanOr:
          return "||";
        case Divide:
          return "/";
        case DivideAssign:
          return "/=";
        case Equality:
          return "==";
        case GreaterThan:
          return ">";
        case GreaterThanOrEqual:
          return ">=";
        case LessThan:
          return "<";
        case LessThanOrEqual:
          return "<=";
        case LeftShift:
          return "<<";
        case LeftShiftAssign:
          return "<<=";
        case RightShift:
          return ">>";
        case RightShiftAssign:
          return ">>=";
        case UnsignedRightShift:
          return ">>>";
        case UnsignedRightShiftAssign:
          return ">>>=";
        case Modulus:
          return "%";
        case ModulusAssign:
          return "%=";
        case Multiply:
          return "*";
        case MultiplyAssign:
          return "*=";
        case NotEqual:
          return "!=";
        case Subtract:
          return "-";
        case SubtractAndAssign:
          return "-=";
        default:
          throw new RuntimeException("TODO");
      }
    }
  }

  public JavaBinaryOpExpr() {
    super();
  }

  /**
   * Stores the parts without checks; output needs the left operand, operator and right operand all
   * non-null.
   */
  public JavaBinaryOpExpr(JavaExpr left, Operator operator, JavaExpr right) {
    this();
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public JavaExpr getLeft() {
    return left;
  }

  public void setLeft(JavaExpr left) {
    this.left = left;
  }

  public JavaExpr getRight() {
    return right;
  }

  public void setRight(JavaExpr right) {
    this.right = right;
  }

  public Operator getOperator() {
    return operator;
  }

  public void setOperator(Operator operator) {
    this.operator = operator;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }

    // a nested binary operand with a different operator is parenthesized, any other operand where it binds looser
    outputOperand(buf, prefix, includeComment, left, left instanceof JavaBinaryOpExpr
        ? !((JavaBinaryOpExpr) left).operator.equals(operator) : priority(left) < operator.priority());

    // Left-side trace: for left "a - b" under Subtract, the operators match, so it prints "a - b -
    // c". For left "a * b" under Add, the operators differ, so it prints "(a * b) + c" even though
    // the parentheses are redundant.
    buf.write(" ");
    buf.write(Operator.toString(operator));
    // Right-side trace: for right "b - c" under Subtract, it prints "a - (b - c)", keeping the
    // grouping. For right "b && c" under BooleanAnd, it prints "a && b && c". A non-binary operand
    // of equal priority is also parenthesized because of the <= test.
    buf.write(" ");

    // on the right also the same operator, unless it is && or ||
    outputOperand(buf, prefix, includeComment, right, right instanceof JavaBinaryOpExpr
        ? !(((JavaBinaryOpExpr) right).operator.equals(operator) && Operator.isBooleanOp(operator))
        : priority(right) <= operator.priority());

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // Left is visited before right, only when visit returns true.
      this.acceptChild(visitor, this.left);
      this.acceptChild(visitor, this.right);
    }
    visitor.endVisit(this);
  }

}

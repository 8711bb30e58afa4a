package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.Validate;

public class JavaBinaryOpExpr extends JavaExpr {

  private JavaExpr left;
  private JavaExpr right;
  private Operator operator;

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

    public static boolean isBooleanOp(Operator op) {
      return Operator.BooleanAnd.equals(op) || Operator.BooleanOr.equals(op);
    }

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
          return "!";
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

    if (left instanceof JavaBinaryOpExpr && !((JavaBinaryOpExpr) left).operator.equals(operator)) {
      buf.write("(");
      left.output(buf, prefix, includeComment);
      buf.write(")");
    } else {
      left.output(buf, prefix, includeComment);
    }

    buf.write(" ");
    buf.write(Operator.toString(operator));
    buf.write(" ");

    // a nested right operand with a different operator is parenthesized
    if (right instanceof JavaBinaryOpExpr) {
      JavaBinaryOpExpr rightBinary = (JavaBinaryOpExpr) right;
      if (rightBinary.operator.equals(operator) && Operator.isBooleanOp(operator)) {
        right.output(buf, prefix, includeComment);
      } else {
        buf.write("(");
        right.output(buf, prefix, includeComment);
        buf.write(")");
      }
    } else {
      right.output(buf, prefix, includeComment);
    }

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      this.acceptChild(visitor, this.left);
      this.acceptChild(visitor, this.right);
    }
    visitor.endVisit(this);
  }

}

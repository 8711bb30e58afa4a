/*
 * Prints a binary operation, compound assignments included, as the left operand, the operator
 * symbol and the right operand separated by spaces. Operands whose own form could regroup get
 * parentheses. Operator lists the supported operators and maps each one to its JavaScript token.
 * output picks parentheses from the operand's node type and operator, not from a precedence table.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.Validate;

public class BinaryOpExpr extends JavaScriptExpr {

	public static enum Operator {
		Add, AddAssign, BitwiseAnd, BitwiseAndAssign, BitwiseNot, BitwiseOr, BitwiseOrAssign, BitwiseXor, BitwiseXorAssign, BooleanAnd, BooleanOr, Divide, DivideAssign, Equality, AbsoluteEquality, AbsoluteNotEquality, GreaterThan, GreaterThanOrEqual, LessThan, LessThanOrEqual, LeftShift, LeftShiftAssign, RightShift, RightShiftAssign, UnsignedRightShift, UnsignedRightShiftAssign, Modulus, ModulusAssign, Multiply, MultiplyAssign, NotEqual, Subtract, SubtractAndAssign, InstanceOf;

		/**
		 * Only && and || count. A null op returns false, because equals is called on the constant.
		 */
		public static boolean isBooleanOp(Operator op) {
			return Operator.BooleanAnd.equals(op)
					|| Operator.BooleanOr.equals(op);
		}

		/**
		 * Validate.notNull throws IllegalArgumentException for null. Every current constant has a
		 * case, so default is reached only by a constant added without one.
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
			case AbsoluteEquality:
				return "===";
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
			case AbsoluteNotEquality:
				return "!==";
			case Subtract:
				return "-";
			case SubtractAndAssign:
				return "-=";
			case InstanceOf:
				return "instanceof";
			default:
				throw new RuntimeException("TODO");
			}
		}
	};

	private JavaScriptExpr left;
	private JavaScriptExpr right;
	private Operator operator;

	public BinaryOpExpr() {
	}

	public BinaryOpExpr(JavaScriptExpr left, Operator operator,
			JavaScriptExpr right) {
		// Delegates to the no-argument constructor, which sets nothing beyond field defaults.
		this();
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public JavaScriptExpr getLeft() {
		return left;
	}

	public void setLeft(JavaScriptExpr left) {
		this.left = left;
	}

	public JavaScriptExpr getRight() {
		return right;
	}

	public void setRight(JavaScriptExpr right) {
		this.right = right;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	@Override
	public void output(Writer writer, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(writer, indent);
		}

		// A left operand with a different operator, a conditional or an assignment is wrapped. A
		// left BinaryOpExpr with the same operator is printed bare and relies on left-to-right
		// grouping, so (a - b) - c prints "a - b - c". Wrapping does not check precedence: a * b
		// under + prints "(a * b) + c".
		if ((left instanceof BinaryOpExpr && !((BinaryOpExpr) left).operator.equals(operator))
				|| left instanceof ConditionalExpr || left instanceof AssignExpr) {
			writer.append("(");
			left.output(writer, indent, includeComment);
			writer.append(")");
		} else {
			left.output(writer, indent, includeComment);
		}

		writer.append(" ");
		writer.append(Operator.toString(operator));
		writer.append(" ");

		// 右侧的二元表达式加括号，结合律成立的同一运算符除外
		if (right instanceof BinaryOpExpr || right instanceof ConditionalExpr || right instanceof AssignExpr) {
			// A right operand is printed bare only when it is a BinaryOpExpr with the same
			// operator and that operator is && or ||. So a - (b - c) keeps its parentheses, while
			// a && (b && c) prints "a && b && c", which yields the same value.
			if (right instanceof BinaryOpExpr && ((BinaryOpExpr) right).operator.equals(operator) && Operator.isBooleanOp(operator)) {
				right.output(writer, indent, includeComment);
			} else {
				writer.append("(");
				right.output(writer, indent, includeComment);
				writer.append(")");
			}
		} else {
			// Other operand kinds, such as literals or unary forms, are printed without
			// parentheses on either side.
			right.output(writer, indent, includeComment);
		}

		if (includeComment) {
			postCommentToString(writer, indent);
		}
	}
}

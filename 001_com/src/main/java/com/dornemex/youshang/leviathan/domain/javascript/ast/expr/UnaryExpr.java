/*
 * Prefix unary operator applied to one operand, with its source text taken from Operator.toString;
 * typeof, void and delete carry a trailing space. The operand is parenthesized when it is a
 * binary, conditional or assignment expression, or when a sign would meet the same sign.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * 一元运算表达式
 * 
 *
 */
public class UnaryExpr extends JavaScriptExpr {
	public enum Operator {
		negative, plus, not, complement, typeof, Void,
		delete;

		public static String toString(Operator operator) {
			switch (operator) {
				case negative:
					return "-";
				case plus:
					return "+";
				case not:
					return "!";
				case complement:
					return "~";
				case typeof:
					return "typeof ";
				case delete:
					return "delete ";
				case Void:
					return "void ";
				default:
					throw new RuntimeException("TODO");
			}
		}
	}

	private Operator		operator;

	private JavaScriptExpr	expr;

	public UnaryExpr() {

	}

	public UnaryExpr(JavaScriptExpr expr, Operator operator) {
		this.expr = expr;
		this.operator = operator;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append(Operator.toString(operator));
		// 两个 - 或两个 + 相连时保留括号
		boolean signMeets = (operator == Operator.negative || operator == Operator.plus)
				&& expr.toString(false).startsWith(Operator.toString(operator));
		// Without parentheses, - applied to -x would print as --x, which reads as a decrement, and
		// likewise + on +x. A binary operand such as a + b becomes -(a + b), so the operator
		// covers the whole expression.
		if (expr instanceof BinaryOpExpr || expr instanceof ConditionalExpr || expr instanceof AssignExpr || signMeets) {
			buf.append("(");
			expr.output(buf, indent, includeComment);
			buf.append(")");
		} else {
			expr.output(buf, indent, includeComment);
		}
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public JavaScriptExpr getExpr() {
		return expr;
	}

	public void setExpr(JavaScriptExpr expr) {
		this.expr = expr;
	}

}

/*
 * Builds expression syntax trees from a token stream by recursive descent. Each precedence level
 * has a method that parses its first operand by calling the next tighter level, and a ...Rest
 * method that folds later operators of its own level into a left-nested BinaryOpExpr. The levels
 * run from or, through and, the three bitwise levels, equality, instanceof, relational, shift,
 * additive and multiplicative, down to unary and primary. Primary builds literals, identifiers,
 * new, functions, and object and array literals, and primaryRest then adds member access, calls,
 * indexing and postfix operators. The only state is the token list: every method reads its current
 * token and moves it forward, so calls must follow parse order, and function bodies go to
 * JavaScriptStmtParser on the same list.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Function;
import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ArrayAccessExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ArrayInitializerExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.AssignExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.BinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.BooleanExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ConditionalExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.DoubleExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.FunctionExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.IdentifierExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.IntExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.LongExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.MethodInvokeExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.NewExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.NullExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ObjectExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PostDecrementExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PostIncrementExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PreDecrementExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PreIncrementExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PropertyExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.RegularExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.StringExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.UnaryExpr;

import java.util.Collection;

public class JavaExprParser {
	/**
	 * The only state. Each parse method starts at the list's current token and leaves it on the
	 * first token it did not use, which is how the methods hand position to one another.
	 */
	private final JavaScriptTokenList tokenList;

	/**
	 * Uses the caller's list as is, so tokens matched here are also past for every other holder of
	 * that list, as when function() hands this list to JavaScriptStmtParser.
	 */
	public JavaExprParser(JavaScriptTokenList tokList) {
		this.tokenList = tokList;
	}

	public JavaExprParser(JavaScriptLexer lexer) throws JavaScriptParserException {
		this.tokenList = new JavaScriptTokenList(lexer);
	}

	/**
	 * Builds a lexer and a token list over the text. Parsing then starts at the list's first
	 * token.
	 */
	public JavaExprParser(String text) throws JavaScriptParserException {
		JavaScriptLexer lexer = new JavaScriptLexer(text);

		this.tokenList = new JavaScriptTokenList(lexer);
	}

	/**
	 * Entry point for a full expression. It parses one unary operand and hands it to exprRest,
	 * which applies every binary, conditional and assignment level. For example, 1 + 2 * 3 first
	 * yields 1; additiveRest then sees + and calls multiplicative(), which returns Multiply(2,3).
	 * The result is Add(1, Multiply(2,3)).
	 */
	public final JavaScriptExpr expr() throws JavaScriptParserException {
		JavaScriptExpr expr = unary();

		// None of the Rest methods consumes a comma, so returning here gives the same tree early.
		// The comma stays in place for exprList, or for an object or array literal, to use as a
		// separator.
		if (tokenList.current().equals(JavaScriptToken.CommaToken)) {
			return expr;
		}

		return exprRest(expr);
	}

	/**
	 * Applies the Rest methods from the tightest level to the loosest to an operand that is
	 * already parsed. The order matters. If a Rest method matches, it parses its right side with
	 * its own level's method, and that method already absorbs every tighter operator. For a * b +
	 * c < d, multiplicativeRest builds a*b, additiveRest builds (a*b)+c, and relationalRest wraps
	 * that with d. If additiveRest ran first on a * b + c, it would see * and do nothing, and the
	 * + would be left unparsed.
	 */
	public final JavaScriptExpr exprRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		expr = multiplicativeRest(expr);
		expr = additiveRest(expr);
		expr = bitOpRest(expr);
		expr = relationalRest(expr);
		expr = instanceOfRest(expr);
		expr = equalityRest(expr);
		expr = bitAndRest(expr);
		expr = bitXorRest(expr);
		expr = bitOrRest(expr);
		expr = andRest(expr);
		expr = orRest(expr);
		// Conditional and assignment come last, so the condition or the assignment target is the
		// whole tree built by the looser binary levels above.
		expr = interrogationRest(expr);
		expr = assignRest(expr);
		return expr;
	}

	public final JavaScriptExpr interrogation()
			throws JavaScriptParserException {
		JavaScriptExpr expr = or();
		return interrogationRest(expr);
	}

	/**
	 * The branches are parsed with expr(), so each may hold an assignment or another conditional.
	 * In a ? b : c ? d : e, the false branch parses c ? d : e, which nests the second conditional
	 * inside the first one's false side.
	 */
	public final JavaScriptExpr interrogationRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.InterrogationToken)) {
			tokenList.match();

			JavaScriptExpr trueExpr = expr();
			tokenList.match(JavaScriptToken.ColonToken);
			JavaScriptExpr falseExpr = expr();
			expr = new ConditionalExpr(expr, trueExpr, falseExpr);
		}

		return expr;
	}

	/**
	 * Same pattern as every level pair here: parse one operand at the next tighter level
	 * (equality), then let the Rest method fold any following & operators.
	 */
	public final JavaScriptExpr bitAnd() throws JavaScriptParserException {
		JavaScriptExpr expr = equality();
		return bitAndRest(expr);
	}

	/**
	 * Left-associative by tail recursion. For a & b & c, the first pass builds BitwiseAnd(a,b),
	 * and the recursive call sees the second & and builds BitwiseAnd(BitwiseAnd(a,b), c).
	 */
	public final JavaScriptExpr bitAndRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.BitwiseAndToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = equality();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.BitwiseAnd,
					rightExp);
			// The recursion takes in further operators of the same level. It stops at the first
			// token that is not &, leaving that token for the looser levels in exprRest.
			expr = bitAndRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr bitXor() throws JavaScriptParserException {
		JavaScriptExpr expr = bitAnd();
		return bitXorRest(expr);
	}

	/**
	 * The right operand comes from bitAnd(), so a ^ b & c becomes BitwiseXor(a, BitwiseAnd(b,c)).
	 */
	public final JavaScriptExpr bitXorRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.BitwiseXorToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitAnd();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.BitwiseXor,
					rightExp);
			expr = bitXorRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr bitOr() throws JavaScriptParserException {
		JavaScriptExpr expr = bitXor();
		return bitOrRest(expr);
	}

	/**
	 * The right operand comes from bitXor(), so | binds more loosely than ^ and &.
	 */
	public final JavaScriptExpr bitOrRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.BitwiseOrToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitXor();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.BitwiseOr,
					rightExp);
			expr = bitOrRest(expr);
		}

		return expr;
	}

	/**
	 * The right side is parsed with the full expr(), which makes assignment right-associative. a =
	 * b = c becomes AssignExpr(a, AssignExpr(b,c)). Plain = produces an AssignExpr. Each compound
	 * form (+=, -=, *=, /=, %=, &=, |=, ^=, <<=, >>=, >>>=) produces a BinaryOpExpr with the
	 * matching ...Assign operator, whose left side is the target.
	 */
	public final JavaScriptExpr assignRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.AssignToken)) {
			tokenList.match();

			expr = new AssignExpr(expr, expr());
		} else if (tokenList.current().equals(JavaScriptToken.PlusAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.AddAssign,
					rightExp);
		} else if (tokenList.current()
				.equals(JavaScriptToken.MinusAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.SubtractAndAssign, rightExp);
		} else if (tokenList.current().equals(JavaScriptToken.MulTokenAssign)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.MultiplyAssign, rightExp);
		} else if (tokenList.current().equals(JavaScriptToken.DivAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.DivideAssign,
					rightExp);
		} else if (tokenList.current().equals(JavaScriptToken.ModAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.ModulusAssign, rightExp);
		} else if (tokenList.current()
				.equals(JavaScriptToken.BitwiseAndAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.BitwiseAndAssign, rightExp);
		} else if (tokenList.current().equals(
				JavaScriptToken.BitwiseOrAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.BitwiseOrAssign, rightExp);
		} else if (tokenList.current().equals(
				JavaScriptToken.BitwiseXorAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.BitwiseXorAssign, rightExp);
		} else if (tokenList.current().equals(
				JavaScriptToken.LeftShiftAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.LeftShiftAssign, rightExp);
		} else if (tokenList.current().equals(
				JavaScriptToken.RightShiftAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.RightShiftAssign, rightExp);
		} else if (tokenList.current().equals(
				JavaScriptToken.UnsignedRightShiftAssignToken)) {
			tokenList.match();

			JavaScriptExpr rightExp = expr();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.UnsignedRightShiftAssign, rightExp);
		}
		// If no assignment operator follows, the expression passes through unchanged.
		return expr;
	}

	/**
	 * The shift level sits between additive and relational.
	 */
	public final JavaScriptExpr bitOp() throws JavaScriptParserException {
		JavaScriptExpr expr = additive();
		return bitOpRest(expr);
	}

	/**
	 * Each shift takes an additive right operand, so 1 << 2 + 3 becomes LeftShift(1, Add(2,3)).
	 * Mixed shifts chain left to right through the recursive calls.
	 */
	public final JavaScriptExpr bitOpRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.RightShiftToken)) {
			tokenList.match();

			JavaScriptExpr rightExpr = additive();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.RightShift,
					rightExpr);
			expr = bitOpRest(expr);
		} else if (tokenList.current().equals(JavaScriptToken.LeftShiftToken)) {
			tokenList.match();

			JavaScriptExpr rightExpr = additive();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.LeftShift,
					rightExpr);
			expr = bitOpRest(expr);
		} else if (tokenList.current().equals(
				JavaScriptToken.UnsignedRightShiftToken)) {
			tokenList.match();

			JavaScriptExpr rightExpr = additive();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.UnsignedRightShift, rightExpr);
			expr = bitOpRest(expr);
		}

		return expr;
	}

	/**
	 * The loosest binary level. Its operands come from and().
	 */
	public final JavaScriptExpr or() throws JavaScriptParserException {
		JavaScriptExpr expr = and();
		return orRest(expr);
	}

	/**
	 * For a || b && c, or() gets a from and(). This method then sees || and calls and(), which
	 * parses b && c whole. The result is BooleanOr(a, BooleanAnd(b,c)).
	 */
	public final JavaScriptExpr orRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.BooleanORToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = and();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.BooleanOr,
					rightExp);
			expr = orRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr and() throws JavaScriptParserException {
		JavaScriptExpr expr = bitOr();
		return andRest(expr);
	}

	/**
	 * The operands come from bitOr(), so a && b | c becomes BooleanAnd(a, BitwiseOr(b,c)).
	 */
	public final JavaScriptExpr andRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.BooleanAndToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitOr();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.BooleanAnd,
					rightExp);
			expr = andRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr instanceOf() throws JavaScriptParserException {
		JavaScriptExpr expr = relational();
		return instanceOfRest(expr);
	}

	/**
	 * The right side is parsed with primary() rather than a binary level. It can still carry
	 * member access and calls from primaryRest, as in x instanceof a.B giving InstanceOf(x,
	 * PropertyExpr(a,"B")), but it takes no unary or binary operators.
	 */
	public final JavaScriptExpr instanceOfRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.instanceofToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = primary();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.InstanceOf,
					rightExp);
			expr = instanceOfRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr equality() throws JavaScriptParserException {
		JavaScriptExpr expr = instanceOf();
		return equalityRest(expr);
	}

	/**
	 * Handles four equality operators, each with instanceOf() operands, chaining left to right. a
	 * == b != c becomes NotEqual(Equality(a,b), c).
	 */
	public final JavaScriptExpr equalityRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.BooleanEqualToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = instanceOf();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.Equality,
					rightExp);
			expr = equalityRest(expr);
		} else if (tokenList.current().equals(
				JavaScriptToken.BooleanAbsoluteEqualToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = instanceOf();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.AbsoluteEquality, rightExp);
			expr = equalityRest(expr);
		} else if (tokenList.current().equals(
				JavaScriptToken.NotEqualTokenAbsolute)) {
			tokenList.match();
			JavaScriptExpr rightExp = instanceOf();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.AbsoluteNotEquality, rightExp);
			expr = equalityRest(expr);
		} else if (tokenList.current().equals(JavaScriptToken.NotEqualToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = instanceOf();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.NotEqual,
					rightExp);
			expr = equalityRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr relational() throws JavaScriptParserException {
		JavaScriptExpr expr = bitOp();
		return relationalRest(expr);
	}

	/**
	 * The operands are shift-level expressions, so a < b << 1 compares a against LeftShift(b,1).
	 * Chains such as a < b < c nest to the left.
	 */
	public final JavaScriptExpr relationalRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.LessThanToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitOp();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.LessThan,
					rightExp);
			expr = relationalRest(expr);
		} else if (tokenList.current().equals(
				JavaScriptToken.LessThanOrEqualToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitOp();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.LessThanOrEqual, rightExp);
			expr = relationalRest(expr);
		} else if (tokenList.current().equals(JavaScriptToken.GreaterThanToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitOp();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.GreaterThan,
					rightExp);
			expr = relationalRest(expr);
		} else if (tokenList.current().equals(
				JavaScriptToken.GreaterThanOrEqualToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = bitOp();
			expr = new BinaryOpExpr(expr,
					BinaryOpExpr.Operator.GreaterThanOrEqual, rightExp);
			expr = relationalRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr additive() throws JavaScriptParserException {
		JavaScriptExpr expr = multiplicative();
		return additiveRest(expr);
	}

	/**
	 * a - b - c becomes Subtract(Subtract(a,b), c), because each pass wraps the tree built so far
	 * before it recurses.
	 */
	public final JavaScriptExpr additiveRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.PlusToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = multiplicative();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.Add, rightExp);
			expr = additiveRest(expr);
		} else if (tokenList.current().equals(JavaScriptToken.MinusToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = multiplicative();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.Subtract,
					rightExp);
			expr = additiveRest(expr);
		}

		return expr;
	}

	public final JavaScriptExpr multiplicative()
			throws JavaScriptParserException {
		JavaScriptExpr expr = unary();
		return multiplicativeRest(expr);
	}

	/**
	 * The operands come from unary(), so -a * b becomes Multiply(UnaryExpr(a, negative), b).
	 */
	public final JavaScriptExpr multiplicativeRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.MulToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = unary();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.Multiply,
					rightExp);
			expr = multiplicativeRest(expr);
		} else if (tokenList.current().equals(JavaScriptToken.DivToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = unary();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.Divide,
					rightExp);
			expr = multiplicativeRest(expr);
		} else if (tokenList.current().equals(JavaScriptToken.ModToken)) {
			tokenList.match();
			JavaScriptExpr rightExp = unary();
			expr = new BinaryOpExpr(expr, BinaryOpExpr.Operator.Modulus,
					rightExp);
			expr = multiplicativeRest(expr);
		}

		return expr;
	}

	/**
	 * Joins a dotted name into one string. For a.b.c the loop appends a, ".", b, ".", c and
	 * returns TypeReference("a.b.c"). A segment may be ?, * or var, each consumed with match();
	 * any other token is consumed with match(1).
	 */
	public final TypeReference parseTypeReference()
			throws JavaScriptParserException {
		StringBuffer buf = new StringBuffer();
		for (;;) {
			// The token text is appended before its kind is checked, so ?, * and var segments
			// appear literally in the name, as in a.* giving "a.*".
			buf.append(tokenList.current().value);
			if (tokenList.current().equals(JavaScriptToken.InterrogationToken)) {
				tokenList.match();
			} else if (tokenList.current().equals(JavaScriptToken.MulToken)) {
				tokenList.match();
			} else if (tokenList.current().equals(JavaScriptToken.varToken)) {
				tokenList.match();
			} else {
				tokenList.match(1);
			}
			// The loop ends at the first segment that no period follows. The period is written as
			// "." and consumed before the next segment is read.
			if (tokenList.current().equals(JavaScriptToken.PeriodToken) == false) {
				break;
			}
			buf.append(".");
			tokenList.match();
		}

		return new TypeReference(buf.toString());
	}

	/**
	 * Handles prefix operators by recursion, so stacked prefixes nest. For example, !typeof x
	 * becomes UnaryExpr(UnaryExpr(x, typeof), not). Any other token falls through to primary(), so
	 * postfix forms bind tighter than prefixes: -a.b is negative(PropertyExpr(a,"b")).
	 */
	public final JavaScriptExpr unary() throws JavaScriptParserException {
		if (tokenList.current().equals(JavaScriptToken.MinusToken)) {
			// A minus directly before a token of type 8, 11, 9 or 10 is folded into one literal
			// whose text carries the sign. For -5 with type 8, the result is IntExpr("-5"), and
			// both tokens are then matched. Types 9 and 10 both give a DoubleExpr.
			if (tokenList.lookup(1).type == 8) {
				IntExpr intExpr = new IntExpr("-"
						+ tokenList.lookup(1).value);
				tokenList.match();
				tokenList.match();
				return intExpr;
			} else if (tokenList.lookup(1).type == 11) {
				LongExpr longExpr = new LongExpr("-"
						+ tokenList.lookup(1).value);
				tokenList.match();
				tokenList.match();
				return longExpr;
			} else if (tokenList.lookup(1).type == 9
					|| tokenList.lookup(1).type == 10) {
				DoubleExpr doubleExpr = new DoubleExpr("-" + tokenList.lookup(1).value);
				tokenList.match();
				tokenList.match();
				return doubleExpr;
			} else {

				// Any other minus becomes a negative UnaryExpr around a recursively parsed unary.
				// For - x it becomes UnaryExpr(x, negative).
				tokenList.match();

				return new UnaryExpr(unary(), UnaryExpr.Operator.negative);
			}
		} else if (tokenList.current().equals(JavaScriptToken.PlusToken)) {
			tokenList.match();

			return new UnaryExpr(unary(), UnaryExpr.Operator.plus);
		} else if (tokenList.current().equals(JavaScriptToken.NotToken)) {
			tokenList.match();

			return new UnaryExpr(unary(), UnaryExpr.Operator.not);
		} else if (tokenList.current().equals(
				JavaScriptToken.BitwiseComplementToken)) {
			tokenList.match();

			return new UnaryExpr(unary(), UnaryExpr.Operator.complement);
		} else if (tokenList.current().equals(JavaScriptToken.IncrementToken)) {
			tokenList.match();

			// The operand is a full unary, so ++a.b increments PropertyExpr(a,"b").
			return new PreIncrementExpr(unary());
		} else if (tokenList.current().equals(JavaScriptToken.DecrementToken)) {
			tokenList.match();

			return new PreDecrementExpr(unary());
		} else if (tokenList.current().equals(JavaScriptToken.deleteToken)) {
			tokenList.match();

			return new UnaryExpr(unary(), UnaryExpr.Operator.delete);
		} else if (tokenList.current().equals(JavaScriptToken.typeofToken)) {
			tokenList.match();

			return new UnaryExpr(unary(), UnaryExpr.Operator.typeof);
		}

		return primary();
	}

	/**
	 * Builds one base expression from the current token, then passes it to primaryRest. A token
	 * that starts none of the shown forms raises JavaScriptParserException.
	 */
	public final JavaScriptExpr primary() throws JavaScriptParserException {
		JavaScriptExpr expr = null;

		// A grouped expression: the inner part is a full expr(), and a CloseBraceToken must
		// follow.
		if (tokenList.current().equals(JavaScriptToken.OpenBraceToken)) {
			tokenList.match();

			expr = expr();
			tokenList.match(JavaScriptToken.CloseBraceToken);
		} else if (tokenList.current().type == 1) {
			expr = new IdentifierExpr(tokenList.current().value);
			tokenList.match();
		} else if (tokenList.current().equals(JavaScriptToken.newToken)) {
			tokenList.match();

			// new function ... leaves the functionToken in place, because function() matches that
			// token itself.
			if (tokenList.current().equals(JavaScriptToken.functionToken)) {
				expr = new FunctionExpr(function());
			} else {
				// new X(args) ends at its argument list
				JavaScriptExpr type = new IdentifierExpr(tokenList.current().value);
				tokenList.match(1);
				// A dotted constructor name builds a PropertyExpr chain, so new a.b.C(...) has the
				// type PropertyExpr(PropertyExpr(a,"b"),"C").
				while (tokenList.current().equals(JavaScriptToken.PeriodToken)) {
					tokenList.match();
					type = new PropertyExpr(type, tokenList.current().value);
					tokenList.match(1);
				}

				NewExpr newExpr = new NewExpr();
				newExpr.setType(type);
				tokenList.match(JavaScriptToken.OpenBraceToken);
				exprList(newExpr.getArguments());
				tokenList.match(JavaScriptToken.CloseBraceToken);

				expr = newExpr;
			}
		} else if (tokenList.current().type == 8) {
			expr = new IntExpr(tokenList.current().value);
			tokenList.match();
		} else if (tokenList.current().type == 11) {
			expr = new LongExpr(tokenList.current().value);
			tokenList.match();
		} else if (tokenList.current().type == 9) {
			expr = new DoubleExpr(tokenList.current().value);
			tokenList.match();
		} else if (tokenList.current().type == 10) {
			expr = new DoubleExpr(tokenList.current().value);
			tokenList.match();
		} else if (tokenList.current().type == 6) {
			expr = new StringExpr(tokenList.current().value);
			tokenList.match();
		} else if (tokenList.current().equals(JavaScriptToken.nullToken)) {
			tokenList.match();
			expr = new NullExpr();
		} else if (tokenList.current().equals(JavaScriptToken.trueToken)) {
			tokenList.match();
			expr = new BooleanExpr(true);
		} else if (tokenList.current().equals(JavaScriptToken.falseToken)) {
			tokenList.match();
			expr = new BooleanExpr(false);
		} else if (tokenList.current().equals(JavaScriptToken.thisToken)) {
			tokenList.match();
			expr = new IdentifierExpr("this");
		} else if (tokenList.current().equals(JavaScriptToken.superToken)) {
			tokenList.match();
			expr = new IdentifierExpr("super");
		} else if (tokenList.current().type == 15) {
			RegularExpr regExpr = new RegularExpr(tokenList.current().value);
			tokenList.match();

			if (tokenList.current().type == 1) {
				regExpr.setPostfix(tokenList.current().value);

				tokenList.match();
			}
			expr = regExpr;
		} else if (tokenList.current().equals(JavaScriptToken.functionToken)) {
			expr = new FunctionExpr(function());
		} else if (tokenList.current()
				.equals(JavaScriptToken.OpenCurlyBraceToken)) {
			// An object literal. Each property name is the current token's text, and the value is
			// a full expr() after a colon. {} never enters the loop. A trailing comma, as in
			// {a:1,}, ends the loop at the next check of the closing brace.
			tokenList.match();

			ObjectExpr objectExpr = new ObjectExpr();

			while (!tokenList.current().equals(
					JavaScriptToken.CloseCurlyBraceToken)) {
				// The name is read before the token is consumed. Tokens of type 6 or 8 are matched
				// with match(); any other token is matched with match(1).
				String propertyName = tokenList.current().value;
				if (tokenList.current().type == 6) {
					tokenList.match();
				} else if (tokenList.current().type == 8) {
					tokenList.match();
				} else {
					tokenList.match(1);
				}

				tokenList.match(JavaScriptToken.ColonToken);

				JavaScriptExpr propertyValue = expr();
				objectExpr.put(propertyName, propertyValue);

				// Without a comma the loop stops, and the closing curly brace must come next.
				if (tokenList.current().equals(JavaScriptToken.CommaToken)) {
					tokenList.match();
				} else {
					break;
				}
			}

			tokenList.match(JavaScriptToken.CloseCurlyBraceToken);

			expr = objectExpr;
		} else if (tokenList.lookup(0).equals(JavaScriptToken.OpenSquareBraceToken)) {
			tokenList.match();
			ArrayInitializerExpr initializer = new ArrayInitializerExpr();

			while (!tokenList.current().equals(
					JavaScriptToken.CloseSquareBraceToken)) {
				initializer.getItems().add(expr());

				if (tokenList.current().equals(JavaScriptToken.CommaToken)) {
					tokenList.match();
				} else
					break;
			}

			tokenList.match(JavaScriptToken.CloseSquareBraceToken);

			expr = initializer;
		} else {
			// The message gives the token's text, type name, and begin line and column, so the
			// failure can be traced to the input.
			throw new JavaScriptParserException(
					"ERROR. Token's value : " + tokenList.current().value
							+ ", token's type : "
							+ tokenList.current().typename() + ", line "
							+ tokenList.current().beginLine + ", column "
							+ tokenList.current().beginColumn);
		}

		// Every base form, including literals and new, goes through primaryRest. This lets member
		// access, calls and indexing follow it, as in new A().b.
		return primaryRest(expr);
	}

	/**
	 * Parses function [name] ( params ) { statements } into a Function. The parameters are read
	 * with exprList, so each one is stored as a JavaScriptExpr.
	 */
	public final Function function() throws JavaScriptParserException {

		Function function = new Function();

		tokenList.match(JavaScriptToken.functionToken);

		// The name is optional. It is taken only when the token after function has type 1, so
		// anonymous function expressions skip it.
		if (tokenList.lookup(0).type == 1) {
			function.setName(tokenList.current().value);
			tokenList.match();
		}

		tokenList.match(JavaScriptToken.OpenBraceToken);

		exprList(function.getParameters());

		tokenList.match(JavaScriptToken.CloseBraceToken);

		tokenList.match(JavaScriptToken.OpenCurlyBraceToken);

		// The statement parser shares this token list. After it returns, the current token should
		// be the closing curly brace that is matched next.
		JavaScriptStmtParser stmtParser = new JavaScriptStmtParser(tokenList);
		stmtParser.parseStatementList(null, function.getStatements());

		tokenList.match(JavaScriptToken.CloseCurlyBraceToken);

		return function;
	}

	/**
	 * Adds suffixes to the expression by recursion: .name, .name(args), (args), [index], []
	 * .class, and postfix ++ or --. Each branch except the postfix ones calls itself again, so
	 * a.b(c)[d] builds PropertyExpr, then MethodInvokeExpr, then ArrayAccessExpr, from the inside
	 * out.
	 */
	public final JavaScriptExpr primaryRest(JavaScriptExpr expr)
			throws JavaScriptParserException {
		// primary() always has an expression here, because its only other path throws before
		// reaching primaryRest.
		if (expr == null) {
			throw new IllegalArgumentException("expr");
		}

		if (tokenList.current().equals(JavaScriptToken.PeriodToken)) {

			tokenList.match();

			// This is a method call when the token after the member name opens an argument list.
			// For a.b(c), the owner becomes PropertyExpr(a,"b") and c goes into the arguments. A
			// LessThanToken in the name position also takes this path.
			if (tokenList.current().equals(JavaScriptToken.LessThanToken)
					|| (tokenList.lookup(1).equals(JavaScriptToken.OpenBraceToken))) {

				PropertyExpr owner = new PropertyExpr(expr, tokenList.current().value);
				tokenList.match();

				tokenList.match(JavaScriptToken.OpenBraceToken);

				MethodInvokeExpr methodInvokeExpr = new MethodInvokeExpr();
				methodInvokeExpr.setOwner(owner);

				if (tokenList.current().equals(JavaScriptToken.CloseBraceToken)) {
					tokenList.match();
				} else {
					exprList(methodInvokeExpr.getArguments());
					tokenList.match(JavaScriptToken.CloseBraceToken);
				}
				expr = methodInvokeExpr;

			} else {
				// A plain member access. The names class, this and super are matched with match();
				// any other name is matched with match(1). In every case the result is
				// PropertyExpr(expr, name).
				String propertyName = tokenList.current().value;
				if ("class".equals(propertyName)) {
					tokenList.match();
				} else if ("this".equals(propertyName)) {
					tokenList.match();
				} else if ("super".equals(propertyName)) {
					tokenList.match();
				} else {
					tokenList.match(1);
				}

				expr = new PropertyExpr(expr, propertyName);
			}

			// The recursion chains member access, so a.b.c becomes
			// PropertyExpr(PropertyExpr(a,"b"),"c").
			expr = primaryRest(expr);

		} else if (tokenList.current().equals(JavaScriptToken.OpenBraceToken)) {
			tokenList.match();

			MethodInvokeExpr methodInvokeExpr = new MethodInvokeExpr();
			methodInvokeExpr.setOwner(expr);

			if (!tokenList.current().equals(JavaScriptToken.CloseBraceToken)) {
				exprList(methodInvokeExpr.getArguments());
			}

			tokenList.match(JavaScriptToken.CloseBraceToken);

			expr = primaryRest(methodInvokeExpr);
		} else if (tokenList.current().equals(JavaScriptToken.IncrementToken)) {
			// Postfix ++ and -- return without recursing, so no suffix after them is taken into
			// this operand.
			tokenList.match();

			expr = new PostIncrementExpr(expr);
		} else if (tokenList.current().equals(JavaScriptToken.DecrementToken)) {
			tokenList.match();

			expr = new PostDecrementExpr(expr);
		} else if (tokenList.current().equals(JavaScriptToken.OpenSquareBraceToken)) {
			tokenList.match();

			// Empty brackets must be followed by .class, as in String[].class. Anything other than
			// a period there throws.
			if (tokenList.current().equals(JavaScriptToken.CloseSquareBraceToken)) {
				tokenList.match(JavaScriptToken.CloseSquareBraceToken);

				if (!tokenList.current().equals(JavaScriptToken.PeriodToken)) {
					throw new JavaScriptParserException("TODO");
				}
				tokenList.match(JavaScriptToken.PeriodToken);
				tokenList.match(JavaScriptToken.ClassToken);

				if (expr instanceof IdentifierExpr) {
					IdentifierExpr typeExpr = (IdentifierExpr) expr;

					// The name of the existing node is changed in place to end with "[]", and that
					// node is wrapped as PropertyExpr(..., "class"). Any other kind of expression
					// before [] is a syntax error.
					typeExpr.setName(typeExpr.getName() + "[]");

					expr = new PropertyExpr(typeExpr, "class");
				} else if (expr instanceof PropertyExpr) {
					PropertyExpr typeExpr = (PropertyExpr) expr;

					typeExpr.setName(typeExpr.getName() + "[]");

					expr = new PropertyExpr(typeExpr, "class");
				} else {
					throw new JavaScriptParserException(
							"syntax error.");
				}

			} else {
				// An index is a full expression, so a[i = 0] is accepted, and a closing square
				// bracket must follow.
				expr = new ArrayAccessExpr(expr, expr());

				tokenList.match(JavaScriptToken.CloseSquareBraceToken);
			}
			expr = primaryRest(expr);
		}
		return expr;
	}

	/**
	 * Adds comma-separated expressions to the given collection in source order. It does not
	 * consume the closing token; each caller matches that token itself.
	 */
	public final void exprList(Collection<JavaScriptExpr> exprCol)
			throws JavaScriptParserException {
		// An empty list, as in f(), adds nothing. Stopping also at end of input or a semicolon
		// leaves those tokens for the caller to handle.
		if (tokenList.current().equals(JavaScriptToken.CloseBraceToken)) {
			return;
		}

		if (tokenList.current().equals(JavaScriptToken.EOFToken)) {
			return;
		}

		if (tokenList.current().equals(JavaScriptToken.SemicolonToken)) {
			return;
		}

		JavaScriptExpr expr = expr();
		exprCol.add(expr);

		// Each comma must be followed by another expression. The loop ends at the first token
		// after an expression that is not a comma.
		while (tokenList.current().equals(JavaScriptToken.CommaToken)) {
			tokenList.match();
			expr = expr();
			exprCol.add(expr);
		}
	}
}

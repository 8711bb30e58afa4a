/*
 * Turns a stream of Java tokens into expression trees using recursive descent. Each precedence
 * level has a pair of methods: one parses a full operand at that level, and one (the ...Rest
 * method) extends an operand that is already parsed while its level's operators follow, nesting
 * the result left to right. unary() and primary() build the leaves, and primaryRest() attaches
 * postfix chains such as calls, member access and indexing. parseTypeReference() and
 * annotionList() are shared helpers for casts, instanceof, new and annotations. Every method reads
 * and advances the one token list, so each call leaves the cursor just past what it consumed.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnnotation;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnonymousClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaArrayAccessExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaArrayInitializerExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBooleanExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaCastExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaCharExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaConditionalExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaDoubleExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaFloatExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIdentifierExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaInstanceOfExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIntExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLongExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaMethodInvokeExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewArrayExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNullExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPostDecrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPostIncrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPreDecrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPreIncrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPropertyExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaUnaryExpr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 解析Java表达式 
 *
 */
public class JavaExprParser {
	/**
	 * Shared cursor over the tokens. The code uses lookup(i) to peek i tokens ahead without
	 * consuming, match() to step past the current token, and match(token) where that token must
	 * come next.
	 */
	private final JavaTokenList tokenList;
	
	/**
	 * Uses the caller's list itself, so this parser and the caller advance one shared position.
	 */
	public JavaExprParser(JavaTokenList tokList){
		tokenList = tokList;
	}
	
	public JavaExprParser(JavaLexer lexer) throws JavaParserException{
		tokenList = new JavaTokenList(lexer);
	}
	
	public JavaExprParser(String text) throws JavaParserException {
		JavaLexer lexer = new JavaLexer(text);
		tokenList = new JavaTokenList(lexer);
	}
	
	/**
	 * expr
	 */
	public final JavaExpr expr() throws JavaParserException {
		// An operand that is followed directly by a comma cannot take any operator exprRest looks
		// for, so returning it here yields the same tree exprRest would.
		JavaExpr expr = unary();
		if (tokenList.lookup(0).equals(JavaToken.CommaToken)) {
			return expr;
		}
		
		return exprRest(expr);
	}
	
	/**
	 * @annotation
	 */
	public void annotionList(Collection<JavaAnnotation> annotations) throws JavaParserException {
		// Repeats for each consecutive annotation and adds one JavaAnnotation per '@' to the
		// caller's collection.
		while (tokenList.current().equals(JavaToken.AtToken)) {
			tokenList.match();
			StringBuffer typeBuf = new StringBuffer();
			JavaAnnotation annotation = new JavaAnnotation();
			// Builds a dotted type name part by part, so the tokens a . b . C give "a.b.C".
			while (true) {
				typeBuf.append(tokenList.current().value);
				tokenList.match(1);
				if (tokenList.current().equals(JavaToken.PeriodToken)) {
					typeBuf.append(".");
					tokenList.match();
				} else {
					break;
				}
			}
			annotation.setType(new JavaTypeReference(typeBuf.toString()));
			
			// With no OpenBraceToken, the annotation is added with a type and no arguments.
			if (tokenList.current().equals(JavaToken.OpenBraceToken)) {
				tokenList.match();
				for(;;) {
					// Empty parentheses, as in @A(), add no argument.
					if (tokenList.current().equals(JavaToken.CloseBraceToken)) {
						break;
					}
					JavaExpr nameExpr = unary();
					// A single value with no name, as in @A(x), is stored under a null name.
					if (tokenList.current().equals(JavaToken.CloseBraceToken)) {
						annotation.setArgument(null, nameExpr);
						break;
					}
					// Otherwise the operand parsed so far is the element name, and its text
					// becomes the key for the value after '='.
					String name = nameExpr.toString();
					
					tokenList.match(JavaToken.AssignToken);
					
					JavaExpr valueExpr = expr();
					annotation.setArgument(name, valueExpr);
					if (tokenList.current().equals(JavaToken.CommaToken)) {
						tokenList.match();
					} else {
						break;
					}	
				}
				tokenList.match(JavaToken.CloseBraceToken);
			}
			annotations.add(annotation);
		}
	}
	
	/*
	 * expr :  interrogation { assign_operator interrogation }
	 */
	public final JavaExpr exprRest(JavaExpr expr) throws JavaParserException{
		// Climbs the precedence levels in order, giving each level a chance to extend the operand.
		// For a + b * c < d: unary() gives a, multiplicativeRest finds nothing, additiveRest takes
		// + and parses b * c through multiplicative(), and relationalRest then wraps that as (a +
		// (b * c)) < d. The order of these calls encodes the precedence, so it must not be
		// changed.
		expr = multiplicativeRest(expr);
		expr = additiveRest(expr);
		expr = bitOpRest(expr);
		expr = relationalRest(expr);
		expr = equalityRest(expr);
		expr = bitAndRest(expr);
		expr = bitXorRest(expr);
		expr = bitOrRest(expr);
		expr = andRest(expr);
		expr = orRest(expr);
		expr = interrogationRest(expr);
		
		expr = assignRest(expr);		
		return expr;
	}
	
	/*
	 * interrogation	:or	[?: interrogation]
	 */
	public final JavaExpr interrogation() throws JavaParserException{
		JavaExpr expr = or();		
		return interrogationRest(expr);		
	}
	
	/**
	 * The true branch is parsed with expr(), so it may hold an assignment. The false branch goes
	 * through interrogation(), so a ? b : c ? d : e nests as a ? b : (c ? d : e).
	 */
	public final JavaExpr interrogationRest(JavaExpr expr) throws JavaParserException{
		if (tokenList.lookup(0).equals(JavaToken.InterrogationToken)) {
			tokenList.match();
			JavaExpr trueExpr = expr();
			tokenList.match(JavaToken.ColonToken);
			JavaExpr falseExpr = interrogation();

			expr = new JavaConditionalExpr(expr, trueExpr, falseExpr);
		}
		return expr;
	}	
	
	/**
	 * bit_and
	 */
	public final JavaExpr bitAnd() throws JavaParserException {
		JavaExpr expr = equality();
		return bitAndRest(expr);
	}
	
	/**
	 * Builds the node and then recurses with it as the left side, so a & b & c becomes (a & b) &
	 * c. The other ...Rest methods with this shape associate the same way.
	 */
	public final JavaExpr bitAndRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.BitwiseAndToken)) {
			tokenList.match();
			JavaExpr rightExp = equality();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BitwiseAnd, rightExp);
			expr = bitAndRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * bit_xor
	 */
	public final JavaExpr bitXor() throws JavaParserException {
		JavaExpr expr = bitAnd();
		return bitXorRest(expr);
	}
	
	public final JavaExpr bitXorRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.BitwiseXorToken)) {
			tokenList.match();
			JavaExpr rightExp = bitAnd();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BitwiseXor, rightExp);
			expr = bitXorRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * bit_or
	 */
	public final JavaExpr bitOr() throws JavaParserException {
		JavaExpr expr = bitXor();
		return bitOrRest(expr);
	}
	
	public final JavaExpr bitOrRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.BitwiseOrToken)) {
			tokenList.match();
			JavaExpr rightExp = bitXor();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BitwiseOr, rightExp);
			expr = bitOrRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * expr_rest2
	 */
	public final JavaExpr assignRest(JavaExpr expr) throws JavaParserException {
		
		// Every right-hand side is parsed with the full expr(), so assignments nest to the right:
		// a = b += c becomes a = (b += c). When none of the assignment tokens follows, the operand
		// is returned unchanged.
		if (tokenList.current().equals(JavaToken.AssignToken)) {
			tokenList.match();
			expr = new JavaAssignExpr(expr, expr());
		} else if (tokenList.lookup(0).equals(JavaToken.PlusAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.AddAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.MinusAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.SubtractAndAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.MulTokenAssign)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.MultiplyAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.DivAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.DivideAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.ModAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.ModulusAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.BitwiseAndAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BitwiseAndAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.BitwiseOrAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BitwiseOrAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.BitwiseXorAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BitwiseXorAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.LeftShiftAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.LeftShiftAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.RightShiftAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.RightShiftAssign, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.UnsignedRightShiftAssignToken)) {
			tokenList.match();
			JavaExpr rightExp = expr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.UnsignedRightShiftAssign, rightExp);
		}
		
		return expr;
	}
	
	/**
	 * bit_op
	 */
	public final JavaExpr bitOp() throws JavaParserException{
		JavaExpr expr = additive();
		return bitOpRest(expr);
	}
	
	public final JavaExpr bitOpRest(JavaExpr expr) throws JavaParserException{
		// The shift operators sit between additive and relational, so a << b + c shifts a by (b +
		// c).
		if (tokenList.current().equals(JavaToken.RightShiftToken)) {
			tokenList.match();
			JavaExpr rightExpr = additive();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.RightShift, rightExpr);
			expr = bitOpRest(expr);
		} else if (tokenList.current().equals(JavaToken.LeftShiftToken)) {
			tokenList.match();
			JavaExpr rightExpr = additive();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.LeftShift, rightExpr);
			expr = bitOpRest(expr);
		} else if (tokenList.current().equals(JavaToken.UnsignedRightShiftToken)) {
			tokenList.match();
			JavaExpr rightExpr = additive();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.UnsignedRightShift, rightExpr);
			expr = bitOpRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * or
	 */
	public final JavaExpr or() throws JavaParserException {
		JavaExpr expr = and();
		return orRest(expr);
	}

	
	public final JavaExpr orRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.BooleanORToken)) {
			tokenList.match();
			JavaExpr rightExp = and();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BooleanOr, rightExp);
			expr = orRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * and
	 */
	public final JavaExpr and() throws JavaParserException {
		JavaExpr expr = bitOr();
		return andRest(expr);
	}
	
	public final JavaExpr andRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.BooleanAndToken)) {
			tokenList.match();
			JavaExpr rightExp = bitOr();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.BooleanAnd, rightExp);
			expr = andRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * equality : relational {(==!=)relational}
	 */
	public final JavaExpr equality() throws JavaParserException {
		JavaExpr expr = relational();
		return equalityRest(expr);
	}
	
	public final JavaExpr equalityRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.BooleanEqualToken)) {
			tokenList.match();
			JavaExpr rightExp = relational();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.Equality, rightExp);
			expr = equalityRest(expr);
		} else if (tokenList.lookup(0).equals(JavaToken.NotEqualToken)) {
			tokenList.match();
			JavaExpr rightExp = relational();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.NotEqual, rightExp);
			expr = equalityRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * relational: bit_op{(< | <=|>|>=)bit_op | instanceof type}
	 */
	public final JavaExpr relational() throws JavaParserException {
		JavaExpr expr = bitOp();
		return relationalRest(expr);
	}
	
	public final JavaExpr relationalRest(JavaExpr expr) throws JavaParserException {
		// Each comparison also runs relationalRest on its right operand, so further comparisons
		// end up inside the right side: a < b < c gives a < (b < c). instanceof takes a type
		// reference instead of an expression and then continues to the right.
		if (tokenList.lookup(0).equals(JavaToken.LessThanToken)) {
			tokenList.match();
			JavaExpr rightExp = bitOp();
			rightExp = relationalRest(rightExp);
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.LessThan, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.LessThanOrEqualToken)) {
			tokenList.match();
			JavaExpr rightExp = bitOp();
			rightExp = relationalRest(rightExp);
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.LessThanOrEqual, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.GreaterThanToken)) {
			tokenList.match();
			JavaExpr rightExp = bitOp();
			rightExp = relationalRest(rightExp);
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.GreaterThan, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.GreaterThanOrEqualToken)) {
			tokenList.match();
			JavaExpr rightExp = bitOp();
			rightExp = relationalRest(rightExp);
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.GreaterThanOrEqual, rightExp);
		} else if (tokenList.lookup(0).equals(JavaToken.instanceofToken)) {
			tokenList.match();
			expr = new JavaInstanceOfExpr(expr, parseTypeReference());
			expr = relationalRest(expr);
		}
		
		return expr;
	}
	
	/**
	 * additive
	 */
	public final JavaExpr additive() throws JavaParserException {
		JavaExpr expr = multiplicative();
		return additiveRest(expr);
	}
	
	/**
	 * a - b - c becomes (a - b) - c, because the first node is passed on as the left operand.
	 */
	public final JavaExpr additiveRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.PlusToken)) {
			tokenList.match();
			JavaExpr rightExp = multiplicative();
			
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.Add, rightExp);
			expr = additiveRest(expr);
		} else if (tokenList.lookup(0).equals(JavaToken.MinusToken)) {
			tokenList.match();
			JavaExpr rightExp = multiplicative();
			
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.Subtract, rightExp);
			expr = additiveRest(expr);
		}
		
		return expr;
	}

	/**
	 * mul
	 */
	public final JavaExpr multiplicative() throws JavaParserException {
		JavaExpr expr = unary();
		return multiplicativeRest(expr);
	}

	/**
	 * The operands are parsed by unary(), so -a * b multiplies the negated a by b.
	 */
	public final JavaExpr multiplicativeRest(JavaExpr expr) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.MulToken)) {
			tokenList.match();
			JavaExpr rightExp = unary();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.Multiply, rightExp);
			expr = multiplicativeRest(expr);
		} else if (tokenList.lookup(0).equals(JavaToken.DivToken)) {
			tokenList.match();
			JavaExpr rightExp = unary();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.Divide, rightExp);
			expr = multiplicativeRest(expr);
		} else if (tokenList.lookup(0).equals(JavaToken.ModToken)) {
			tokenList.match();
			JavaExpr rightExp = unary();
			expr = new JavaBinaryOpExpr(expr, JavaBinaryOpExpr.Operator.Modulus, rightExp);
			expr = multiplicativeRest(expr);
		}
		
		return expr;
	}	
	
	/**
	 * Parses a type name, followed in this order by type arguments, extends bounds, super bounds
	 * and array dimensions. Type arguments are parsed recursively, and the method stops at the
	 * first token that fits none of these parts.
	 */
	public final JavaTypeReference parseTypeReference() throws JavaParserException {
		JavaTypeReference type;
		// A name that is not primitive is read as dotted parts. The InterrogationToken or MulToken
		// can stand as a part, which allows a wildcard ? and a star.
		if (!JavaParseUtils.isPrimitiveType(tokenList.lookup(0).value)) {
			StringBuffer buf = new StringBuffer();
			for (;;) {
				buf.append(tokenList.current().value);

				if (tokenList.current().equals(JavaToken.InterrogationToken)) {
					tokenList.match();
				} else if (tokenList.current().equals(JavaToken.MulToken)) {
					tokenList.match();
				} else {
					tokenList.match(1);
				}

				if (tokenList.current().equals(JavaToken.PeriodToken)) {
					buf.append(".");
					tokenList.match();
					continue;
				} else {
					type = new JavaTypeReference(buf.toString());
					break;
				}
			}
		} else {
			String typeName = tokenList.current().value;
			tokenList.match();
			type = new JavaTypeReference(typeName);
		}

		// empty brackets (diamond, lexed as <> or < >): the type arguments are inferred; an argument without a name prints as <>
		if (tokenList.current().equals(JavaToken.LessThanOrGreaterThanToken)) {
			tokenList.match();
			type.getGenericParameters().add(new JavaTypeReference(""));
		}
		// Each argument is parsed recursively with its own arguments and bounds, so Map<String,
		// List<? extends T>> gives nested references.
		if (tokenList.current().equals(JavaToken.LessThanToken)) {
			tokenList.match();
			for (;;) {
				// The case < > with nothing between adds one argument with an empty name, the same
				// as the diamond case above.
				if (tokenList.current().equals(JavaToken.GreaterThanToken)) {
					type.getGenericParameters().add(new JavaTypeReference(""));
					break;
				}
				type.getGenericParameters().add(parseTypeReference());

				if (tokenList.current().equals(JavaToken.CommaToken)) {
					tokenList.match();
				} else {
					break;
				}
			}
			// Nested arguments can end in one combined closer token. Here the innermost level
			// takes one '>' by rewriting the shared token's value without moving past it. For
			// List<List<String>>, the inner level turns ">>" into ">", and the outer level then
			// matches that token as its own closer.
			if (tokenList.current().equals(JavaToken.UnsignedRightShiftToken)) {
				tokenList.current().value = ">>";
			} else if (tokenList.current().equals(JavaToken.RightShiftToken)) {
				tokenList.current().value = ">";
			} else {
				tokenList.match(JavaToken.GreaterThanToken);
			}
		}

		// Bounds separated by '&' are collected in order, as in ? extends A & B. The super clause
		// is handled the same way.
		if (tokenList.current().equals(JavaToken.extendsToken)) {
			tokenList.match();
			for (;;) {
				type.getExtendsTypes().add(parseTypeReference());
				if (tokenList.current().equals(JavaToken.BitwiseAndToken)) {
					tokenList.match();
				} else {
					break;
				}
			}
		}

		if (tokenList.current().equals(JavaToken.superToken)) {
			tokenList.match();
			for (;;) {
				type.getSuperTypes().add(parseTypeReference());
				if (tokenList.current().equals(JavaToken.BitwiseAndToken)) {
					tokenList.match();
				} else {
					break;
				}
			}
		}

		// A dimension may hold a length expression, as in new int[3][]. An empty pair of brackets
		// leaves the length unset.
		while (tokenList.current().equals(JavaToken.OpenSquareBraceToken)) {
			tokenList.match();

			JavaTypeReference.ArrayDim arrayDim = new JavaTypeReference.ArrayDim();

			if (!tokenList.current().equals(JavaToken.CloseSquareBraceToken)) {
				arrayDim.setLength(expr());
			}

			tokenList.match(JavaToken.CloseSquareBraceToken);

			type.getArrayDims().add(arrayDim);
		}

		return type;
	}
	
	/**
	 * unary
	 */
	public final JavaExpr unary() throws JavaParserException {
		// A minus sign directly before a numeric literal becomes a single negative literal, and
		// both tokens are consumed. The type codes checked are the ones primary() turns into
		// JavaIntExpr, JavaLongExpr, JavaFloatExpr and JavaDoubleExpr. For example, - 5 gives
		// JavaIntExpr("-5").
		if (tokenList.lookup(0).equals(JavaToken.MinusToken)) {
			if (tokenList.lookup(1).type == 8) {
				JavaIntExpr intExpr =  new JavaIntExpr( "-" + tokenList.lookup(1).value);
				tokenList.match();
				tokenList.match();
				return intExpr;
			} else if (tokenList.lookup(1).type == 11) {
				JavaLongExpr longExpr =  new JavaLongExpr( "-" + tokenList.lookup(1).value);
				tokenList.match();
				tokenList.match();
				return longExpr;
			} else if (tokenList.lookup(1).type == 9
					|| tokenList.lookup(1).type == 10 ) {
				JavaExpr doubleExpr = tokenList.lookup(1).type == 9 ? new JavaFloatExpr("-" + tokenList.lookup(1).value) : new JavaDoubleExpr( Double.parseDouble("-" + tokenList.lookup(1).value));
				tokenList.match();
				tokenList.match();
				return doubleExpr;
			} else {
				// Any other operand is negated as a unary node around a recursively parsed
				// operand, so - - x nests twice.
				tokenList.match();
				return new JavaUnaryExpr(unary(), JavaUnaryExpr.Operator.negative);
			}
		}

		if (tokenList.lookup(0).equals(JavaToken.NotToken)) {
			tokenList.match();
			return new JavaUnaryExpr(unary(), JavaUnaryExpr.Operator.not);
		}

		if (tokenList.lookup(0).equals(JavaToken.BitwiseComplementToken)) {
			tokenList.match();
			return new JavaUnaryExpr(unary(), JavaUnaryExpr.Operator.complement);
		}

		if (tokenList.lookup(0).equals(JavaToken.PlusToken)) {
			tokenList.match();
			return new JavaUnaryExpr(unary(), JavaUnaryExpr.Operator.plus);
		}

		if (tokenList.lookup(0).equals(JavaToken.IncrementToken)) {
			tokenList.match();
			return new JavaPreIncrementExpr(unary());
		}

		if (tokenList.lookup(0).equals(JavaToken.DecrementToken)) {
			tokenList.match();
			return new JavaPreDecrementExpr(unary());
		}

		// Prefix operators are all handled above, so what is left is an atom together with any
		// postfix chain.
		return primary();
	}
	
	/**
	 * True for an identifier or for a property chain rooted at one, such as a.b.c. It is false for
	 * calls, literals and indexing, such as a.b() or a[0].
	 */
	private static boolean isIdentExpr(JavaExpr expr) {
		if (expr instanceof JavaIdentifierExpr) {
			return true;
		}

		if (expr instanceof JavaPropertyExpr) {
			return isIdentExpr(((JavaPropertyExpr) expr).getOwner());
		}

		return false;
	}
	
	/**
	 * Parses one atom: a parenthesized expression or cast, an identifier, new, a literal, this or
	 * super, or a brace initializer. It then hands the atom to primaryRest for member access,
	 * calls and indexing.
	 */
	public final JavaExpr primary() throws JavaParserException {
		JavaExpr expr = null;

		if (tokenList.lookup(0).equals(JavaToken.OpenBraceToken)) {
			tokenList.match();

			// A primitive name after the OpenBraceToken is always a cast, and may be followed by
			// empty [] pairs, as in (int[]) x.
			if (JavaParseUtils.isPrimitiveType(tokenList.current().value)) {
				JavaTypeReference type = new JavaTypeReference(tokenList
						.current().value);
				tokenList.match();

				while (tokenList.current().equals(
						JavaToken.OpenSquareBraceToken)) {
					tokenList.match();
					tokenList.match(JavaToken.CloseSquareBraceToken);

					type.getArrayDims().add(new JavaTypeReference.ArrayDim());
				}

				tokenList.match(JavaToken.CloseBraceToken);
				expr = new JavaCastExpr(type, unary());

			} else {

				// scan ahead to decide whether the parenthesized tokens form a (generic) type cast
				boolean isGeneric = true;
				// Counts unclosed '<' tokens. The closer tokens subtract 1, 2 or 3 at once, so
				// (Map<K, List<V>>) also balances to zero.
				int genericQuoteCounter = 0;
				// Looks at most 100 tokens ahead without consuming any of them. The scan starts at
				// the first token inside the parentheses.
				for (int i = 0; isGeneric; ++i) {
					if (i >= 100) {
						break;
					}

					JavaToken token = tokenList.lookup(i);
					// Tokens of type 1, which primary() treats as identifiers, can be part of a
					// type name and are skipped.
					if (token.type == 1) {
						continue;
					}

					if (token.equals(JavaToken.LessThanToken)) {
						++genericQuoteCounter;
						continue;
					}

					if (token.equals(JavaToken.InterrogationToken)
							|| token.equals(JavaToken.extendsToken)
							|| token.equals(JavaToken.superToken)
							|| token.equals(JavaToken.PeriodToken)
							|| token.equals(JavaToken.CommaToken)) {

						continue;
					}

					// An empty [] pair marks an array type cast, as in (Foo[]) x, while [ with
					// content is indexing.
					if (token.equals(JavaToken.OpenSquareBraceToken)) {
						if (tokenList.lookup(i+1).equals(JavaToken.CloseSquareBraceToken)) {
							isGeneric = true;
							break;
						}
						isGeneric = false;
						break;
					}

					if (token.equals(JavaToken.CloseBraceToken)) {
						// the parentheses close before any type arguments do: no generic type
						isGeneric = false;
						break;
					}
					if (token.equals(JavaToken.CommaToken)) {
						continue;
					}
					// The scan stops at the first closer. It counts as a cast only when every '<'
					// is closed there. For (a > b) the count drops to -1, so the parentheses hold
					// an expression.
					if (token.equals(JavaToken.GreaterThanToken)) {
						--genericQuoteCounter;
						isGeneric = genericQuoteCounter == 0;
						break;
					}
					if (token.equals(JavaToken.RightShiftToken)) {
						genericQuoteCounter -= 2;
						isGeneric = genericQuoteCounter == 0;
						break;
					}
					if (token.equals(JavaToken.UnsignedRightShiftToken)) {
						genericQuoteCounter -= 3;
						isGeneric = genericQuoteCounter == 0;
						break;
					}

					isGeneric = false;
					break;
				}

				// For (List<String>) x, the scan finds List < String > with a count of 0. The type
				// is parsed, match() steps past the CloseBraceToken, and the next unary becomes
				// the cast operand.
				if (isGeneric) {
					JavaTypeReference type = parseTypeReference();
					tokenList.match();
					expr = new JavaCastExpr(type, unary());
				} else {
					// Without type arguments, (String) x first parses as the grouped expression
					// String.
					expr = expr();
					tokenList.match(JavaToken.CloseBraceToken);

					// A grouped identifier or dotted name becomes a cast type when the token after
					// the parentheses is none of those listed and not of type 4. In this way
					// (String) s becomes a cast, while (a).b and (x); stay grouped.
					if (!tokenList.current().equals(JavaToken.CloseBraceToken)
							&& !tokenList.current().equals(JavaToken.CommaToken)
							&& !tokenList.current().equals(JavaToken.PeriodToken)
							&& !tokenList.current().equals(JavaToken.SemicolonToken)
							&& !tokenList.current().equals(JavaToken.InterrogationToken)
							&& tokenList.current().type != 4
							&& isIdentExpr(expr)) {
						JavaTypeReference type = new JavaTypeReference(expr.toString());
						expr = new JavaCastExpr(type, unary());
					}
				}
			}
		} else if (tokenList.lookup(0).type == 1) {
			expr = new JavaIdentifierExpr(tokenList.lookup(0).value);
			tokenList.match();
		} else if (tokenList.lookup(0).equals(JavaToken.newToken)) {
			tokenList.match();
			// parseTypeReference also consumes the bracketed lengths, so new int[n] keeps n inside
			// the type's array dimensions.
			JavaTypeReference type = parseTypeReference();

			// Array creation without an initializer, such as new int[5];, where the type's
			// dimensions carry the sizes.
			if (tokenList.current().equals(JavaToken.SemicolonToken)
					|| tokenList.current().equals(JavaToken.CommaToken)
					|| tokenList.current().equals(JavaToken.CloseBraceToken)) {
				expr = new JavaNewArrayExpr(type, null);
			} else if (tokenList.current().equals(JavaToken.OpenCurlyBraceToken)) {
				JavaNewArrayExpr newArrayExpr = new JavaNewArrayExpr(type,
						null);
				newArrayExpr.setInitializer((JavaArrayInitializerExpr) expr());

				expr = newArrayExpr;
			} else {
				JavaNewExpr newExpr = new JavaNewExpr();
				newExpr.setType(type);

				if (tokenList.current().equals(JavaToken.OpenBraceToken)) {
					tokenList.match(JavaToken.OpenBraceToken);

					exprList(newExpr.getArguments());

					tokenList.match(JavaToken.CloseBraceToken);
					// The body of an anonymous class is parsed member by member by a
					// JavaTypeParser on the same token list. The loop depends on parseMember
					// advancing that list up to the closing CloseCurlyBraceToken.
					if (tokenList.current().equals(JavaToken.OpenCurlyBraceToken)) {						
						JavaAnonymousClass anonymousClass = new JavaAnonymousClass();
						JavaTypeParser typeParser = new JavaTypeParser(tokenList);
						tokenList.match();
						while (!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)) {
							JavaMember member = typeParser.parseMember(anonymousClass);
							anonymousClass.getMembers().add(member);
						}
						tokenList.match(JavaToken.CloseCurlyBraceToken);
						newExpr.setAnonymousClass(anonymousClass);
					}
				}
				expr = newExpr;
			}
		} else if (tokenList.lookup(0).type == 8) {
			expr = new JavaIntExpr( tokenList.lookup(0).value);
			tokenList.match();
		} else if (tokenList.lookup(0).type == 11) {
			expr = new JavaLongExpr( tokenList.lookup(0).value);
			tokenList.match();
		} else if (tokenList.lookup(0).type == 9) {
			expr = new JavaFloatExpr( tokenList.lookup(0).value);
			tokenList.match();
		} else if (tokenList.lookup(0).type == 10) {
			expr = new JavaDoubleExpr( Double.parseDouble(tokenList.lookup(0).value));
			tokenList.match();
		} else if (tokenList.lookup(0).type == 7) {
			expr = new JavaCharExpr(tokenList.lookup(0).value);
			tokenList.match();
		} else if (tokenList.lookup(0).type == 6) {
			expr = new JavaStringExpr(tokenList.lookup(0).value);
			tokenList.match();
		} else if (tokenList.lookup(0).equals(JavaToken.nullToken)) {
			tokenList.match();
			expr = new JavaNullExpr();
		} else if (tokenList.lookup(0).equals(JavaToken.trueToken)) {
			tokenList.match();
			expr = new JavaBooleanExpr(true);
		} else if (tokenList.lookup(0).equals(JavaToken.falseToken)) {
			tokenList.match();
			expr = new JavaBooleanExpr(false);
		} else if (tokenList.lookup(0).equals(JavaToken.thisToken)) {
			tokenList.match();
			expr = new JavaIdentifierExpr("this");
		} else if (tokenList.lookup(0).equals(JavaToken.superToken)) {
			tokenList.match();
			expr = new JavaIdentifierExpr("super");
		} else if (tokenList.lookup(0).equals(JavaToken.OpenCurlyBraceToken)) {
			tokenList.match();
			JavaArrayInitializerExpr initializer = new JavaArrayInitializerExpr();
			// Both {} and a trailing comma, as in {1, 2,}, end at the CloseCurlyBraceToken check
			// before another element is parsed.
			for (;;) {
				if (tokenList.current().equals(JavaToken.CloseCurlyBraceToken)) {
					break;
				}
				initializer.getValues().add(expr());

				if (tokenList.current().equals(JavaToken.CommaToken)) {
					tokenList.match();
				} else {
					break;
				}
			}
			tokenList.match(JavaToken.CloseCurlyBraceToken);

			expr = initializer;
		} else {
			// A primitive name that is not part of a cast becomes an identifier, so int.class can
			// be built as a property access in primaryRest.
			if (JavaParseUtils.isPrimitiveType(tokenList.lookup(0).value)) {
				expr = new JavaIdentifierExpr(tokenList.lookup(0).value);
				tokenList.match();
			} else {
				// No form of atom matched, and the error names the token's value, type and
				// position.
				throw new JavaParserException(
						"ERROR. Token's value : " 
								+ tokenList.lookup(0).value
								+ ", token's type : "
								+ tokenList.lookup(0).typename()
								+ ", line "
								+ tokenList.lookup(0).beginLine
								+ ", column "
								+ tokenList.lookup(0).beginColumn );
			}
		}

		return primaryRest(expr);
	}

	public final JavaExpr primaryRest(JavaExpr expr)
			throws JavaParserException {
		// Each path in primary() assigns expr before reaching here, so null can only come from
		// another caller.
		if (expr == null) {
			throw new IllegalArgumentException("expr");
		}

		if (tokenList.lookup(0).equals(JavaToken.PeriodToken)) {
			tokenList.match();

			// Chooses between a method call and a property access. It is a call when explicit type
			// arguments follow the period, as in a.<T>m(), or when the token after the name is an
			// OpenBraceToken.
			if (tokenList.current().equals(JavaToken.LessThanToken)
					|| tokenList.lookup(1).equals(JavaToken.OpenBraceToken)) {
				List<JavaTypeReference> genericParameters = new ArrayList<JavaTypeReference>();

				if (tokenList.current().equals(JavaToken.LessThanToken)) {
					tokenList.match();

					for (;;) {
						if (tokenList.current().equals(
								JavaToken.GreaterThanToken)) {
							break;
						}

						genericParameters.add(parseTypeReference());

						if (tokenList.current().equals(JavaToken.CommaToken)) {
							tokenList.match();
						} else {
							break;
						}
					}
					tokenList.match(JavaToken.GreaterThanToken);
				}

				String methodName = tokenList.lookup(0).value;
				tokenList.match();

				tokenList.match(JavaToken.OpenBraceToken);

				JavaMethodInvokeExpr methodInvokeExpr = new JavaMethodInvokeExpr(
						methodName, genericParameters);
				methodInvokeExpr.setOwner(expr);

				if (tokenList.lookup(0).equals(JavaToken.CloseBraceToken)) {
					tokenList.match();
				} else {
					exprList(methodInvokeExpr.getArgumnts());

					tokenList.match(JavaToken.CloseBraceToken);
				}
				expr = methodInvokeExpr;
			} else {
				// The words class, this and super are taken as property names. new after a period
				// starts qualified creation, as in outer.new Inner(), with an optional anonymous
				// body.
				String propertyName = tokenList.lookup(0).value;
				if ("class".equals(propertyName)) {
					tokenList.match();
					expr = new JavaPropertyExpr(expr, propertyName);
				} else if ("this".equals(propertyName)) {
					tokenList.match();
					expr = new JavaPropertyExpr(expr, propertyName);
				} else if ("super".equals(propertyName)) {
					tokenList.match();
					expr = new JavaPropertyExpr(expr, propertyName);
				} else if ("new".equals(propertyName)) {
					tokenList.match();

					JavaNewExpr newExpr = new JavaNewExpr();
					newExpr.setOwner(expr);

					JavaTypeReference type = parseTypeReference();
					newExpr.setType(type);

					tokenList.match(JavaToken.OpenBraceToken);

					exprList(newExpr.getArguments());

					tokenList.match(JavaToken.CloseBraceToken);

					if (tokenList.current().equals(JavaToken.OpenCurlyBraceToken)) {					
						JavaAnonymousClass anonymousClass = new JavaAnonymousClass();
						JavaTypeParser typeParser = new JavaTypeParser(tokenList);
						tokenList.match();
						while (!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)) {
							JavaMember member = typeParser.parseMember(anonymousClass);
							anonymousClass.getMembers().add(member);
						}
						tokenList.match(JavaToken.CloseCurlyBraceToken);
						newExpr.setAnonymousClass(anonymousClass);
					}
					expr = newExpr;
				} else {
					tokenList.match(1);
					expr = new JavaPropertyExpr(expr, propertyName);
				}
			}

			// Recurses so that chains such as a.b().c[0] attach one step at a time, each wrapping
			// the result so far.
			expr = primaryRest(expr);
		} else if (tokenList.lookup(0).equals(JavaToken.OpenBraceToken)) {
			// Only a bare identifier can be called directly; a call on anything else goes through
			// the period branch above.
			if (!(expr instanceof JavaIdentifierExpr)) {
				throw new JavaParserException("TODO", 0, 0);
			}

			JavaIdentifierExpr identExpr = (JavaIdentifierExpr) expr;
			String method_name = identExpr.getName();

			tokenList.match();
			JavaMethodInvokeExpr methodInvokeExpr = new JavaMethodInvokeExpr(method_name);

			if (!tokenList.lookup(0).equals(JavaToken.CloseBraceToken)) {
				exprList(methodInvokeExpr.getArgumnts());
			}

			tokenList.match(JavaToken.CloseBraceToken);

			expr = primaryRest(methodInvokeExpr);
		} else if (tokenList.lookup(0).equals(JavaToken.IncrementToken)) {
			tokenList.match();
			expr = (new JavaPostIncrementExpr(expr));
		} else if (tokenList.lookup(0).equals(JavaToken.DecrementToken)) {
			tokenList.match();
			expr = (new JavaPostDecrementExpr(expr));
		} else if (tokenList.lookup(0).equals(JavaToken.OpenSquareBraceToken)) {
			tokenList.match();

			// Empty brackets here must form an array class literal, as in String[].class. The name
			// of the last identifier or property gets "[]" appended in place, and the result is
			// wrapped in a class property.
			if (tokenList.current().equals(JavaToken.CloseSquareBraceToken)) {
				tokenList.match(JavaToken.CloseSquareBraceToken);
				if (!tokenList.current().equals(JavaToken.PeriodToken)) {
					throw new JavaParserException("TODO");
				}
				tokenList.match(JavaToken.PeriodToken);

				tokenList.match(JavaToken.ClassToken);

				if (expr instanceof JavaIdentifierExpr) {
					JavaIdentifierExpr typeExpr = (JavaIdentifierExpr) expr;
					typeExpr.setName(typeExpr.getName() + "[]");
					expr = new JavaPropertyExpr(typeExpr, "class");
				} else if (expr instanceof JavaPropertyExpr) {
					JavaPropertyExpr typeExpr = (JavaPropertyExpr) expr;
					typeExpr.setName(typeExpr.getName() + "[]");
					expr = new JavaPropertyExpr(typeExpr, "class");
				} else {
					throw new JavaParserException("syntax error.");
				}
			} else {
				// The index is a full expression, so a[i = j] parses, and the closing bracket must
				// follow it.
				expr = new JavaArrayAccessExpr(expr, expr());
				tokenList.match(JavaToken.CloseSquareBraceToken);
			}

			expr = primaryRest(expr);
		}

		return expr;
	}
	
	/**
	 * Appends comma-separated expressions to exprCol. It adds nothing when the list is empty, that
	 * is at CloseBraceToken, EOF or SemicolonToken. The closing token is left for the caller to
	 * match.
	 */
	public final void exprList(Collection<JavaExpr> exprCol) throws JavaParserException {
		if (tokenList.lookup(0).equals(JavaToken.CloseBraceToken)) {
			return;
		}

		if (tokenList.lookup(0).equals(JavaToken.EOFToken)) {
			return;
		}

		if (tokenList.lookup(0).equals(JavaToken.SemicolonToken)) {
			return;
		}

		for (;;) {
			JavaExpr expr = expr();
			exprCol.add(expr);
			if (tokenList.lookup(0).equals(JavaToken.CommaToken)) {
				tokenList.match();
				continue;
			} else {
				break;
			}
		}
	}
	

}

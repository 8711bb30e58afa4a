package com.dornemex.youshang.leviathan.oql.parser;

import com.dornemex.youshang.leviathan.oql.OQLParserException;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAggregateExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAllColumnExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAnnotationExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBetweenExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLCaseExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExistsExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLInListExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLValueExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;

import java.util.Collection;

/**
 * Recursive-descent parser for OQL expressions over a shared token list. Each level has a plain
 * method that parses its operands and a Rest method that continues from an operand already parsed.
 * Tighter levels run first: multiplicative, additive, IN, relational, equality, AND, OR.
 */
public class OQLExprParser {
	private final OQLTokenList tokenList;

	public OQLExprParser(OQLTokenList tokList) {
		super();
		this.tokenList = tokList;
	}

	public OQLExprParser(OQLLexer lexer) throws OQLParserException {
		tokenList = new OQLTokenList(lexer);
	}

	public OQLExprParser(String text) throws OQLParserException {
		OQLLexer lexer = new OQLLexer(text);

		this.tokenList = new OQLTokenList(lexer);
	}

	public final OQLExpr expr() throws OQLParserException {
		// A bare leading '*' is taken as the all-columns marker and nothing after it is parsed.
		if (tokenList.lookup(0).equals(OQLToken.MulToken)) {
			tokenList.match();
			return new OQLAllColumnExpr();
		}

		OQLExpr expr = unary();

		// A comma right after the first operand ends this list element, so no operator levels are
		// applied.
		if (tokenList.lookup(0).equals(OQLToken.CommaToken)) {
			return expr;
		}

		return exprRest(expr);
	}

	/**
	 * The order is the precedence order. Each step wraps whatever the tighter steps built, so
	 * reordering these calls changes how mixed operators group.
	 */
	public final OQLExpr exprRest(OQLExpr expr) throws OQLParserException {
		expr = multiplicativeRest(expr);
		expr = additiveRest(expr);
		expr = inRest(expr);
		expr = relationalRest(expr);
		expr = equalityRest(expr);
		expr = andRest(expr);
		expr = orRest(expr);

		return expr;
	}

	/**
	 * Handles at most one annotation per call. It takes at most one "name = expr" parameter inside
	 * the parentheses, and an empty "()" is allowed. The same expr instance is returned, which is
	 * why callers can cast the result back.
	 */
	public final OQLExpr annotationRest(OQLExpr expr) throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.AtToken)) {
			tokenList.match();

			OQLAnnotationExpr annotation = new OQLAnnotationExpr();
			String name = this.name().toString();
			annotation.setName(name);

			if (tokenList.lookup(0).equals(OQLToken.OpenBraceToken)) { // (
				tokenList.match();

				if (!tokenList.lookup(0).equals(OQLToken.CloseBraceToken)) { // )
					String paramName = this.name().toString();
					tokenList.match(OQLToken.EqualToken);
					OQLExpr paramValue = expr();

					annotation.getParameters().put(paramName, paramValue);
				}
				tokenList.match(OQLToken.CloseBraceToken);
			}

			expr.getAnnotations().add(annotation);
		}

		return expr;
	}

	public final OQLIdentifierExpr identity() {
		String text = tokenList.lookup(0).value;
		tokenList.match(1); // identifier token type
		// Strips surrounding double quotes only when something lies between them. For example,
		// "\"a\"" becomes "a", while "\"\"" (length 2) keeps its quotes.
		if (text.length() > 2 && text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') {
			text = text.substring(1, text.length() - 1);
		}

		OQLIdentifierExpr nameExpr = new OQLIdentifierExpr(text);
		nameExpr = (OQLIdentifierExpr) annotationRest(nameExpr);
		return nameExpr;
	}

	/**
	 * Returns null when the current token is not an identifier, and nothing is consumed in that
	 * case.
	 */
	public final OQLExpr name() {
		OQLExpr nameExpr = null;

		if (tokenList.lookup(0).type == 1) { // identifier
			nameExpr = identity();

			nameExpr = nameRest(nameExpr);
		}

		return nameExpr;
	}

	/**
	 * Dotted names nest to the left. For example, a.b.c becomes Property(Property(a, b), c).
	 */
	public final OQLExpr nameRest(OQLExpr nameExpr) {
		if (tokenList.lookup(0).equals(OQLToken.PeriodToken)) {
			tokenList.match();
			OQLIdentifierExpr propertyName = identity();
			nameExpr = new OQLPropertyExpr(nameExpr, propertyName);
			nameExpr = nameRest(nameExpr);
		}

		return nameExpr;
	}

	/**
	 * Leaves the closing ')' for the caller to match. It adds nothing when the list is empty, that
	 * is, when ')' or end of input comes first.
	 */
	public final void exprList(Collection<OQLExpr> exprCol) throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.CloseBraceToken)) { // )
			return;
		}
		if (tokenList.lookup(0).equals(OQLToken.EOFToken)) {
			return;
		}

		OQLExpr expr = this.expr();
		exprCol.add(expr);

		while (tokenList.lookup(0).equals(OQLToken.CommaToken)) {// ,
			tokenList.match();
			expr = this.expr();
			exprCol.add(expr);
		}
	}

	/**
	 * Folds a minus sign directly before a numeric literal into a negative constant, consuming
	 * both tokens. The sign is prepended before parsing so the most negative long still parses.
	 * For example, "-5" gives int -5, and "-3000000000" is below Integer.MIN_VALUE and stays a
	 * long.
	 */
	public final OQLExpr unary() throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.MinusToken)) {
			// negative integer literal
			if (tokenList.lookup(1).type == 8) {
				long longValue = Long.parseLong("-" + tokenList.lookup(1).value);
				OQLValueExpr intExpr = longValue >= Integer.MIN_VALUE ? new OQLValueExpr((int) longValue) : new OQLValueExpr(longValue);
				tokenList.match();
				tokenList.match();
				return intExpr;
			} else if ((tokenList.lookup(1).type == 11 || tokenList.lookup(1).type == 10)) {
				// negative floating-point literal
				OQLValueExpr doubleExpr = new OQLValueExpr(Double.parseDouble("-" + tokenList.lookup(1).value));
				tokenList.match();
				tokenList.match();
				return doubleExpr;
			}
		}
		// A minus before anything other than a number is left for primary to handle.
		return primary();
	}

	/**
	 * Parses one operand, then hands it to primaryRest for member access, calls and IN.
	 */
	public final OQLExpr primary() throws OQLParserException {
		OQLExpr sql_expr = null;

		if (tokenList.lookup(0).equals(OQLToken.OpenBraceToken)) { // (
			tokenList.match();
			sql_expr = this.expr();
			tokenList.match(OQLToken.CloseBraceToken);
		}

		else if (tokenList.lookup(0).type == 1) { // identifier
			String text = tokenList.lookup(0).value;
			if (text.length() > 2 && text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') {
				text = text.substring(1, text.length() - 1);
			}
			sql_expr = new OQLIdentifierExpr(text);
			tokenList.match();
			sql_expr = (OQLIdentifierExpr) annotationRest(sql_expr);
		}

		else if (tokenList.lookup(0).equals(OQLToken.New)) {
			throw new OQLParserException("TODO");
		}

		else if (tokenList.lookup(0).type == 8) { // integer literal
			// Values in int range become Integer, larger ones become Long. For example, 2147483647
			// gives int and 2147483648 gives long.
			long longValue = Long.parseLong(tokenList.lookup(0).value);
			if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
				sql_expr = new OQLValueExpr((int) longValue);
			} else {
				sql_expr = new OQLValueExpr(longValue);
			}

			tokenList.match();
		} else if (tokenList.lookup(0).type == 10) { // floating-point literal
			sql_expr = new OQLValueExpr(Double.parseDouble(tokenList.lookup(0).value));
			tokenList.match();
		}

		else if (tokenList.lookup(0).type == 6) { // string literal
			sql_expr = new OQLValueExpr(tokenList.lookup(0).value);
			tokenList.match();
		}

		else if (tokenList.lookup(0).type == 7) { // string literal
			sql_expr = new OQLValueExpr(tokenList.lookup(0).value);
			tokenList.match();
		}

		else if (tokenList.lookup(0).type == 2) { // variant
			sql_expr = new OQLVariantExpr(tokenList.lookup(0).value);
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.TrueToken)) {
			sql_expr = new OQLValueExpr(true);
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.FalseToken)) {
			sql_expr = new OQLValueExpr(false);
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.CaseToken)) {
			// The expression before the first WHEN is optional. With it, the CASE compares that
			// value; without it, each WHEN is a condition. At least one WHEN...THEN and the
			// closing END are required, and ELSE is optional.
			OQLCaseExpr caseExpr = new OQLCaseExpr();
			tokenList.match();
			if (!tokenList.lookup(0).equals(OQLToken.WhenToken)) {
				caseExpr.setValueExpr(this.expr());
			}

			tokenList.match(OQLToken.WhenToken); // when
			OQLExpr testExpr = expr();
			tokenList.match(OQLToken.ThenToken); // then
			OQLExpr valueExpr = expr();
			caseExpr.getItems().add(new OQLCaseExpr.Item(testExpr, valueExpr));

			while (tokenList.lookup(0).equals(OQLToken.WhenToken)) {// when
				tokenList.match();
				testExpr = expr();
				tokenList.match(OQLToken.ThenToken); // then
				valueExpr = expr();
				caseExpr.getItems().add(new OQLCaseExpr.Item(testExpr, valueExpr));
			}

			if (tokenList.lookup(0).equals(OQLToken.ElseToken)) {// else
				tokenList.match();
				caseExpr.setElseExpr(this.expr());
			}

			tokenList.match(OQLToken.EndToken); // end
			sql_expr = caseExpr;
		}

		else if (tokenList.lookup(0).equals(OQLToken.ExistsToken)) {
			OQLExistsExpr existsExpr = new OQLExistsExpr();
			tokenList.match();
			tokenList.match(OQLToken.OpenBraceToken); // (
			existsExpr.setTargetSource(this.expr());
			tokenList.match(OQLToken.WhereToken);
			existsExpr.setConditin(this.expr());
			tokenList.match(OQLToken.CloseBraceToken); // )
			sql_expr = existsExpr;
		}

		else if (tokenList.lookup(0).equals(OQLToken.NotToken)) {
			tokenList.match();
			if (!tokenList.lookup(0).equals(OQLToken.ExistsToken)) {
				throw new OQLParserException("TODO");
			}
			OQLExistsExpr existsExpr = new OQLExistsExpr();
			existsExpr.setNot(true);

			tokenList.match();
			tokenList.match(OQLToken.OpenBraceToken); // (
			existsExpr.setTargetSource(this.expr());
			tokenList.match(OQLToken.WhereToken);
			existsExpr.setConditin(this.expr());
			tokenList.match(OQLToken.CloseBraceToken); // )
			sql_expr = existsExpr;
		}

		else if (tokenList.lookup(0).equals(OQLToken.AllToken)) {
			throw new OQLParserException("TODO");
		}

		else if (tokenList.lookup(0).equals(OQLToken.LeftToken)) {
			sql_expr = new OQLIdentifierExpr("LEFT");
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.RightToken)) {
			sql_expr = new OQLIdentifierExpr("RIGHT");
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.ConvertToken)) {
			sql_expr = new OQLIdentifierExpr("CONVERT");
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.NullIfToken)) {
			sql_expr = new OQLIdentifierExpr("NULLIF");
			tokenList.match();
		}

		else if (tokenList.lookup(0).equals(OQLToken.AnyToken)) {
			throw new OQLParserException("TODO");
		}

		else if (tokenList.lookup(0).equals(OQLToken.SomeToken)) {
			throw new OQLParserException("TODO");
		}

		else if (tokenList.lookup(0).equals(OQLToken.NullToken)) {
			tokenList.match();
			sql_expr = new OQLValueExpr(null);
		}

		else if (tokenList.lookup(0).equals(OQLToken.OpenCurlyBraceToken) || tokenList.lookup(0).equals(OQLToken.DateToken)
				|| tokenList.lookup(0).equals(OQLToken.TimeToken)
				|| tokenList.lookup(0).equals(OQLToken.TimeStampToken) && tokenList.lookup(1).type == 6) {
			throw new OQLParserException("TODO");
		} else if (tokenList.lookup(0).equals(OQLToken.SelectToken)) {
			throw new OQLParserException("TODO");
		} else if (tokenList.lookup(0).equals(OQLToken.PriorToken)) {
			throw new OQLParserException("TODO");
		} else {
			// Reports the offending token's value, type and position.
			throw new OQLParserException("ERROR. Token's value : " + tokenList.lookup(0).value + ", token's type : "
					+ tokenList.lookup(0).typename() + ", line " + tokenList.lookup(0).beginLine
					+ ", column " + tokenList.lookup(0).beginColumn);
		}

		return primaryRest(sql_expr);
	}

	/**
	 * Handles the postfix forms after an operand: ".*", ".method(args)", ".property", "name(args)"
	 * and IN. The dot forms recurse, so chains like a.b.c(1).d are consumed in full.
	 */
	public final OQLExpr primaryRest(OQLExpr expr) throws OQLParserException {
		if (expr == null) {
			throw new IllegalArgumentException("expr");
		}

		if (tokenList.lookup(0).equals(OQLToken.PeriodToken)) {
			tokenList.match();
			if (tokenList.lookup(0).equals(OQLToken.MulToken)) {
				new OQLIdentifierExpr("*");
				tokenList.match();
				expr = new OQLPropertyExpr(expr, "*");
			} else if (tokenList.lookup(1).equals(OQLToken.OpenBraceToken)) {
				String methodName = tokenList.lookup(0).value;
				tokenList.match();
				tokenList.match(OQLToken.OpenBraceToken); // (

				OQLMethodInvokeExpr methodInvokeExpr = new OQLMethodInvokeExpr(methodName);
				methodInvokeExpr.setOwner(expr);
				if (tokenList.lookup(0).equals(OQLToken.CloseBraceToken)) { // )
					tokenList.match();
				} else {
					this.exprList(methodInvokeExpr.getArguments());
					tokenList.match(OQLToken.CloseBraceToken);
				}
				expr = methodInvokeExpr;
			} else {
				OQLIdentifierExpr propertyName = identity();
				expr = new OQLPropertyExpr(expr, propertyName);
			}

			expr = primaryRest(expr);
		} else if (tokenList.lookup(0).equals(OQLToken.OpenBraceToken)) {
			if (expr instanceof OQLIdentifierExpr) {
				OQLIdentifierExpr identExpr = (OQLIdentifierExpr) expr;
				String method_name = identExpr.getName();
				tokenList.match();

				// The lexer's keyword table decides whether a call is an aggregate. An aggregate
				// takes a single argument with an optional ALL or DISTINCT. It is returned without
				// further postfix parsing, unlike an ordinary call.
				if (tokenList.lexer.keyword.isAggregateFunction(method_name)) {
					OQLExpr argument;
					OQLAggregateExpr aggregateExpr;
					if (tokenList.lookup(0).equals(OQLToken.AllToken)) {
						tokenList.match();
						argument = this.expr();
						aggregateExpr = new OQLAggregateExpr(method_name, OQLAggregateExpr.Option.ALL, argument);
					} else if (tokenList.lookup(0).equals(OQLToken.DistinctToken)) {
						tokenList.match();
						argument = this.expr();
						aggregateExpr = new OQLAggregateExpr(method_name, OQLAggregateExpr.Option.DISTINCT, argument);
					} else {
						argument = this.expr();
						aggregateExpr = new OQLAggregateExpr(method_name, argument);
					}

					tokenList.match(OQLToken.CloseBraceToken); // )
					return aggregateExpr;
				} else {
					OQLMethodInvokeExpr methodInvokeExpr = new OQLMethodInvokeExpr(method_name);
					if (!tokenList.lookup(0).equals(OQLToken.CloseBraceToken)) { // )
						this.exprList(methodInvokeExpr.getArguments());
					}
					tokenList.match(OQLToken.CloseBraceToken);
					return primaryRest(methodInvokeExpr);
				}

			} else {
				throw new OQLParserException("TODO", 0, 0);
			}
		} else if (tokenList.lookup(0).equals(OQLToken.InToken)) {
			expr = inRest(expr);
		}
		return expr;
	}

	public final OQLExpr equality() throws OQLParserException {
		OQLExpr expr = relational();

		return equalityRest(expr);
	}

	/**
	 * Right-nested: a = b = c becomes Equality(a, Equality(b, c)).
	 */
	public final OQLExpr equalityRest(OQLExpr expr) throws OQLParserException {
		OQLExpr rightExp;
		if (tokenList.lookup(0).equals(OQLToken.EqualToken)) {
			tokenList.match();
			rightExp = relational();
			rightExp = equalityRest(rightExp);
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Equality, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.NotEqualToken)) {
			tokenList.match();
			rightExp = relational();
			rightExp = equalityRest(rightExp);
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.NotEqual, rightExp);
		}
		return expr;
	}

	public final OQLExpr inRest(OQLExpr expr) throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.InToken)) {
			tokenList.match();

			tokenList.match(OQLToken.OpenBraceToken);
			if (tokenList.lookup(0).equals(OQLToken.SelectToken)) {
				throw new OQLParserException("TODO : " + expr + tokenList);
			} else {
				OQLInListExpr inListExpr = new OQLInListExpr(expr, false);
				this.exprList(inListExpr.getValues());
				expr = inListExpr;
			}

			tokenList.match(OQLToken.CloseBraceToken);
		}

		return expr;
	}

	public final OQLExpr additive() throws OQLParserException {
		OQLExpr expr = multiplicative();
		return additiveRest(expr);
	}

	/**
	 * Left-associative through the recursive call on the built node. For example, 10 - 3 - 2
	 * becomes Subtract(Subtract(10, 3), 2), which is 5, not 9.
	 */
	public final OQLExpr additiveRest(OQLExpr expr) throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.PlusToken)) {
			tokenList.match();
			OQLExpr rightExp = multiplicative();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Add, rightExp);

			expr = additiveRest(expr);
		} else if (tokenList.lookup(0).equals(OQLToken.ConcatOpToken)) {
			tokenList.match();
			OQLExpr rightExp = multiplicative();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Concat, rightExp);

			expr = additiveRest(expr);
		} else if (tokenList.lookup(0).equals(OQLToken.MinusToken)) {
			tokenList.match();
			OQLExpr rightExp = multiplicative();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Subtract, rightExp);

			expr = additiveRest(expr);
		}
		return expr;
	}

	public final OQLExpr multiplicative() throws OQLParserException {
		OQLExpr expr = unary();
		return multiplicativeRest(expr);
	}

	/**
	 * Left-associative, the same way as additiveRest. For example, 8 / 4 / 2 is ((8 / 4) / 2),
	 * which is 1.
	 */
	public final OQLExpr multiplicativeRest(OQLExpr expr) throws OQLParserException {
		OQLExpr rightExp;
		if (tokenList.lookup(0).equals(OQLToken.MulToken)) {
			tokenList.match();
			rightExp = unary();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Multiply, rightExp);
			expr = multiplicativeRest(expr);
		} else if (tokenList.lookup(0).equals(OQLToken.DivToken)) {
			tokenList.match();
			rightExp = unary();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Divide, rightExp);
			expr = multiplicativeRest(expr);
		} else if (tokenList.lookup(0).equals(OQLToken.ModToken)) {
			tokenList.match();
			rightExp = unary();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Modulus, rightExp);
			expr = multiplicativeRest(expr);
		}
		return expr;
	}

	public final OQLExpr and() throws OQLParserException {
		OQLExpr expr = equality();

		return andRest(expr);
	}

	/**
	 * The right side is parsed by equality, so comparisons bind tighter than AND.
	 */
	public final OQLExpr andRest(OQLExpr expr) throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.AndToken)) {
			tokenList.match();
			OQLExpr rightExp = equality();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.BooleanAnd, rightExp);
			expr = andRest(expr);
		}
		return expr;
	}

	public final OQLExpr or() throws OQLParserException {
		OQLExpr expr = and();
		return orRest(expr);
	}

	/**
	 * The right side is parsed by and, so AND binds tighter than OR. For example, a OR b AND c
	 * becomes Or(a, And(b, c)).
	 */
	public final OQLExpr orRest(OQLExpr expr) throws OQLParserException {
		if (tokenList.lookup(0).equals(OQLToken.OrToken)) {
			tokenList.match();
			OQLExpr rightExp = and();
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.BooleanOr, rightExp);
			expr = orRest(expr);
		}
		return expr;
	}

	// 关系操作符 : < > <= >= !< !>

	public final OQLExpr relational() throws OQLParserException {
		OQLExpr expr = additive();
		return relationalRest(expr);
	}

	/**
	 * Comparison operators nest to the right and return at once. LIKE can be followed by ESCAPE,
	 * whose operand is parsed by primary.
	 */
	public final OQLExpr relationalRest(OQLExpr expr) throws OQLParserException {
		OQLExpr rightExp;
		if (tokenList.lookup(0).equals(OQLToken.LessThanToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.LessThan, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.LessThanOrEqualToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.LessThanOrEqual, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.GreaterThanToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.GreaterThan, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.GreaterThanOrEqualToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.GreaterThanOrEqual, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.NotLessThanToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.NotLessThan, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.NotGreaterThanToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.NotGreaterThan, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.LessThanOrGreaterThanToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			return new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.LessThanOrGreater, rightExp);
		} else if (tokenList.lookup(0).equals(OQLToken.LikeToken)) {
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Like, rightExp);

			if (tokenList.lookup(0).equals(OQLToken.EscapeToken)) {
				tokenList.match();
				rightExp = primary();
				expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Escape, rightExp);
			}
		} else if (tokenList.lookup(0).equals(OQLToken.NotToken)) {
			// NOT is examined only together with the token after it, and NOT LIKE is the default.
			// NOT IN and NOT BETWEEN return from inside this block.
			OQLBinaryOpExpr.Operator opType = OQLBinaryOpExpr.Operator.NotLike;
			if (!tokenList.lookup(1).equals(OQLToken.LikeToken)) {
				if (tokenList.lookup(1).equals(OQLToken.InToken)) { // not in
					tokenList.match();
					tokenList.match();
					tokenList.match(OQLToken.OpenBraceToken); // (
					if (tokenList.lookup(0).equals(OQLToken.SelectToken)) { // select stmt
						throw new OQLParserException("TODO");
					} else {
						OQLInListExpr inListExpr = new OQLInListExpr(expr, true);
						this.exprList(inListExpr.getValues());
						expr = inListExpr;
					}
					tokenList.match(OQLToken.CloseBraceToken); // )

					// After NOT IN (...), parsing continues at this level, so a further comparison
					// can follow the list.
					expr = relationalRest(expr);
					return expr;
				} else if (tokenList.lookup(1).equals(OQLToken.BetweenToken)) {
					tokenList.match(); // not
					tokenList.match(); // between

					// The bounds are parsed by unary only, so the AND that follows is read as
					// BETWEEN's separator rather than a boolean AND. Arithmetic in a bound has to
					// be put in parentheses.
					OQLExpr beginExpr = unary();
					tokenList.match(OQLToken.AndToken);
					OQLExpr endExpr = unary();

					expr = new OQLBetweenExpr(expr, beginExpr, endExpr, true);

					expr = relationalRest(expr);
					return expr;
				} else if (tokenList.lookup(1).equals(OQLToken.NullToken)) {
					return expr;
				} else {
					throw new OQLParserException("TODO");
				}
			}

			tokenList.match();
			tokenList.match();
			rightExp = additive();
			rightExp = relationalRest(rightExp);
			expr = new OQLBinaryOpExpr(expr, opType, rightExp);

			if (opType == OQLBinaryOpExpr.Operator.Like || opType == OQLBinaryOpExpr.Operator.NotLike) {
				if (tokenList.lookup(0).equals(OQLToken.EscapeToken)) {
					tokenList.match();
					rightExp = primary();
					expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Escape, rightExp);
				}
			}
		} else if (tokenList.lookup(0).equals(OQLToken.BetweenToken)) {
			tokenList.match(); // between

			OQLExpr beginExpr = unary();
			tokenList.match(OQLToken.AndToken);
			OQLExpr endExpr = unary();

			expr = new OQLBetweenExpr(expr, beginExpr, endExpr, false);
		} else if (tokenList.lookup(0).equals(OQLToken.IsToken)) {
			tokenList.match();// is

			if (tokenList.lookup(0).equals(OQLToken.NotToken)) {
				tokenList.match();// not
				tokenList.match(OQLToken.NullToken);
				expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.IsNot, new OQLValueExpr(null));
			} else {
				tokenList.match(OQLToken.NullToken);
				expr = new OQLBinaryOpExpr(expr, OQLBinaryOpExpr.Operator.Is, new OQLValueExpr(null));
			}
		}
		return expr;
	}
}

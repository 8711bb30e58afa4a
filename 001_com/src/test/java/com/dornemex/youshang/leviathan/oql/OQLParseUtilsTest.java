/*
 * Checks that OQL text parses into the expected tree and prints back through toString. Printing
 * writes SELECT, WHERE, AS and the like in upper case, quotes aliases, keeps #x#, $x$ and ?
 * variables as written, and wraps most right operands of AND and OR in parentheses. The tests
 * check that printed text parses back to the same tree. They also pin operator binding: AND over
 * OR, with IN, NOT IN, BETWEEN and LIKE ... ESCAPE each acting as one comparison.
 */
package com.dornemex.youshang.leviathan.oql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAnnotationExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr.Operator;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLValueExpr;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.parser.OQLLexer;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;

import org.junit.Test;

public class OQLParseUtilsTest {

	@Test
	public void parseAndPrintBack() {
		assertEquals("SELECT id, name AS \"n\" WHERE number = #number# ORDER BY name DESC  limit 10, 20",
				OQLParseUtils.parseQueryStatement("select id, name as n where number = #number# order by name desc limit 10, 20").toString());
		assertEquals("UPDATE SET name = $name$, remark = 'x' WHERE id = ?",
				OQLParseUtils.parseUpdateStatement("UPDATE SET name = $name$, remark = 'x' WHERE id = ?").toString());
		assertEquals("DELETE WHERE id IN (1, 2) LIMIT 5",
				OQLParseUtils.parseDeleteStatement("DELETE WHERE id IN (1,2) LIMIT 5").toString());
		// parseStatement accepts a bare WHERE clause; the printed form starts with a space and
		// writes the null literal in lower case.
		assertEquals(" WHERE a IS NOT null", OQLParseUtils.parseStatement("WHERE a IS NOT NULL").toString());
		// parseExpr skips a leading WHERE and returns only the condition tree; the LIKE on the
		// right of AND gains parentheses.
		assertEquals("COUNT(DISTINCT a) > 1 AND (b LIKE 'x%')", OQLParseUtils.parseExpr("WHERE COUNT(DISTINCT a) > 1 AND b LIKE 'x%'").toString());
		assertEquals("(a + 1) * 2 NOT BETWEEN 1 AND 5", OQL.expr_("(a + 1) * 2 NOT BETWEEN 1 AND 5").toString());
	}

	@Test
	public void parserCasesAndPrecedence() {
		// AND binds tighter than OR; a printed left operand keeps its parentheses and reads back the same
		OQLBinaryOpExpr expr = (OQLBinaryOpExpr) OQLParseUtils.parseExpr("(a = 1 OR b = 2) AND c = 3");
		assertEquals(Operator.BooleanAnd, expr.getOperator());
		// Trace: the left operand keeps its source parentheses with its own right operand b = 2
		// wrapped, and the top-level right operand c = 3 is wrapped too.
		assertEquals("(a = 1 OR (b = 2)) AND (c = 3)", expr.toString());
		OQLBinaryOpExpr again = (OQLBinaryOpExpr) OQLParseUtils.parseExpr(expr.toString());
		assertEquals(Operator.BooleanAnd, again.getOperator());
		assertEquals(Operator.BooleanOr, ((OQLBinaryOpExpr) again.getLeft()).getOperator());
		// Without parentheses AND binds first, so the root of a = 1 OR b = 2 AND c = 3 is the OR.
		assertEquals(Operator.BooleanOr, ((OQLBinaryOpExpr) OQLParseUtils.parseExpr("a = 1 OR b = 2 AND c = 3")).getOperator());
		assertEquals("a - (b - c)", OQLParseUtils.parseExpr("a - (b - c)").toString());

		// a doubled quote is one quote in the value
		OQLBinaryOpExpr text = (OQLBinaryOpExpr) OQLParseUtils.parseExpr("name = 'it''s'");
		// getValue holds the unescaped text, and toString doubles the quote again.
		assertEquals("it's", ((OQLValueExpr) text.getRight()).getValue());
		assertEquals("name = 'it''s'", text.toString());

		// dotted annotation name with a parameter
		OQLPropertyExpr prop = (OQLPropertyExpr) OQLParseUtils.parseExpr(
				"typeNumber@com.x.ForeignKeyField(targetType = metadata.x.AssistanceType.class).name");
		// The annotation attaches to the owner property typeNumber, with its dotted name kept and
		// its parameter stored as an expression; the printed path drops it.
		OQLAnnotationExpr annotation = prop.getOwner().getAnnotations().get(0);
		assertEquals("com.x.ForeignKeyField", annotation.getName());
		assertEquals("metadata.x.AssistanceType.class", annotation.getParameters().get("targetType").toString());
		assertEquals("typeNumber.name", prop.toString());

		// x.foo(args) keeps its owner
		OQLMethodInvokeExpr call = (OQLMethodInvokeExpr) OQLParseUtils.parseExpr("x.foo(1, 'b')");
		assertEquals("x", call.getOwner().toString());
		assertEquals("x.foo(1, 'b')", call.toString());

		OQLExpr variants = OQLParseUtils.parseExpr("a IN (#list#) AND b = $b$");
		// Both #list# and $b$ variables print as written.
		assertEquals("a IN (#list#) AND (b = $b$)", variants.toString());
	}

	@Test
	public void inGroupsLikeNotInAndBetween() {
		// IN binds like any comparison, as NOT IN and BETWEEN do: the AND before it is done before the OR after it
		for (String oql : new String[] { "a = 1 AND b IN (1, 2) OR c = 3", "a = 1 AND b NOT IN (1, 2) OR c = 3",
				"a = 1 AND b BETWEEN 1 AND 2 OR c = 3", "(a = 1 AND b IN (1, 2)) OR c = 3" }) {
			// Each case must come out as (left AND-tree) OR c = 3.
			OQLBinaryOpExpr expr = (OQLBinaryOpExpr) OQLParseUtils.parseExpr(oql);
			assertEquals(oql, Operator.BooleanOr, expr.getOperator());
			assertEquals(oql, Operator.BooleanAnd, ((OQLBinaryOpExpr) expr.getLeft()).getOperator());
			assertEquals(oql, "c = 3", expr.getRight().toString());
		}
		// Only the OR's right operand c = 3 is wrapped; the IN comparison on the right of the AND
		// prints bare.
		assertEquals("a = 1 AND b IN (1, 2) OR (c = 3)", OQLParseUtils.parseExpr("a = 1 AND b IN (1, 2) OR c = 3").toString());
		assertEquals(" WHERE number = 'A' AND typeNumber IN ('T1') OR (name = 'x')",
				OQLParseUtils.parseQueryStatement("WHERE number = 'A' AND typeNumber IN ('T1') OR name = 'x'").toString());

		// IN first, or after an OR
		OQLBinaryOpExpr expr = (OQLBinaryOpExpr) OQLParseUtils.parseExpr("b IN (1) AND a = 1 OR c = 3");
		assertEquals(Operator.BooleanOr, expr.getOperator());
		assertEquals("b IN (1) AND (a = 1)", expr.getLeft().toString());
		expr = (OQLBinaryOpExpr) OQLParseUtils.parseExpr("a = 1 OR b IN (1) AND c = 3");
		assertEquals(Operator.BooleanOr, expr.getOperator());
		// Here the AND forms the right operand of the OR.
		assertEquals("b IN (1) AND (c = 3)", expr.getRight().toString());
	}

	@Test
	public void distinctPrintedBack() {
		String oql = "SELECT DISTINCT typeNumber WHERE number = 'A'";
		assertEquals(oql, OQLParseUtils.parseQueryStatement(oql).toString());
		// Parsing the printed text again gives the same text, so DISTINCT survives a round trip,
		// and without DISTINCT none is added.
		assertEquals(oql, OQLParseUtils.parseQueryStatement(OQLParseUtils.parseQueryStatement(oql).toString()).toString());
		assertEquals("SELECT typeNumber WHERE number = 'A'", OQLParseUtils.parseQueryStatement("SELECT typeNumber WHERE number = 'A'").toString());
	}

	@Test
	public void whereBeforeGroupBy() {
		// The printer keeps the clause order WHERE, GROUP BY, HAVING, ORDER BY.
		String oql = "SELECT typeNumber, COUNT(id) WHERE name = 'a' GROUP BY typeNumber HAVING COUNT(id) > 1 ORDER BY typeNumber";
		assertEquals(oql, OQLParseUtils.parseQueryStatement(oql).toString());
	}

	@Test
	public void likeEscapeNegativeNumbersAndEqualTokens() {
		// the escape operand is one literal: the AND/OR after it joins the whole LIKE
		OQLBinaryOpExpr like = (OQLBinaryOpExpr) OQLParseUtils.parseExpr("name LIKE 'a!%' ESCAPE '!' AND id = 1");
		assertEquals(Operator.BooleanAnd, like.getOperator());
		// ESCAPE '!' stays inside the LIKE, which is the left operand of the AND.
		assertEquals("name LIKE 'a!%' ESCAPE '!'", like.getLeft().toString());
		like = (OQLBinaryOpExpr) OQLParseUtils.parseExpr("name NOT LIKE 'a!%' ESCAPE '!' OR id = 1");
		assertEquals(Operator.BooleanOr, like.getOperator());

		// A minus sign before a number is read as part of the literal, in BETWEEN bounds and on
		// the left of a comparison.
		assertEquals("id BETWEEN -5 AND 5", OQLParseUtils.parseExpr("id BETWEEN -5 AND 5").toString());
		assertEquals("id NOT BETWEEN -10 AND -1", OQLParseUtils.parseExpr("id NOT BETWEEN -10 AND -1").toString());
		assertEquals("-5 < id", OQLParseUtils.parseExpr("-5 < id").toString());

		OQLLexer lexer = new OQLLexer("'x' 'x'");
		// Two separately lexed tokens with the same text compare equal under equals.
		assertTrue(lexer.next().equals(lexer.next()));
	}
}

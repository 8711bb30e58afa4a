package com.dornemex.youshang.leviathan.domain.javascript.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.BinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.UnaryExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JavaScriptParserTest {

	@Test
	public void parseAndPrint() throws Exception {
		assertEquals("a.b(1, \"x\")[i].c = new Date(0)",
				JavaScriptParserUtils.parseExpr("a.b(1, 'x')[i].c = new Date(0)").toString());
		assertEquals("f(a, [1, 2.5, true, null])", new JavaExprParser("f(a, [1, 2.5, true, null])").expr().toString());

		String script = "// counter\nvar n = 0;\nfor (var x in list) {\n\tif (x) {\n\t\tbreak;\n\t} else {\n\t\tn = x; // last\n\t}\n}\n";
		List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
		new JavaScriptStmtParser(new JavaScriptLexer(script, false)).parseStatementList(statements);
		StringBuilder buf = new StringBuilder();
		for (JavaScriptStatement statement : statements) {
			buf.append(statement).append("\n");
		}
		assertEquals(script, buf.toString());
	}

	@Test
	public void parserLexerAndPrinterSlips() {
		// bitXorRest / bitOr
		assertEquals("a ^ b ^ c", JavaScriptParserUtils.parseExpr("a ^ b ^ c").toString());
		assertEquals("a && (b ^ c)", JavaScriptParserUtils.parseExpr("a && b ^ c").toString());
		// unary operand
		BinaryOpExpr and = (BinaryOpExpr) JavaScriptParserUtils.parseExpr("!a && b");
		assertTrue(and.getLeft() instanceof UnaryExpr);
		assertEquals("!(a && b)", JavaScriptParserUtils.parseExpr("!(a && b)").toString());
		// number and regex at index 0, regex look-ahead at the end
		assertEquals("-1", JavaScriptParserUtils.parseExpr("-1").toString());
		assertEquals("/ab+/g", JavaScriptParserUtils.parseExpr("/ab+/g").toString());
		assertEquals("(a + 1) / 2", JavaScriptParserUtils.parseExpr("(a+1)/2").toString());
		// left operand of BinaryOpExpr
		assertEquals("(a + b) * c", JavaScriptParserUtils.parseExpr("(a+b)*c").toString());
	}
}

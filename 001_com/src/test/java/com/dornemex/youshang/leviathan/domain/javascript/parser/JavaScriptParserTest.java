package com.dornemex.youshang.leviathan.domain.javascript.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.AssignExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.BinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ConditionalExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.MethodInvokeExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.NewExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PropertyExpr;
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

	private void reparse(String expected, String text) {
		String printed = JavaScriptParserUtils.parseExpr(text).toString();
		assertEquals(expected, printed);
		assertEquals(expected, JavaScriptParserUtils.parseExpr(printed).toString());
	}

	@Test
	public void groupingLiteralsAndStringsSurviveReparse() {
		// 1. after ), ], an identifier or a number, / divides
		reparse("((p + q) / 2) + (r / s)", "(p + q)/2 + r/s");
		reparse("10 / 4 / 5", "10/4/5");
		reparse("(x[0] / 2) + (y / 3)", "x[0]/2 + y/3");
		reparse("s.replace(/a/g, \"b\")", "s.replace(/a/g, 'b')");
		// 2. shifts group left to right
		reparse("(1 << 2) >> 1", "1 << 2 >> 1");
		// 3. the conditional binds looser than every binary operator
		reparse("n > 0 ? \"pos\" : \"neg\"", "n > 0 ? 'pos' : 'neg'");
		assertTrue(JavaScriptParserUtils.parseExpr("n > 0 ? 'pos' : 'neg'") instanceof ConditionalExpr);
		// 4. assignment groups right to left
		reparse("a = b = 3", "a = b = 3");
		assertTrue(((AssignExpr) JavaScriptParserUtils.parseExpr("a = b = 3")).getValue() instanceof AssignExpr);
		// 5. new X(args) ends at its argument list
		reparse("new StringBuilder(\"ab\").append(\"c\")", "new StringBuilder('ab').append('c')");
		MethodInvokeExpr append = (MethodInvokeExpr) JavaScriptParserUtils.parseExpr("new StringBuilder('ab').append('c')");
		assertTrue(((PropertyExpr) append.getOwner()).getOwner() instanceof NewExpr);
		// 6. a same-priority right operand keeps its parentheses
		reparse("a - (b - c)", "a - (b - c)");
		reparse("k / (m / n)", "k / (m / n)");
		// 7. a decimal prints as written
		reparse("0.1", "0.1");
		// 8. strings are escaped
		reparse("\"say \\\"hi\\\" \\\\ \\u0001\"", "'say \"hi\" \\\\ \\u0001'");
		// 9. a conditional or an assignment operand keeps its parentheses
		reparse("(n > 0 ? 1 : 2) + 3", "(n > 0 ? 1 : 2) + 3");
		reparse("1 + (x = 3)", "1 + (x = 3)");
		// 10. comparisons group left to right
		reparse("(a == b) != c", "a == b != c");
		// 11. two minus signs keep their parentheses
		reparse("-(-1)", "-(-1)");
		// 12. a signed exponent
		reparse("1.5e-7 * 2", "1.5e-7 * 2");
		// 13. a looser owner, unary operand or condition keeps its parentheses
		String looser = "((a = b) ? (x + y)[0] : (c ? d : e)(1)) ? (-f).g : typeof (h ? i : j)";
		reparse(looser, looser);
		// 14. instanceof binds tighter than ==
		reparse("a == (b instanceof C)", "a == b instanceof C");
	}

	@Test
	public void longLiteralsKeepTheirValue() {
		assertEquals("2863311530", JavaScriptParserUtils.parseExpr("0xaaaaaaaaL").toString());
		assertEquals("4294967295", JavaScriptParserUtils.parseExpr("0xffffffffL").toString());
		assertEquals("5000000000 + 4294967296", JavaScriptParserUtils.parseExpr("5000000000L + 0x100000000L").toString());
	}

	@Test
	public void deleteAndLabelStatementsPrint() {
		assertEquals("delete o.k", new com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.DeleteStatement(null,
				new com.dornemex.youshang.leviathan.domain.javascript.ast.expr.IdentifierExpr("o"), "k", null).toString());
		// a label whose statement is not set yet labels an empty statement
		com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LabelStatement label =
				new com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LabelStatement(null, null);
		label.setName("outer");
		assertEquals("outer:" + System.getProperty("line.separator") + "\t;", label.toString());
	}

	@Test
	public void lexerReadsEscapesDollarNamesAndLinesAfterComments() throws Exception {
		// an octal or an unlisted escape in a single-quoted string
		assertEquals("\"a\\u0000b\" + \"a\\\\/b\"", JavaScriptParserUtils.parseExpr("'a\\0b' + 'a\\/b'").toString());
		// a dollar sign inside a name
		assertEquals("a$b + 1", JavaScriptParserUtils.parseExpr("a$b + 1").toString());
		// string tokens of the same text are equal
		JavaScriptLexer lexer = new JavaScriptLexer("'x' 'x'");
		assertTrue(lexer.next().equals(lexer.next()));
		// the lines of a line comment and of a block comment are counted
		assertEquals(4, new JavaScriptLexer("// a\n/* b\nc */\nd").next().beginLine);
	}

	@Test
	public void blankLinesAndCommentsStayInPlace() throws Exception {
		// a single or labelled statement followed by a blank line
		assertEquals("x = 1;", new JavaScriptStmtParser("x = 1;\n\ny = 2;").parseStatement(null, (JavaScriptStatement) null).toString());
		assertEquals("outer:\n\tx = 1;", new JavaScriptStmtParser("outer: x = 1;\n\ny = 2;").parseStatement(null, (JavaScriptStatement) null).toString());
		// blank lines and comment lines, and a comment at the very end
		String script = "a = 1; // one\n\nb = 2;\n// two\nc = 3; // last";
		List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
		new JavaScriptStmtParser(new JavaScriptLexer(script, false)).parseStatementList(statements);
		StringBuilder buf = new StringBuilder();
		for (JavaScriptStatement statement : statements) {
			buf.append(statement).append("\n");
		}
		assertEquals(script + "\n", buf.toString());
	}
}

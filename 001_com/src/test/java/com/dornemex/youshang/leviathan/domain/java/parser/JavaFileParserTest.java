package com.dornemex.youshang.leviathan.domain.java.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.tools.ToolProvider;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaConstrutor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaField;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaCharExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaConditionalExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaDoubleExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaFileParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JavaFile parse(String source) throws Exception {
		File file = tmp.newFile("Demo.java");
		FileUtils.writeStringToFile(file, source, "UTF-8");
		JavaFileParser parser = new JavaFileParser(new JavaSource(file));
		parser.parse();
		return parser.getJavaFile();
	}

	private static String expr(String text) {
		return new JavaExprParser(text).expr().toString();
	}

	@Test
	public void parseAndPrint() throws Exception {
		JavaFile javaFile = parse("package demo;\nimport java.util.List;\n"
				+ "public class Demo {\n\tprivate int count = 1;\n"
				+ "\tpublic int add(int x) {\n\t\treturn count + x;\n\t}\n}\n");
		assertEquals("demo", javaFile.getPackageName());
		assertEquals("java.util.List", javaFile.getImports().get(0).getName());
		JavaClass type = (JavaClass) javaFile.getTypes().get(0);
		assertEquals("Demo", type.getName());
		assertEquals(2, type.getMembers().size());
		assertEquals("add", ((JavaMethod) type.getMembers().get(1)).getName());

		String text = javaFile.toString();
		assertTrue(text, text.contains("private int count = 1;"));
		assertTrue(text, text.contains("public int add(int x) {"));
		StringWriter writer = new StringWriter();
		javaFile.output(writer);
		assertEquals(text, writer.toString());
		File written = javaFile.write(tmp.newFolder("out"));
		assertEquals("Demo.java", written.getName());
		assertTrue(FileUtils.readFileToString(written, "UTF-8").contains("return count + x;"));
	}

	@Test
	public void visitor() throws Exception {
		JavaFile javaFile = parse("class Demo {\n\tvoid run() {\n\t\tSystem.out.println(\"a\" + \"b\");\n\t}\n}\n");
		final List<String> strings = new ArrayList<String>();
		javaFile.accept(new JavaASTNodeVisitor() {
			@Override
			public boolean visit(JavaStringExpr node) {
				strings.add(node.getValue());
				return true;
			}
		});
		assertEquals("[a, b]", strings.toString());
	}

	@Test
	public void parserSlips() throws Exception {
		// unary operators and casts take only their operand
		assertEquals("!a && b", expr("!a && b"));
		assertEquals("(int) x + 1", expr("(int) x + 1"));
		assertEquals("-x * 2", expr("-x * 2"));

		// a decimal without suffix is a double, with f a float
		JavaExpr pi = new JavaExprParser("3.141592653589793").expr();
		assertTrue(pi instanceof JavaDoubleExpr);
		assertEquals(Math.PI, ((JavaDoubleExpr) pi).getValue(), 0);
		assertEquals("1.5f", expr("1.5f"));
		assertEquals("-1.5f", expr("-1.5f"));

		// >>, << at the end of the text and - at index 0
		assertEquals(">>", nextValue("a >>", 1));
		assertEquals("<<", nextValue("a <<", 1));
		assertEquals("-1", nextValue("-1", 0));
	}

	private static String nextValue(String text, int index) {
		JavaLexer lexer = new JavaLexer(text);
		JavaToken token = lexer.next();
		for (int i = 0; i < index; i++) {
			token = lexer.next();
		}
		return token.value;
	}

	@Test
	public void printerSlips() throws Exception {
		// operands are parenthesized where the tree needs it
		assertEquals("(a + b) * c", expr("(a + b) * c"));
		assertEquals("x - (y - 1)", expr("x - (y - 1)"));

		// default: statements kept, abstract and interface methods have no body
		String text = parse("abstract class Demo {\n\tabstract int get();\n"
				+ "\tint sign(int x) {\n\t\tswitch (x) {\n\t\tcase 0 :\n\t\t\treturn 0;\n"
				+ "\t\tdefault :\n\t\t\treturn 1;\n\t\t}\n\t}\n}\ninterface Shape {\n\tdouble area();\n}\n").toString();
		assertTrue(text, text.contains("default :\n\t\t\treturn 1;"));
		assertTrue(text, text.contains("abstract int get();"));
		assertTrue(text, text.contains("double area();"));

		// literals are escaped
		assertEquals("\"q\\\"b\\\\s\\n\\u0001\"", new JavaStringExpr("q\"b\\s\n\u0001").toString());
		assertEquals("'\\12'", new JavaCharExpr('\n').toString());
		assertEquals("'\\''", new JavaCharExpr('\'').toString());
	}

	/** prints the parsed text, checks that the printed text reads back to the same print */
	private static String reprint(String text) {
		String printed = expr(text);
		assertEquals(text + " reprinted", printed, expr(printed));
		return printed;
	}

	@Test
	public void printKeepsMeaning() throws Exception {
		// an operand that binds looser than its place keeps its parentheses
		assertEquals("(line = r.readLine()) != null", reprint("(line = r.readLine()) != null"));
		assertEquals("\"q\" + (t ? 1 : 2)", reprint("\"q\" + (t ? 1 : 2)"));
		assertEquals("(\"ab\" + \"c\").length()", reprint("(\"ab\" + \"c\").length()"));
		assertEquals("(String) (t ? a : b)", reprint("(String) (t ? a : b)"));
		assertEquals("(-a).b()", reprint("(-a).b()"));
		assertEquals("(a + b)[0]", reprint("(a + b)[0]"));
		assertEquals("(a ? b : c).d", reprint("(a ? b : c).d"));
		assertEquals("(a ? b : c) ? d : e", reprint("(a ? b : c) ? d : e"));
		assertEquals("a ? b : (c = d)", reprint("a ? b : (c = d)"));
		assertEquals("!(o instanceof String)", reprint("!(o instanceof String)"));
		assertEquals("(t ? a : b) instanceof String", reprint("(t ? a : b) instanceof String"));
		// and none where it binds tighter
		assertEquals("x = t ? 1 : 2", reprint("x = t ? 1 : 2"));
		assertEquals("a ? b : c ? d : e", reprint("a ? b : c ? d : e"));
		assertEquals("n += s.length() > 0 ? 1 : 0", reprint("n += s.length() > 0 ? 1 : 0"));

		// a double literal stays a double of the same value
		assertEquals("1 / 2.0", reprint("1 / 2.0"));
		assertEquals("3.0", reprint("3d"));
		assertEquals("0.1", reprint("0.1"));
		assertEquals("3.141592653589793", reprint("3.141592653589793"));
		assertEquals("10000000000.0", new JavaDoubleExpr(1e10).toString());
		assertEquals(0.00001, Double.parseDouble(reprint("0.00001")), 0);

		// an octal literal
		assertEquals("63", reprint("077"));
		assertEquals("-63", reprint("-077"));
		assertEquals("0", reprint("0"));
	}

	@Test
	public void parseGroups() throws Exception {
		// shifts group left to right
		JavaBinaryOpExpr shift = (JavaBinaryOpExpr) new JavaExprParser("1 << 2 >> 1").expr();
		assertEquals(JavaBinaryOpExpr.Operator.RightShift, shift.getOperator());
		assertEquals("1 << 2", shift.getLeft().toString());
		assertEquals("(1 << 2) >> 1", reprint("1 << 2 >> 1"));

		// the conditional binds looser than every binary operator
		JavaConditionalExpr conditional = (JavaConditionalExpr) new JavaExprParser("n > 0 ? 1 : 2").expr();
		assertEquals("n > 0", conditional.getExpr().toString());
		assertEquals("n > 0 ? 1 : 2", reprint("n > 0 ? 1 : 2"));
		assertTrue(new JavaExprParser("a || b ? c : d").expr() instanceof JavaConditionalExpr);

		// assignment groups right to left
		JavaAssignExpr assign = (JavaAssignExpr) new JavaExprParser("a = b = 3").expr();
		assertEquals("a", assign.getName().toString());
		assertTrue(assign.getValue() instanceof JavaAssignExpr);
		assertEquals("a = b = 3", reprint("a = b = 3"));
		assertEquals("a += (b -= 2)", reprint("a += b -= 2"));

		// == and != group left to right
		assertEquals("(a == b) != c", reprint("a == b != c"));
		assertEquals("a == (b != c)", reprint("a == (b != c)"));
	}

	private static final String TYPES = "package demo;\n\n"
			+ "import java.io.BufferedReader;\nimport java.io.IOException;\nimport java.io.StringReader;\n\n"
			+ "public class Levels {\n"
			+ "\tpublic enum Level {\n\t\tLOW(1), HIGH(9);\n"
			+ "\t\tprivate final int weight;\n"
			+ "\t\tLevel(int weight) {\n\t\t\tthis.weight = weight;\n\t\t}\n"
			+ "\t\tpublic int getWeight() {\n\t\t\treturn weight;\n\t\t}\n\t}\n"
			+ "\tpublic interface Rule {\n\t\tboolean accept(String line);\n\t}\n"
			+ "\tpublic interface Both extends Runnable, Comparable<Object> {\n\t}\n"
			+ "\t@Deprecated\n\tpublic static class Old {\n\t}\n"
			+ "\tprivate final String[] parts;\n"
			+ "\tpublic Levels(String... parts) {\n\t\tthis.parts = parts;\n\t}\n"
			+ "\tpublic static int count(String text) throws IOException {\n"
			+ "\t\tBufferedReader r = new BufferedReader(new StringReader(text));\n"
			+ "\t\tString line;\n\t\tint n = 0;\n"
			+ "\t\twhile ((line = r.readLine()) != null) {\n\t\t\tn += line.length() > 0 ? 1 : 0;\n\t\t}\n"
			+ "\t\treturn n * Level.HIGH.getWeight() + new Levels(\"a\", \"b\").parts.length;\n\t}\n"
			+ "\tpublic static double half() {\n\t\treturn 1 / 2.0;\n\t}\n"
			+ "\tenum Op {\n\t\tADD(\"+\") {\n\t\t\tint apply(int a, int b) {\n\t\t\t\treturn a + b;\n\t\t\t}\n\t\t}, MUL(\"*\");\n"
			+ "\t\tfinal String sign;\n\t\tOp(String sign) {\n\t\t\tthis.sign = sign;\n\t\t}\n"
			+ "\t\tint apply(int a, int b) {\n\t\t\treturn a * b;\n\t\t}\n\t}\n"
			+ "\tpublic static String literals(Object o, int n) {\n\t\tassert n > 0 : \"positive\";\n"
			+ "\t\treturn (\"x\" + o instanceof String) + \" \" + -(-1) + \" \" + 077L + \" \" + 1.0E10f + \" \" + 1e-9 + \" \" + 0.00001f\n"
			+ "\t\t\t\t+ Op.ADD.sign + Op.ADD.apply(2, 3) + Op.MUL.apply(2, 3);\n\t}\n"
			+ "}\n"
			+ "enum Colour {\n\tRED, GREEN;\n\tstatic final String NAME = \"colour\";\n"
			+ "\tColour() {\n\t}\n\tString label() {\n\t\treturn NAME + \":\" + name();\n\t}\n}\n";

	@Test
	public void printedTypesCompile() throws Exception {
		String text = parse(TYPES).toString();
		// enum constants end with ';' before the members
		assertTrue(text, text.contains("LOW(1), HIGH(9);"));
		assertTrue(text, text.contains("RED, GREEN;"));
		// member types keep their modifiers, annotations and extended interfaces
		assertTrue(text, text.contains("public interface Rule {"));
		assertTrue(text, text.contains("public interface Both extends Runnable, Comparable<Object> {"));
		assertTrue(text, text.contains("@Deprecated"));
		// a varargs constructor
		assertTrue(text, text.contains("Levels(String... parts)"));
		assertTrue(text, text.contains("while ((line = r.readLine()) != null)"));

		File reprinted = new File(tmp.newFolder("reprinted"), "Levels.java");
		FileUtils.writeStringToFile(reprinted, text, "UTF-8");
		JavaFileParser parser = new JavaFileParser(new JavaSource(reprinted));
		parser.parse();
		assertEquals(text, parser.getJavaFile().toString());

		File classes = tmp.newFolder("classes");
		assertEquals(text, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), reprinted.getPath()));
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() });
		loader.setDefaultAssertionStatus(true);
		Class<?> levels = loader.loadClass("demo.Levels");
		Method count = levels.getMethod("count", String.class);
		assertEquals(2 * 9 + 2, count.invoke(null, "a\n\nb\n"));
		assertEquals(0.5, levels.getMethod("half").invoke(null));
		assertTrue(loader.loadClass("demo.Levels$Old").isAnnotationPresent(Deprecated.class));
		// an enum constant's body, instanceof looser than +, -(-1), octal long, exponents, an assert's message
		Method literals = levels.getMethod("literals", Object.class, int.class);
		assertEquals("true 1 63 1.0E10 1.0E-9 1.0E-5+56", literals.invoke(null, "o", 1));
		try {
			literals.invoke(null, "o", 0);
			fail();
		} catch (InvocationTargetException e) {
			assertEquals("positive", e.getCause().getMessage());
		}
		loader.close();
	}

	@Test
	public void visitorVisitsEnumMembers() throws Exception {
		final List<String> visited = new ArrayList<String>();
		parse(TYPES).accept(new JavaASTNodeVisitor() {
			@Override
			public boolean visit(JavaField node) {
				visited.add("field " + node.getName());
				return true;
			}

			@Override
			public boolean visit(JavaConstrutor node) {
				visited.add("constructor " + node.getDeclareType().getName());
				return true;
			}

			@Override
			public boolean visit(JavaMethod node) {
				visited.add("method " + node.getName());
				return true;
			}

			@Override
			public boolean visit(JavaStringExpr node) {
				visited.add("string " + node.getValue());
				return true;
			}
		});
		assertTrue(visited.toString(), visited.containsAll(java.util.Arrays.asList("field weight", "constructor Level",
				"method getWeight", "field NAME", "string colour", "constructor Colour", "method label", "string :", "method apply", "string positive")));
	}

	@Test
	public void tokensAndLines() throws Exception {
		// the lambda arrow is a token
		assertEquals("->", nextValue("x -> y", 1));
		// an octal escape followed by other characters
		assertEquals("\0b", new JavaLexer("\"\\0b\"").next().value);
		// string tokens of the same text are equal
		JavaLexer strings = new JavaLexer("\"x\" \"x\"");
		assertTrue(strings.next().equals(strings.next()));

		// lines are counted through line and block comments
		JavaLexer lexer = new JavaLexer("a // c\nb /* x\ny */ c");
		lexer.next();
		assertEquals(2, lexer.next().beginLine);
		assertEquals(3, lexer.next().beginLine);
		lexer = new JavaLexer("a /* x");
		lexer.next();
		try {
			lexer.next();
			fail();
		} catch (JavaParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("comment terminated"));
		}

		// a token of the expected value but another type does not match
		JavaTokenList tokens = new JavaTokenList(new JavaLexer("\"if\""));
		try {
			tokens.match(3, "if");
			fail();
		} catch (JavaParserException e) {
			assertEquals("if", tokens.current().value);
		}
	}

	@Test
	public void declarationsAndStatements() throws Exception {
		JavaFile javaFile = parse("class Demo {\n\t@java.lang.Deprecated\n\tint a = 1 + 2, b = 3;\n"
				+ "\tvoid run(@Deprecated final String s, int[] xs) {\n"
				+ "\t\tjava.util.List<String> l = new java.util.ArrayList<>();\n\t\tint n = 0; // start\n\t\t// loop\n"
				+ "\t\touter:\n\t\tfor (int x : xs) {\n\t\t\tbreak outer;\n\t\t}\n\n\t\treturn;\n\t}\n}\n");
		String text = javaFile.toString(true);
		// a qualified annotation, a field of several variables, a diamond, comment lines, a labelled loop before a blank line
		assertTrue(text, text.contains("@java.lang.Deprecated\n\tint a = 1 + 2;"));
		assertTrue(text, text.contains("int b = 3;"));
		assertTrue(text, text.contains("new java.util.ArrayList<>();\n\t\tint n = 0; // start\n"));
		assertTrue(text, text.contains("\t\t// loop\n\t\touter:\n\t\t\tfor (int x : xs) {"));
		// final after the parameter's annotations
		JavaMethod run = (JavaMethod) ((JavaClass) javaFile.getTypes().get(0)).getMembers().get(2);
		assertTrue(run.getParameters().get(0).isFinal());

		// the single-statement parse returns the statement, not the blank line after it
		JavaTypeParser parser = new JavaTypeParser(new JavaTokenList(new JavaLexer("x = 1;\n\ny = 2;")));
		assertEquals("x = 1;", parser.parseStatement(null, (JavaStatement) null).toString());

		assertEquals("Character", JavaParseUtils.converPrimitiveTypeToObjectType("char"));
	}
}

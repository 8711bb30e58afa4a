package com.dornemex.youshang.leviathan.domain.java.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaCharExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaDoubleExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;

import java.io.File;
import java.io.StringWriter;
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
}

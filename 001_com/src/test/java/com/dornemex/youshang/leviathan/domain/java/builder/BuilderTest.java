/*
 * Builds Java syntax trees through builder wrappers and static factory functions, prints them, and
 * checks the printed text against the parser, the system Java compiler and a class loader. The
 * first test builds a constructor body through the builder wrappers. It writes the file into a
 * temporary folder and parses it back, then requires the reprint to match the original print and
 * the expected statement kinds. The second checks that factory-built operands keep their grouping
 * parentheses, then compiles a built static method and invokes it by reflection. The third checks
 * the printing of single nodes: a multi-variable field, long literals, a qualified inner creation
 * and a label with no statement.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.add_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.assign_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.call_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.cast_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.conditional_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.equals_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.ident_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.int_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.new_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.not_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.property_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.string_;
import static com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator.type_;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaConstrutor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaModifier;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMultiVariantField;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaIfStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaDoubleExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaInstanceOfExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLongExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLocalVariableDeclareStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaReturnStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaFileParser;

public class BuilderTest {
	/**
	 * The rule gives each test a fresh root folder that is deleted afterwards, so files written by
	 * one test cannot clash with another's.
	 */
	@Rule
	public TemporaryFolder	tmp	= new TemporaryFolder();

	@Test
	public void buildConstructorPrintAndParseBack() throws Exception {
		// The class goes into the file's type list and the constructor into the class, so printing
		// the file reaches both; the later lookup of type 0, member 0 depends on them being the
		// only type and the first member.
		JavaFile file = new JavaFile("demo", "Demo");
		JavaClass javaClass = new JavaClass(file, "Demo");
		file.getTypes().add(javaClass);
		CLASS _class = new CLASS(new JAVAFILE(file), javaClass);
		JavaConstrutor constructor = new JavaConstrutor(_class.getJavaClass(), JavaModifier.Public);
		javaClass.addMember(constructor);

		// The test expects each builder call to add one top-level statement in call order: the
		// declaration, the if, the for and the try, four in all.
		CONSTRUCTOR _constructor = new CONSTRUCTOR(constructor);
		_constructor.parameter_(type_("int"), "n");
		_constructor.declare_(type_("String"), "s", string_("none"));
		IF _if = _constructor.if_(equals_(ident_("n"), int_(0)));
		_if.stmt_(assign_(ident_("s"), string_("zero")));
		// The else branch is taken from the same IF, so it belongs to the second statement rather
		// than adding a fifth; the parsed statement's non-null else item checks this.
		_if.else_().stmt_(assign_(ident_("s"), string_("other")));
		_constructor.for_i_(ident_("n")).stmt_(call_(ident_("s"), "trim"));
		TRY _try = _constructor.try_();
		_try.stmt_(call_(ident_("Integer"), "parseInt", ident_("s")));
		// The catch clause and the finally block both hang on the one TRY, so the parsed try must
		// report exactly one catch and a non-null finally.
		_try.catch_(type_("NumberFormatException"), "e").throw_(type_("IllegalStateException"), ident_("s"));
		_try.finally_().stmt_(assign_(ident_("s"), string_("done")));

		// The text is taken from the tree in memory before writing, so the comparison is between
		// the built tree's print and the print of what was parsed from disk.
		String text = file.toString();
		JavaFileParser parser = new JavaFileParser(new JavaSource(file.write(tmp.getRoot())));
		parser.parse();
		JavaFile parsed = parser.getJavaFile();
		assertEquals(text, parsed.toString());

		JavaConstrutor parsedConstructor = (JavaConstrutor) parsed.getTypes().get(0).getMembers().get(0);
		List<JavaStatement> statements = parsedConstructor.getStatements();
		assertEquals(4, statements.size());
		assertTrue(statements.get(0) instanceof JavaLocalVariableDeclareStatement);
		assertNotNull(((JavaIfStatement) statements.get(1)).getElseItem());
		assertTrue(statements.get(2) instanceof JavaForStatement);
		JavaTryStatement parsedTry = (JavaTryStatement) statements.get(3);
		assertEquals(1, parsedTry.getCatchs().size());
		assertNotNull(parsedTry.getFinally());
	}

	@Test
	public void builtOperandsKeepTheirParentheses() throws Exception {
		// the builder's factories reach the same printers
		assertEquals("(\"a\" + \"b\").length()", call_(add_(string_("a"), string_("b")), "length").toString());
		// The conditional binds looser than a cast, so the printer must keep its parentheses;
		// without them the cast would apply only to t.
		assertEquals("(String) (t ? a : b)",
				cast_("String", conditional_(ident_("t"), ident_("a"), ident_("b"))).toString());
		assertEquals("!(o instanceof String)", not_(new JavaInstanceOfExpr(ident_("o"), type_("String"))).toString());
		assertEquals("(a ? b : c).d", property_(conditional_(ident_("a"), ident_("b"), ident_("c")), "d").toString());

		// a built method printed, parsed back and compiled gives what was built
		JavaFile file = new JavaFile("demo", "Built");
		JavaClass javaClass = new JavaClass(file, "Built");
		javaClass.getModifiers().add(JavaModifier.Public);
		file.getTypes().add(javaClass);
		JavaMethod method = new JavaMethod(javaClass);
		method.getModifiers().add(JavaModifier.Public);
		method.getModifiers().add(JavaModifier.Static);
		method.setName("size");
		method.setType(type_("double"));
		method.addParameter(type_("boolean"), "t");
		// With t false the return is ("ab" + 22).length() + 1 / 2.0: "ab22" has length 4, the
		// double literal 2 prints as 2.0 so the division gives 0.5, and the method returns 4.5.
		method.getStatements().add(new JavaReturnStatement(method,
				add_(call_(add_(string_("ab"), conditional_(ident_("t"), int_(1), int_(22))), "length"),
						new JavaBinaryOpExpr(int_(1), JavaBinaryOpExpr.Operator.Divide, new JavaDoubleExpr(2))), null));
		javaClass.addMember(method);

		String text = file.toString();
		assertTrue(text, text.contains("return (\"ab\" + (t ? 1 : 22)).length() + (1 / 2.0);"));
		File written = file.write(tmp.newFolder("src"));
		JavaFileParser parser = new JavaFileParser(new JavaSource(written));
		parser.parse();
		assertEquals(text, parser.getJavaFile().toString());

		// javac requires a public class to be in a file of its own name, so the written file is
		// renamed to Built.java before compiling.
		File source = new File(written.getParentFile(), "Built.java");
		assertTrue(written.renameTo(source));
		File classes = tmp.newFolder("classes");
		// The compiler returns 0 on success; the printed source is the failure message so it shows
		// when compilation fails.
		assertEquals(text, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() });
		// The static method is invoked with a null receiver; because assertEquals compares
		// objects, the result must be a boxed Double equal to 4.5.
		assertEquals(4.5, loader.loadClass("demo.Built").getMethod("size", boolean.class).invoke(null, false));
		loader.close();
	}

	@Test
	public void builtNodesPrintAsJava() throws Exception {
		// Two assignment items in one field print as a single declaration with comma-separated
		// declarators.
		JavaMultiVariantField field = new JavaMultiVariantField(new JavaClass(new JavaFile("demo", "Demo"), "Demo"), JavaModifier.Private);
		field.setType(type_("int"));
		field.getItems().add(assign_(ident_("a"), int_(1)));
		field.getItems().add(assign_(ident_("b"), int_(2)));
		assertEquals("private int a = 1, b = 2;", field.toString());

		// 0xffffffffffffffff has all 64 bits set, which as a signed long is -1, the same as -0x1;
		// both print as the decimal -1L.
		assertEquals("-1L", new JavaLongExpr("0xffffffffffffffff").toString());
		assertEquals("-1L", new JavaLongExpr("-0x1").toString());

		JavaNewExpr inner = new_(type_("Inner"));
		// Setting an owner prints a qualified inner-class creation, with the owner before new.
		inner.setOwner(ident_("outer"));
		assertEquals("outer.new Inner()", inner.toString());

		// a label whose statement is not set yet labels an empty statement
		com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLabelStatement label =
				new com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLabelStatement(null, null);
		// The label is built with null arguments and only the prefix is checked, since what
		// follows the name depends on the empty statement's printing.
		label.setName("outer");
		assertTrue(label.toString().startsWith("outer:"));
	}
}

/*
 * Tests how JavaSourceUtils finds the source or a resource file for a loaded class, and how
 * JavaClassUtils finds a method's source from its reflected Method. Cases cover classes built by
 * Maven into main and test output, a class compiled at test time into a folder whose path has a
 * space, the same class and resource packed in a jar, and varargs, enum, interface, nested-type
 * and qualified-parameter methods. compileColour and the last test compile with the system Java
 * compiler, so they need a JDK.
 */
package com.dornemex.youshang.leviathan.domain.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaModifier;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaType;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.maven.MavenUtils;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;
import com.dornemex.youshang.util.IPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import metadata.com.kingdee.youshang.basedata.unit.Unit;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaClassUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sourceOfClass() throws Exception {
		JavaSource source = JavaSourceUtils.getSourceFile(IPUtils.class);
		// The file found for IPUtils is the one under src/main/java; separators are turned into
		// "/" so the check also holds on Windows.
		assertTrue(source.getDiskFile().getPath(),
				source.getDiskFile().getPath().replace('\\', '/').endsWith("src/main/java/com/dornemex/youshang/util/IPUtils.java"));

		JavaClass javaClass = JavaClassUtils.getJavaClass(IPUtils.class);
		assertEquals("IPUtils", javaClass.getName());

		// The overload is picked by its parameter types, and the names checked are those written
		// in IPUtils.java.
		JavaMethod method = JavaClassUtils.getMethodSource(IPUtils.class.getMethod("constainsIP", String.class, StringBuffer.class));
		assertEquals(2, method.getParameters().size());
		assertEquals("found", method.getParameters().get(1).getName());
	}

	@Test
	public void sourceOfTestClass() throws Exception {
		// compiled into Maven's target/test-classes, its source is in src/test/java
		JavaSource source = JavaSourceUtils.getSourceFile(Unit.class);
		assertTrue(source.getDiskFile().getPath(), source.getDiskFile().getPath().replace('\\', '/')
				.endsWith("src/test/java/metadata/com/kingdee/youshang/basedata/unit/Unit.java"));
	}

	private static final String COLOUR = "package metadata.paint;\npublic class Colour {\n}\n";

	/**
	 * The InitData element holds a JSON array; resourceInJar reads it back through
	 * MetadataUtils.getInitData as one object named red.
	 */
	private static final String COLOUR_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<Entity><InitData>[{number: '01', name: 'red'}]</InitData></Entity>\n";

	/** compiles Colour into dir/classes with its Colour.xml beside it */
	private File compileColour(File dir) throws Exception {
		File source = new File(dir, "src/metadata/paint/Colour.java");
		FileUtils.writeStringToFile(source, COLOUR, "UTF-8");
		File classes = new File(dir, "classes");
		classes.mkdirs();
		// run returns 0 only when compilation succeeds; getSystemJavaCompiler gives null on a
		// runtime without a compiler.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
		FileUtils.writeStringToFile(new File(classes, "metadata/paint/Colour.xml"), COLOUR_XML, "UTF-8");
		return classes;
	}

	@Test
	public void resourceUnderPathWithSpace() throws Exception {
		File classes = compileColour(tmp.newFolder("with space"));
		// The URL encodes the space as %20; the test expects getSourceFile to turn it back into
		// the real file on disk.
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() });
		Class<?> colour = loader.loadClass("metadata.paint.Colour");

		JavaSource source = JavaSourceUtils.getSourceFile(colour, "Colour.xml");
		assertEquals(new File(classes, "metadata/paint/Colour.xml"), source.getDiskFile());
		assertEquals(COLOUR_XML, source.getSource());
		loader.close();
	}

	@Test
	public void resourceInJar() throws Exception {
		File classes = compileColour(tmp.newFolder("build"));
		File jar = new File(tmp.newFolder("lib"), "entities.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		try {
			// Jar entry names use "/" and follow the package path, so the class loader finds both
			// the class and Colour.xml in the jar.
			for (String name : new String[] { "metadata/paint/Colour.class", "metadata/paint/Colour.xml" }) {
				out.putNextEntry(new JarEntry(name));
				out.write(FileUtils.readFileToByteArray(new File(classes, name)));
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() });
		Class<?> colour = loader.loadClass("metadata.paint.Colour");

		assertEquals(COLOUR_XML, JavaSourceUtils.getSourceFile(colour, "Colour.xml").getSource());
		// The same resource, read from inside the jar, yields the init data.
		List<JSONObject> objects = MetadataUtils.getInitData(colour);
		assertEquals(1, objects.size());
		assertEquals("red", objects.get(0).getString("name"));
		loader.close();
	}

	@Test
	public void methodSourceOfVarargsMethod() throws Exception {
		// The varargs method is looked up with String[].class, its erased parameter type.
		JavaMethod method = JavaClassUtils.getMethodSource(MavenUtils.class.getMethod("mvn", File.class, String[].class));
		assertTrue(method.isVarArgs());
		assertEquals("args", method.getParameters().get(1).getName());
	}

	@Test
	public void methodSourceOfEnumAndInterface() throws Exception {
		JavaMethod parse = JavaClassUtils.getMethodSource(JavaModifier.class.getMethod("parse", String.class));
		assertEquals("JavaModifier", parse.getDeclareType().getName());

		JavaMethod output = JavaClassUtils.getMethodSource(JavaType.class.getMethod("output", Writer.class, String.class, boolean.class));
		assertEquals("includeComment", output.getParameters().get(2).getName());
	}

	@Test
	public void methodSourceInNestedType() throws Exception {
		// A nested type's source file is named after its outer class.
		assertEquals("JavaBinaryOpExpr.java", JavaSourceUtils.getSourceFile(JavaBinaryOpExpr.Operator.class).getName());
		JavaMethod priority = JavaClassUtils.getMethodSource(JavaBinaryOpExpr.Operator.class.getMethod("priority"));
		assertEquals("Operator", priority.getDeclareType().getName());
	}

	@Test
	public void methodSourceWithQualifiedParameter() throws Exception {
		// Lays out a minimal Maven project, with pom.xml, source in src/main/java and classes in
		// target/classes.
		File dir = tmp.newFolder("project");
		FileUtils.writeStringToFile(new File(dir, "pom.xml"), "<project><packaging>jar</packaging></project>", "UTF-8");
		File source = new File(dir, "src/main/java/demo/Shapes.java");
		FileUtils.writeStringToFile(source, "package demo;\npublic class Shapes {\n"
				+ "\tpublic static int count(java.util.List<String> names, java.util.Map.Entry<String, Integer>[] sizes) {\n"
				+ "\t\treturn names.size() + sizes.length;\n\t}\n}\n", "UTF-8");
		File classes = new File(dir, "target/classes");
		classes.mkdirs();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() });
		Class<?> shapes = loader.loadClass("demo.Shapes");

		// getMethod takes the erased types List and Map.Entry[], while the source spells them as
		// fully qualified generic types; the lookup must still find the method.
		JavaMethod method = JavaClassUtils.getMethodSource(shapes.getMethod("count", List.class, java.util.Map.Entry[].class));
		assertEquals("sizes", method.getParameters().get(1).getName());
		loader.close();
	}
}

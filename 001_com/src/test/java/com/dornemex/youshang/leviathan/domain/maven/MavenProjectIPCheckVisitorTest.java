/*
 * Checks that IP-address scanning finds dotted addresses in a Maven project's Java sources and
 * resource files, and in single Java string literals. scanProject lays out a small project in a
 * temporary folder, reads it with MavenUtils.readProjectInfo and runs
 * MavenProjectIPCheckVisitor.visit. scanJavaFile parses one source with JavaFileParser and feeds
 * its tree to one IPCheckVisitor, then loose JavaStringExpr nodes. That visitor's result list
 * keeps growing across accept calls, so later assertions index past earlier hits.
 */
package com.dornemex.youshang.leviathan.domain.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaFileParser;
import com.dornemex.youshang.leviathan.utils.IPCheckVisitor;
import com.dornemex.youshang.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MavenProjectIPCheckVisitorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two literals carry addresses, the field initializer first and the local variable second, so
	 * the visitor reports them at indexes 0 and 1.
	 */
	private static final String SOURCE = "package demo;\npublic class Conf {\n"
			+ "\tprivate String host = \"10.1.2.3\";\n"
			+ "\tpublic String local() {\n\t\tString ip = \"192.168.0.7\";\n\t\treturn ip;\n\t}\n}\n";

	@Test
	public void scanProject() throws Exception {
		File dir = tmp.getRoot();
		FileUtils.writeStringToFile(new File(dir, "pom.xml"), "<project><packaging>jar</packaging></project>", "UTF-8");
		File javaFile = new File(dir, "src/main/java/demo/Conf.java");
		FileUtils.writeStringToFile(javaFile, SOURCE, "UTF-8");
		// The expected results show a properties hit reported as its whole line (url=jdbc:...),
		// while the XML hit is reported as the bare address.
		FileUtils.writeStringToFile(new File(dir, "src/main/resources/db.properties"), "url=jdbc:h2:tcp://172.16.0.9/db\n", "UTF-8");
		FileUtils.writeStringToFile(new File(dir, "src/main/resources/app.xml"), "<app host=\"10.0.0.1\"/>", "UTF-8");

		MavenProjectIPCheckVisitor visitor = new MavenProjectIPCheckVisitor(MavenUtils.readProjectInfo(dir));
		visitor.visit();
		List<String> found = new ArrayList<String>();
		for (Pair<File, String> item : visitor.getResult()) {
			found.add(item.getFirst().getName() + ":" + item.getSecond());
		}
		// Sorting the file:text strings makes the assertion independent of the order in which the
		// visitor walks the files.
		Collections.sort(found);
		assertEquals("[Conf.java:10.1.2.3, Conf.java:192.168.0.7, app.xml:10.0.0.1, db.properties:url=jdbc:h2:tcp://172.16.0.9/db]",
				found.toString());
	}

	@Test
	public void scanJavaFile() throws Exception {
		File file = tmp.newFile("Conf.java");
		FileUtils.writeStringToFile(file, SOURCE, "UTF-8");
		JavaFileParser parser = new JavaFileParser(new JavaSource(file));
		parser.parse();
		JavaFile javaFile = parser.getJavaFile();

		IPCheckVisitor visitor = new IPCheckVisitor();
		javaFile.accept(visitor);
		assertEquals(2, visitor.getResult().size());
		// The pair's first element is the very JavaFile object passed to accept.
		assertSame(javaFile, visitor.getResult().get(1).getFirst());
		assertEquals("192.168.0.7", visitor.getResult().get(1).getSecond());

		// an address followed by a sentence's full stop, not by a longer dotted number
		new JavaStringExpr("cannot reach gateway 192.168.1.1.").accept(visitor);
		assertEquals("cannot reach gateway 192.168.1.1.", visitor.getResult().get(2).getSecond());
		// Neither the address inside a longer dotted number nor one followed by a fifth part is
		// reported, so the count stays at 3.
		new JavaStringExpr("version 1.192.168.1.1 or 192.168.1.1.5").accept(visitor);
		assertEquals(3, visitor.getResult().size());

		// after the file, the visitor no longer reports it as the current file
		new JavaStringExpr("10.9.9.9").accept(visitor);
		assertNull(visitor.getResult().get(3).getFirst());
	}
}

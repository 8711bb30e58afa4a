package com.dornemex.youshang.leviathan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.sql.DataSource;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetadataClassLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadClassFromMavenLayout() throws Exception {
		File dir = tmp.getRoot();
		FileUtils.writeStringToFile(new File(dir, "pom.xml"), "<project/>", "UTF-8");
		File source = new File(dir, "src/main/java/meta/Order.java");
		FileUtils.writeStringToFile(source, "package meta;\npublic class Order {\n\tpublic String toString() {\n\t\treturn \"order\";\n\t}\n}\n", "UTF-8");
		File classes = new File(dir, "target/classes");
		classes.mkdirs();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));

		MetadataClassLoader.reset();
		Class<?> clazz = MetadataClassLoader.getInstance().loadClass(source);
		assertEquals("meta.Order", clazz.getName());
		assertSame(MetadataClassLoader.getInstance(), clazz.getClassLoader());
		assertEquals("order", clazz.newInstance().toString());
		assertEquals(dir, MetadataClassLoader.getInstance().getProjectDirectory());
	}

	@Test
	public void dataSourceOfProject() throws Exception {
		File dir = tmp.getRoot();
		FileUtils.writeStringToFile(new File(dir, "pom.xml"), "<project/>", "UTF-8");
		FileUtils.writeStringToFile(new File(dir, "src/test/resources/spring-context-env.xml"),
				"<beans xmlns=\"http://www.springframework.org/schema/beans\""
						+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xsi:schemaLocation=\"http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd\">"
						+ "<bean id=\"dataSource\" class=\"org.springframework.jdbc.datasource.DriverManagerDataSource\">"
						+ "<property name=\"driverClassName\" value=\"org.h2.Driver\"/>"
						+ "<property name=\"url\" value=\"jdbc:h2:mem:meta\"/></bean></beans>", "UTF-8");

		DataSource dataSource = MetadataClassLoader.getDataSource(dir);
		Connection conn = dataSource.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT 1 + 1");
			rs.next();
			assertEquals(2, rs.getInt(1));
		} finally {
			conn.close();
		}
	}
}

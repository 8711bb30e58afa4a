package com.dornemex.youshang.leviathan.domain.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.util.IPUtils;

import org.junit.Test;

public class JavaClassUtilsTest {

	@Test
	public void sourceOfClass() throws Exception {
		JavaSource source = JavaSourceUtils.getSourceFile(IPUtils.class);
		assertTrue(source.getDiskFile().getPath(),
				source.getDiskFile().getPath().replace('\\', '/').endsWith("src/main/java/com/dornemex/youshang/util/IPUtils.java"));

		JavaClass javaClass = JavaClassUtils.getJavaClass(IPUtils.class);
		assertEquals("IPUtils", javaClass.getName());

		JavaMethod method = JavaClassUtils.getMethodSource(IPUtils.class.getMethod("constainsIP", String.class, StringBuffer.class));
		assertEquals(2, method.getParameters().size());
		assertEquals("found", method.getParameters().get(1).getName());
	}
}

/*
 * Collects every string literal that IPUtils.constainsIP reports as holding an IP address, paired
 * with the Java file it appears in, into a list read through getResult. The current file is
 * tracked per thread: visit(JavaFile) remembers the previous file and endVisit restores it.
 */
package com.dornemex.youshang.leviathan.utils;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.util.IPUtils;
import com.dornemex.youshang.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class IPCheckVisitor extends JavaASTNodeVisitor {

	private ThreadLocal<JavaFile>	preJavaFileLocal	= new ThreadLocal<JavaFile>();

	private ThreadLocal<JavaFile>	javaFileLocal		= new ThreadLocal<JavaFile>();

	private List<Pair<JavaFile, String>>	result	= new ArrayList<Pair<JavaFile, String>>();

	public List<Pair<JavaFile, String>> getResult() {
	    return result;
    }

	@Override
	public boolean visit(JavaStringExpr node) {
		// Null when the string is visited outside any JavaFile node.
		final JavaFile javaFile = javaFileLocal.get();
		String value = node.getValue();
		if (IPUtils.constainsIP(value)) {
			result.add(new Pair<JavaFile, String>(javaFile, value));
		}

		return true;
	}

	@Override
	public boolean visit(JavaFile node) {
		preJavaFileLocal.set(javaFileLocal.get());
		javaFileLocal.set(node);
		return true;
	}

	@Override
	public void endVisit(JavaFile node) {
		javaFileLocal.set(preJavaFileLocal.get());
	}

}

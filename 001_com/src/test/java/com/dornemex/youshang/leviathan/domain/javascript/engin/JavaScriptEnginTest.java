/*
 * Evaluates parsed script expressions and statement lists against a JavaScriptEngin.Context that
 * holds Java values, then checks the results and the state of that context afterwards. Two helpers
 * parse text with the script parsers and pass the tree to one shared engine, and each test builds
 * its own context. The tests cover object and array literals, assignment writing back into the
 * context, and for-in loops over lists and arrays. They also cover choosing between overloaded
 * Java methods, calling reflective Method values, new with a class taken from the context, and
 * script functions.
 */
package com.dornemex.youshang.leviathan.domain.javascript.engin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dornemex.youshang.json.JSONArray;
import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;
import com.dornemex.youshang.leviathan.domain.javascript.parser.JavaExprParser;
import com.dornemex.youshang.leviathan.domain.javascript.parser.JavaScriptParserUtils;
import com.dornemex.youshang.leviathan.domain.javascript.parser.JavaScriptStmtParser;
import com.dornemex.youshang.uid.UIDUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class JavaScriptEnginTest {

	/**
	 * All state lives in the Context passed to each call; later checks on a fresh Context show
	 * that nothing leaks between evaluations.
	 */
	private final JavaScriptEngin engin = new JavaScriptEngin();

	private Object eval(JavaScriptEngin.Context context, String text) {
		return engin.eval(context, JavaScriptParserUtils.parseExpr(text));
	}

	/**
	 * The statements are evaluated in list order; the engine's return value is dropped here,
	 * unlike the last test, which checks it.
	 */
	private void run(JavaScriptEngin.Context context, String script) {
		List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
		new JavaScriptStmtParser(script).parseStatementList(statements);
		engin.eval(context, statements);
	}

	@Test
	public void evalExprAndStatements() throws Exception {
		JavaScriptEngin.Context context = new JavaScriptEngin.Context();
		// A java.lang.reflect.Method stored under a name becomes callable as newid(); the id it
		// produces is checked to be 32 characters long.
		context.put("newid", UIDUtils.class.getMethod("createUIDValue"));
		context.put("user", Collections.singletonMap("name", "Tom"));
		context.put("ok", Boolean.TRUE);
		JSONArray array = (JSONArray) engin.eval(context, new JavaExprParser(
				"[{id: newid(), name: user.name, rate: 2.5, at: new Date(0), flags: [!ok, null]}]").expr());
		JSONObject json = array.getJSONObject(0);
		assertEquals(32, json.getString("id").length());
		assertEquals("Tom", json.get("name"));
		// The decimal literal 2.5 comes back as a BigDecimal, not a Double.
		assertEquals(new BigDecimal("2.5"), json.get("rate"));
		assertEquals(new Date(0), json.get("at"));
		assertEquals(Arrays.asList(false, null), json.get("flags"));
		assertEquals("Jim", eval(context, "user = 'Jim'"));
		assertEquals("Jim", context.get("user"));

		List<Object> out = new ArrayList<Object>();
		context.put("out", out);
		context.put("list", Arrays.asList("a", "", "b", "end", "c"));
		context.put("array", new String[] { "x", "y" });
		// For list: "a" is added, "" hits continue, "b" is added, and "end" breaks before "c". The
		// array then adds x and y, and since none is null the else adds ok, giving [a, b, x, y,
		// true].
		run(context, "var none = null;\n"
				+ "for (var s in list) { if (s.isEmpty()) { continue; } if (s.equals('end')) { break; } else { out.add(s); } }\n"
				+ "for (var s in array) out.add(s);\n"
				+ "if (none) out.add('none'); else out.add(ok);");
		assertEquals(Arrays.asList("a", "b", "x", "y", true), out);
	}

	@Test
	public void enginSlips() throws Exception {
		JavaScriptEngin.Context context = new JavaScriptEngin.Context();
		List<Object> out = new ArrayList<Object>();
		context.put("out", out);
		context.put("s", "hello");
		context.put("ok", Boolean.TRUE);
		// a matching else if runs its own statements
		run(context, "if (!ok) { out.add('if'); } else if (ok) { out.add('elseif'); } else { out.add('else'); }");
		assertEquals(Arrays.asList("elseif"), out);

		// object literal keys and this stay in the literal's own context
		JSONObject json = (JSONObject) eval(context, "{name: 'n', again: name, self: this.name}");
		assertEquals("n", json.get("again"));
		assertEquals("n", json.get("self"));
		assertFalse(context.contains("name") || context.contains("this"));
		assertFalse(new JavaScriptEngin.Context().contains("name"));

		// method calls with zero and several arguments
		assertEquals(5, eval(context, "s.length()"));
		assertEquals("el", eval(context, "s.substring(1, 3)"));

		// a Method value called on a plain identifier gets its arguments
		context.put("hex", Integer.class.getMethod("toHexString", int.class));
		// hex holds the static Integer.toHexString(int), so hex(255) calls it with 255 and gets
		// "ff".
		assertEquals("ff", eval(context, "hex(255)"));

		// for-in variable and new with a type from the context
		run(context, "for (var item in out) out.isEmpty();");
		assertNull(new JavaScriptEngin.Context().get("item"));
		context.put("Builder", StringBuilder.class);
		assertEquals("ab", eval(context, "new Builder('ab')").toString());
	}

	@Test
	public void chainedAssignNewThenCallAndMostSpecificMethod() throws Exception {
		JavaScriptEngin.Context context = new JavaScriptEngin.Context();
		// 4. a = b = 3 sets both
		context.declare("a");
		context.declare("b");
		context.declare("bean", new HashMap<String, Object>());
		run(context, "a = b = 3;");
		assertEquals(3, context.get("a"));
		assertEquals(3, context.get("b"));
		// bean.k = 'x' stores the value into the HashMap, and the value of that assignment, 'x',
		// is what a receives.
		assertEquals("x", eval(context, "a = bean.k = 'x'"));
		assertEquals("x", context.get("a"));
		// 5. .append applies to the new object
		context.declare("StringBuilder", StringBuilder.class);
		assertEquals("abc", eval(context, "new StringBuilder('ab').append('c')").toString());
		// 9. remove(0) removes at index 0, remove('y') the element
		List<String> list = new ArrayList<String>(Arrays.asList("x", "y", "z"));
		context.declare("list", list);
		// An integer argument selects List.remove(int), which removes and returns "x"; a string
		// selects remove(Object), which returns true, leaving [z].
		assertEquals("x", eval(context, "list.remove(0)"));
		assertEquals(true, eval(context, "list.remove('y')"));
		assertEquals(Arrays.asList("z"), list);
	}

	@Test
	public void scriptFunctionsValuesAndUndeclaredVariables() {
		JavaScriptEngin.Context context = new JavaScriptEngin.Context();
		List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
		// a function sees the script's variables, is called as an object property and gives its last value
		new JavaScriptStmtParser("var k = 'ab';\n"
				+ "var o = {twice: function(s) { s.concat(k); }};\n"
				+ "last = o.twice('x');\n"
				+ "if (!last.isEmpty()) { last.length(); }").parseStatementList(statements);
		// k is "ab", so o.twice('x') gives s.concat(k) = "xab" as the function's last value and
		// stores it in last; last is not empty, so last.length() = 3 is the last value of the
		// list.
		assertEquals(3, engin.eval(context, statements));
		// an undeclared variable lands in the caller's context, not in one shared by every evaluation
		assertEquals("xab", context.get("last"));
		assertFalse(new JavaScriptEngin.Context().contains("last"));
	}
}

/*
 * Interprets a parsed JavaScript syntax tree by walking it directly against Java objects, with no
 * compile step. evalInternal runs statements in order and reports control flow through Result
 * values (Break, Continue, Return, Value, None), which if-branches and loops pass upward.
 * Expression eval dispatches on node type, builds JSONObject and JSONArray values for literals,
 * and uses ReflectUtils for property access, method calls and construction. Variables live in a
 * chain of Context scopes whose root holds shared globals such as Date. If-branches, loops, object
 * literals and function calls each run in a child scope.
 */
package com.dornemex.youshang.leviathan.domain.javascript.engin;

import com.dornemex.youshang.json.JSONArray;
import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.json.JSONSerializable;
import com.dornemex.youshang.leviathan.domain.javascript.ast.Function;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ArrayInitializerExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.AssignExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.FunctionExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.IdentifierExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.MethodInvokeExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.NewExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ObjectExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.PropertyExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.UnaryExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.ValueExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.BreakStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ContinueStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ExpressStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.ForEnhanceStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.IfStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LineStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.LocalVariableDeclareStatement;
import com.dornemex.youshang.util.ReflectUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JavaScriptEngin {
	public static class Context {
		private Context parent;
		
		/**
		 * Holds the root scope, built on first access to this nested class. It has no parent and
		 * ends every chain made by the public constructors.
		 */
		private static class InternalResource {
			public final static Context global;
			
			static {
				global = new Context(0);
				
				global.put("Date", Date.class);
			}
		}
		
		/**
		 * A key mapped to null still counts as declared here, which is different from being
		 * absent; contains, get and put all depend on that.
		 */
		private final Map<String, Object> variants = new HashMap<String, Object>();
		
		// root context without a parent
		private Context(int v){
			
		}
		
		public Context() {
			this.parent = InternalResource.global;
		}

		/**
		 * A null parent falls back to the global root, so only the root itself ever has a null
		 * parent.
		 */
		public Context(Context parent){
			if(parent == null){
				this.parent = InternalResource.global;
			}else{
				this.parent = parent;
			}
		}
		
		/**
		 * Declaring shadows any outer variable of the same name, even when the value is null.
		 */
		public void declare(String variant){
			variants.put(variant, null);
		}
		
		public void declare(String variant, Object value){
			variants.put(variant, value);
		}
		
		/**
		 * Assignment writes here if the name is declared here, or if this scope is the root or
		 * sits directly under it; otherwise it goes to the parent. With chain global <- A <- B,
		 * put("x") in B with x undeclared lands in A. Assigning Date from A shadows the global
		 * instead of replacing it. Returns the previous local value.
		 */
		public Object put(String variant, Object value){
			if (variants.containsKey(variant) || parent == null || parent == InternalResource.global) {
				return variants.put(variant, value);
			}

			return parent.put(variant, value);
		}

		/**
		 * Searches outward. Null means either undefined or declared as null; use contains to tell
		 * them apart.
		 */
		public Object get(String variant){
			if(variants.containsKey(variant)){
				return variants.get(variant);
			}
			
			if(parent != null){
				return parent.get(variant);
			}
			
			return null;
		}
		
		public boolean contains(String variant){
			return variants.containsKey(variant) ? true : (parent != null && parent.contains(variant));
		}
		
		/**
		 * Outer scopes come first, so a shadowed outer entry appears before the inner one that
		 * hides it.
		 */
		public List<Map.Entry<String, Object>> getVariants(){
			List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>();
			
			if(parent != null){
				list.addAll(parent.getVariants());
			}
			
			list.addAll(variants.entrySet());
			
			return list;
		}
		
		public String toString(){
			return getVariants().toString();
		}
	}
	
	/**
	 * Runs in a fresh child scope, so var declarations stay out of the caller's context.
	 * Assignments to undeclared names still climb through put. Yields the last expression or if
	 * value, or null.
	 */
	public Object eval(Context context, List<JavaScriptStatement> stmtList) {
		
		Result result = evalInternal(new Context(context), stmtList);
		
		return result.getValue();
	}
	
	/**
	 * value tracks the last expression statement or if statement. Break, Continue and Return from
	 * a nested if or loop end the list at once. Any unsupported statement type throws.
	 */
	public Result evalInternal(Context context, List<JavaScriptStatement> stmtList) {
		Result value = Result.NONE;
		for (JavaScriptStatement stmt : stmtList) {
			if (stmt instanceof LineStatement) {
				continue;
			}
			
			if (stmt instanceof LocalVariableDeclareStatement) {
				evalLocalVariantDeclStmt(context, stmt);
				continue;
			}
			
			if (stmt instanceof ExpressStatement) {
				JavaScriptExpr expr = ((ExpressStatement) stmt).getExpr();

				value = new Result(ResultType.Value, eval(context, expr));

				continue;
			}
			
			if (stmt instanceof IfStatement) {
				Result result = evalIfStmt(context, stmt);
				
				if(result.getType() == ResultType.Return 
						|| result.getType() == ResultType.Break 
						|| result.getType() == ResultType.Continue){
					return result;
				}
				// An if whose branch is not taken yields NONE and overwrites any earlier value, so
				// "a; if(false){}" evaluates to null.
				value = result;
				
				continue;
			}
			
			if (stmt instanceof ForEnhanceStatement) {
				Result result = evalForEnhanceStmt(context, (ForEnhanceStatement) stmt);
				
				if(result.getType() == ResultType.Return 
						|| result.getType() == ResultType.Break 
						|| result.getType() == ResultType.Continue){
					return result;
				}
				
				// The loop's own result is dropped, so a value from an earlier expression
				// statement survives it.
				continue;
			}
			
			if(stmt instanceof BreakStatement){
				BreakStatement breakStmt = (BreakStatement) stmt;
				
				// Only unlabeled break is handled; a labeled one throws.
				if(breakStmt.getLabel() == null){
					return Result.BREAK;
				}else{
					throw new JavaScriptEnginException("TODO" + stmt);
				}
			}
			
			if(stmt instanceof ContinueStatement){
				ContinueStatement continueStmt = (ContinueStatement) stmt;
				
				if(continueStmt.getLabel() == null){
					return Result.CONTINUE;
				}else{
					throw new JavaScriptEnginException("TODO" + stmt);
				}
			}

			throw new JavaScriptEnginException("TODO" + stmt);
		}

		return value;
	}

	/**
	 * One child scope serves every iteration. The loop variable is redeclared for each item, while
	 * other variables declared in the body carry over to the next pass. Iterables are tried before
	 * arrays. Primitive arrays are read through java.lang.reflect.Array, which boxes each element.
	 */
	private Result evalForEnhanceStmt(Context context, ForEnhanceStatement stmt) {
		Object targetValue = eval(context, stmt.getTarget());
		
		if(targetValue == null){
			throw new JavaScriptEnginException("for()'s targetValue is null, " + stmt.getTarget());
		}
		
		Context forEnhanceContext = new Context(context);
		
		if(targetValue instanceof Iterable){
			Iterator<?> iterator = ((Iterable<?>) targetValue).iterator();
			while (iterator.hasNext()) {
				Object itemValue = iterator.next();
				
				forEnhanceContext.declare(stmt.getName(), itemValue);
				
				Result result = evalInternal(forEnhanceContext, stmt.getStatements());
				
				if(result.getType() == ResultType.Continue){
					continue;
				}
				
				if(result.getType() == ResultType.Break){
					break;
				}
				
				if(result.getType() == ResultType.Return){
					return result;
				}
			}
			
			return Result.NONE;
		}
		
		if(targetValue.getClass().isArray()){
			int len = Array.getLength(targetValue);
			for (int i = 0; i < len; ++i) {
				Object itemValue = Array.get(targetValue, i);
				
				forEnhanceContext.declare(stmt.getName(), itemValue);
				
				Result result = evalInternal(forEnhanceContext, stmt.getStatements());
				
				if(result.getType() == ResultType.Continue){
					continue;
				}
				
				if(result.getType() == ResultType.Break){
					break;
				}
				
				if(result.getType() == ResultType.Return){
					return result;
				}
			}
			return Result.NONE;
		}
		
		throw new JavaScriptEnginException("for()'s targetValue not support, " + stmt.getTarget() + ", value : " + targetValue);
	}

	/**
	 * Each declarator is handled in order in the current scope, so in "var a = 1, b = a" a already
	 * exists when b's value is evaluated. A bare name is declared with null.
	 */
	private void evalLocalVariantDeclStmt(Context localeContext, JavaScriptStatement stmt) {
		LocalVariableDeclareStatement declStmt = (LocalVariableDeclareStatement) stmt;

		for (JavaScriptExpr var : declStmt.getDeclare().getVariants()) {
			if (var instanceof IdentifierExpr) {
				IdentifierExpr identVar = (IdentifierExpr) var;
				
				localeContext.declare(identVar.getName());
				
				continue;
			}
			
			if(var instanceof AssignExpr) {
				AssignExpr assignVar = (AssignExpr) var;
				IdentifierExpr varName = (IdentifierExpr) assignVar.getTarget();
				Object value = eval(localeContext, assignVar.getValue());
				
				localeContext.declare(varName.getName(), value);
				
				continue;
			}
			
			throw new JavaScriptEnginException("TODO" + stmt);
		}
	}
	
	/**
	 * Conditions are evaluated lazily in order: an else-if condition runs only after all earlier
	 * ones were false. The chosen branch gets its own child scope, so its declarations vanish
	 * afterwards.
	 */
	private Result evalIfStmt(Context context, JavaScriptStatement stmt) {
		IfStatement ifStmt = (IfStatement) stmt;
		
		Object value = eval(context, ifStmt.getCondition());
		
		if(isTrue(value)){
			return evalInternal(new Context(context), ifStmt.getStatements());
		}
		
		for(IfStatement.ElseIfItem elseIf : ifStmt.getElseIfItems()){
			Object elseIfValue = eval(context, elseIf.getCondition());
			if(isTrue(elseIfValue)){
				return evalInternal(new Context(context), elseIf.getStatements());
			}
		}
		
		if(ifStmt.getElseItem() != null){
			return evalInternal(new Context(context), ifStmt.getElseItem().getStatements());
		}
		
		return Result.NONE;
	}
	
	/**
	 * Null is false, a Boolean is its own value, and a String is true only if it equals "true", so
	 * "yes" and "" are false. Every other value is true, including 0.
	 */
	private boolean isTrue(Object value){
		if(value == null){
			return false;
		}
		
		if(value instanceof Boolean){
			return (Boolean) value;
		}
		
		if(value instanceof String){
			return value.toString().equals("true");
		}
		
		return true;
	}
	
	/**
	 * Uses a new scope directly under the global root.
	 */
	public Object eval(JavaScriptExpr expr){
		return eval(new Context(), expr);
	}
	
	/**
	 * Only logical not is supported; other operators throw.
	 */
	public Object evalUnary(Context context, UnaryExpr unaryExpr){
		Object value = eval(context, unaryExpr.getExpr());
		
		if(unaryExpr.getOperator() == UnaryExpr.Operator.not){
			return !isTrue(value);
		}
		
		throw new JavaScriptEnginException("TODO");
	}

	public Object eval(Context context, JavaScriptExpr expr) {
		if (expr instanceof ValueExpr) {
			return ((ValueExpr) expr).getValue();
		}

		// The literal gets its own scope where "this" is the object being built. Each property is
		// declared after it is evaluated, so later properties can use earlier ones by name.
		if (expr instanceof ObjectExpr) {
			JSONObject json = new JSONObject();
			ObjectExpr object = (ObjectExpr) expr;
			
			Context localContext = new Context(context);
			localContext.declare("this", json);
			
			for (ObjectExpr.Property property : object.getProperties()) {
				Object value = eval(localContext, property.getValue());
				// Goes through the decimal string, so 0.1 becomes BigDecimal("0.1") rather than
				// the exact binary expansion of the double.
				if(value instanceof Double){
					value = new BigDecimal(value.toString());
				}
				
				json.put(property.getName(), value);
				
				localContext.declare(property.getName(), value);
			}

			return json;
		}
		
		if (expr instanceof ArrayInitializerExpr) {
			JSONArray json = new JSONArray();
			ArrayInitializerExpr array = (ArrayInitializerExpr) expr;

			for (JavaScriptExpr item : array.getItems()) {
				json.add(eval(context, item));
			}

			return json;
		}

		if (expr instanceof NewExpr) {
			return evalNew(context, (NewExpr) expr);
		}

		if (expr instanceof IdentifierExpr) {
			return evalIdent(context, (IdentifierExpr) expr);
		}

		if (expr instanceof PropertyExpr) {
			return evalProperty(context, (PropertyExpr) expr);
		}

		if (expr instanceof MethodInvokeExpr) {
			return evalMethodInvoke(context, (MethodInvokeExpr) expr);
		}
		
		if(expr instanceof UnaryExpr){
			return evalUnary(context, (UnaryExpr)expr);
		}
		
		if(expr instanceof FunctionExpr){
			// The Function node is returned without capturing this scope. A later call resolves
			// free names from the caller's scope instead.
			return ((FunctionExpr)expr).getFunction();
		}
		
		if(expr instanceof AssignExpr){
			return evalAssign(context, (AssignExpr) expr);
		}

		throw new JavaScriptEnginException(expr.toString());
	}
	
	/**
	 * The value is evaluated before the target's owner. Returning it allows chains like a = b = 1.
	 */
	private Object evalAssign(Context context, AssignExpr expr){
		Object value = eval(context, expr.getValue());
		JavaScriptExpr targetExpr = expr.getTarget();
		
		if(targetExpr instanceof IdentifierExpr){
			String varName = ((IdentifierExpr)targetExpr).getName();
			context.put(varName, value);
			
			return value;
		}
		
		if(targetExpr instanceof PropertyExpr){
			PropertyExpr propExpr = (PropertyExpr)targetExpr;
			
			Object owner = eval(context, propExpr.getOwner());
			
			ReflectUtils.setProperty(owner, propExpr.getName(), value);
			
			return value;
		}
		
		throw new JavaScriptEnginException(expr.toString());
	}

	/**
	 * Arguments are evaluated left to right before the owner. When the owner evaluates to a Class,
	 * the call is static and has a null receiver. If no public method matches the name and
	 * arguments, a Map owner is searched for a Function stored under that key.
	 */
	private Object evalMethodInvoke(Context context, MethodInvokeExpr expr) {
		
		JavaScriptExpr methodExpr = expr.getOwner();
		
		List<Object> arguments = new ArrayList<Object>(expr.getArguments().size());
		for(int i=0; i<expr.getArguments().size(); ++i){
			arguments.add(eval(context, expr.getArguments().get(i)));
		}
		Object ownerObject;
		Object functionObject;
		if(methodExpr instanceof PropertyExpr){
			PropertyExpr propExpr = (PropertyExpr) methodExpr;
			String methodName = propExpr.getName();
			
			ownerObject = eval(context, propExpr.getOwner());
			
			if(ownerObject == null){
				throw new JavaScriptEnginException("null reference exception, " + expr);
			}
			
			Class<?> ownerClass;
			if(ownerObject instanceof Class){
				ownerClass = (Class<?>) ownerObject;
				ownerObject = null;
			}else{
				ownerClass = ownerObject.getClass();
			}
			
			try {
				functionObject = ReflectUtils.match(Arrays.asList(ownerClass.getMethods()), methodName, arguments.toArray());
			} catch (NoSuchMethodException e) {
				functionObject = ownerObject instanceof Map ? ((Map<?, ?>) ownerObject).get(methodName) : null;
				if (!(functionObject instanceof Function)) {
					throw new JavaScriptEnginException("match method error, " + expr, e);
				}
			}
		}else{
			functionObject = eval(context, expr.getOwner());
			ownerObject = null;
		}
		
		
		if(functionObject instanceof Method){
			Method method = (Method) functionObject;
			
			try {
				if(arguments != null){
					return ReflectUtils.invoke(method, ownerObject, arguments.toArray());
				}else{
					return ReflectUtils.invoke(method, ownerObject, new Object[0]);
				}
			} catch (Exception e) {
				throw new JavaScriptEnginException("invoke method error, " + expr, e);
			}
		}
		
		// The call scope is a child of the caller's scope. "arguments" holds the full list, and
		// parameters are bound by position. Parameters without a matching argument stay
		// undeclared, so they resolve from outer scopes or to null. The call returns the value of
		// the body's last expression or if statement.
		if(functionObject instanceof Function){
			Function function = (Function) functionObject;
			
			Context functionContext = new Context(context);
			
			functionContext.declare("arguments", arguments);
			
			for(int i=0, size = function.getParameters().size(); i<size; ++i){
				if(i < arguments.size()){
					JavaScriptExpr param = function.getParameters().get(i);
					
					if(param instanceof IdentifierExpr){
						String paramName = ((IdentifierExpr)param).getName();
						
						functionContext.declare(paramName, arguments.get(i));
					}
				}
			}
			
			Result result = evalInternal(functionContext, function.getStatements());
			
			return result.getValue();
		}

		throw new JavaScriptEnginException("TODO : " + expr.toString());
	}

	/**
	 * A null owner throws here instead of being passed to ReflectUtils.
	 */
	private Object evalProperty(Context context, PropertyExpr expr) {
		Object owner = eval(context, expr.getOwner());
		
		if(owner == null){
			throw new JavaScriptEnginException("owner is null, '" + expr + "'");
		}
		
		return ReflectUtils.getProperty(owner, expr.getName());
	}

	/**
	 * Upper-cases only the first character: "name" becomes "Name". An empty string makes substring
	 * throw.
	 */
	public static String getFormalName(String fieldName) {
		return fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
	}

	/**
	 * The type expression must evaluate to a Class, such as the global Date. Any failure inside
	 * the try, including the null-type error, is rewrapped as "create instance error". A non-Class
	 * value falls through to the final throw.
	 */
	private Object evalNew(Context context, NewExpr expr) {
		try {
			Object type = eval(context, expr.getType());
			if(type == null){
				throw new JavaScriptEnginException("illegal type '" + expr.getType() + "'");
			}
			
			if(type instanceof Class){
				Class<?> clazz = (Class<?>) type;
				
				Object[] arguments = new Object[expr.getArguments().size()];
				for(int i=0; i<arguments.length; ++i){
					arguments[i] = eval(context, expr.getArguments().get(i));
				}
				
				return ReflectUtils.newInstance(clazz, arguments);
			}
			
		} catch (Exception e) {
			throw new JavaScriptEnginException("create instance error, " + expr, e);
		}

		throw new JavaScriptEnginException("TODO : " + expr.toString());
	}

	/**
	 * An undefined name evaluates to null rather than raising an error.
	 */
	private Object evalIdent(Context context, IdentifierExpr expr) {
		if (context.contains(expr.getName())) {
			return context.get(expr.getName());
		}

		return null;
	}
	
	/**
	 * Pairs a control-flow kind with a value so that break, continue and return can travel up
	 * through nested evalInternal calls.
	 */
	private static class Result implements JSONSerializable<JSONObject> {
		private ResultType type;
		private Object     value;
		
		public Result(){
			
		}
		
		public Result(ResultType type, Object value){
			this.type = type;
			this.value = value;
		}
		
		public ResultType getType() {
			return type;
		}

		public void setType(ResultType type) {
			this.type = type;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public static Result NONE     = new Result(ResultType.None, null);
		public static Result RETURN   = new Result(ResultType.Return, null);
		public static Result CONTINUE = new Result(ResultType.Continue, null);
		public static Result BREAK    = new Result(ResultType.Break, null);
		
		@Override
		public JSONObject toJSON() {
			JSONObject json = new JSONObject();
			json.put("type", this.type);
			json.put("value", this.value);
			return json;
		}
		
		public String toString(){
			return toJSON().toString();
		}

		@Override
		public void fromJSON(JSONObject json) {
			throw new UnsupportedOperationException();
		}
	}
	
	private enum ResultType {
		Return, Break, Continue, Value, None;
	}
}

/*
 * Static factory helpers that build Java AST nodes for code generation: literals, method calls,
 * object creation, generic type references, operators, properties and parameters. Text inputs to
 * helpers such as call_, expr_, type_ and property_ are split into tokens by JavaLexer, collected
 * in a JavaTokenList and parsed by JavaExprParser. Leftover tokens after parsing raise
 * JavaParserException. Helpers that take a Field or Class work from its simple type name, and from
 * MetadataUtils for variant names, comments and key fields. The collection type helpers overwrite
 * the name of the element type passed in, so the caller's reference is changed rather than copied.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr.Operator;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBooleanExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaCastExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaConditionalExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIdentifierExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIntExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLongExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaMethodInvokeExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNullExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPreIncrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPropertyExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaUnaryExpr;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaExprParser;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaLexer;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaParseUtils;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaParserException;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaTokenList;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public abstract class JavaASTGennerator {

	public static JavaStringExpr string_(String value) {
		return new JavaStringExpr(value);
	}

	public static JavaBooleanExpr boolean_(boolean value) {
		return new JavaBooleanExpr(value);
	}
	
	public static JavaLongExpr long_(long value) {
		return new JavaLongExpr(value);
	}
	
	public static JavaIntExpr int_(int value) {
		return new JavaIntExpr(value);
	}

	/**
	 * Builds a constructor call on BigDecimal with an int literal argument; decimal_(5) gives a
	 * new expression of type BigDecimal whose only argument is int 5.
	 */
	public static JavaExpr decimal_(int value) {
		return new_(BigDecimal.class, int_(value));
	}

	public static JavaExpr decimal_(long value) {
		return new_(BigDecimal.class, long_(value));
	}
	
	/**
	 * The string overload passes the decimal text through as a string literal argument to the
	 * BigDecimal constructor.
	 */
	public static JavaExpr decimal_(String value) {
		return new_(BigDecimal.class, string_(value));
	}
	
	public static JavaNullExpr null_() {
		return new JavaNullExpr();
	}

	/**
	 * Parses the text as an expression. A bare name such as "foo" becomes a call with no owner.
	 * Dotted text such as "a.b.foo" parses as a property whose owner "a.b" becomes the call owner
	 * and whose name "foo" becomes the method. Any other expression form throws CodeGenException.
	 */
	public static JavaMethodInvokeExpr call_(String method, JavaExpr... arguments) {
		JavaExpr expr = expr_(method);

		if (expr instanceof JavaIdentifierExpr) {
			// The cast selects the JavaExpr-owner overload; a bare null would match both it and
			// the Class overload. The identifier's name comes from its own rendered text.
			return call_((JavaExpr) null, expr.toString(), arguments);
		}

		if (expr instanceof JavaPropertyExpr) {
			JavaPropertyExpr propExpr = (JavaPropertyExpr) expr;
			return call_(propExpr.getOwner(), propExpr.getName(), arguments);
		}

		throw new CodeGenException("TODO");
	}

	public static JavaMethodInvokeExpr this_call_(String methodName) {
		return call_(ident_("this"), methodName);
	}

	public static JavaMethodInvokeExpr this_call_(String methodName, JavaExpr... arguments) {
		return call_(ident_("this"), methodName, arguments);
	}

	/**
	 * Only the simple class name is used as the owner identifier, so the package is not written.
	 */
	public static JavaMethodInvokeExpr call_(Class<?> clazz, String methodName, JavaExpr... arguments) {
		return call_(ident_(clazz.getSimpleName()), methodName, arguments);
	}

	/**
	 * A null owner yields an unqualified call. A null arguments array adds no arguments. Otherwise
	 * the arguments are added in the order given.
	 */
	public static JavaMethodInvokeExpr call_(JavaExpr owner, String methodName, JavaExpr... arguments) {
		JavaMethodInvokeExpr methodInvoke = new JavaMethodInvokeExpr();
		methodInvoke.setOwner(owner);
		methodInvoke.setMethodName(methodName);

		if (arguments != null) {
			for (JavaExpr argument : arguments) {
				methodInvoke.addArgument(argument);
			}
		}

		return methodInvoke;
	}
	
	/**
	 * Builds the same call as call_(JavaExpr, ...) and then wraps it as "call != null".
	 */
	public static JavaBinaryOpExpr call_not_null_(JavaExpr owner, String methodName, JavaExpr... arguments) {
		JavaMethodInvokeExpr methodInvoke = new JavaMethodInvokeExpr();
		methodInvoke.setOwner(owner);
		methodInvoke.setMethodName(methodName);

		if (arguments != null) {
			for (JavaExpr argument : arguments) {
				methodInvoke.addArgument(argument);
			}
		}

		return not_null_(methodInvoke);
	}

	/**
	 * The getter name depends on the field's simple type name. A field of type boolean or Boolean
	 * gets an "is" prefix, and any other type gets "get".
	 */
	public static JavaMethodInvokeExpr get_(JavaExpr owner, Field field) {
		Validate.notNull(field, "field is null");
		String methodName = generateGetterName(type_(field.getType()), field.getName());
		return call_(owner, methodName);
	}
	
	/**
	 * The setter name follows generateSetterName; for example, a boolean field "isOpen" gives
	 * "setOpen".
	 */
	public static JavaMethodInvokeExpr set_(JavaExpr owner, Field field, JavaExpr value) {
		String methodName = generateSetterName(type_(field.getType()), field.getName());
		return call_(owner, methodName, value);
	}
	
	/**
	 * The owner text goes through expr_, so "this.order" becomes a property expression rather than
	 * a single identifier.
	 */
	public static JavaMethodInvokeExpr get_(String owner, Field field) {
		return get_(expr_(owner), field);
	}

	public static JavaMethodInvokeExpr put_(JavaExpr owner, JavaExpr key, JavaExpr value) {
		return call_(owner, "put", key, value);
	}

	/**
	 * The key is wrapped as a string literal, giving owner.put("key", value).
	 */
	public static JavaMethodInvokeExpr put_(JavaExpr owner, String key, JavaExpr value) {
		return put_(owner, string_(key), value);
	}

	public static JavaIdentifierExpr ident_(String name) {
		return new JavaIdentifierExpr(name);
	}

	public static JavaUnaryExpr not_(JavaExpr value) {
		return new JavaUnaryExpr(value, JavaUnaryExpr.Operator.not);
	}

	public static JavaPreIncrementExpr pref_increment_(JavaExpr value) {
		return new JavaPreIncrementExpr(value);
	}

	/**
	 * Uses the identifier name that MetadataUtils.getVariantName returns for the entity class.
	 */
	public static JavaIdentifierExpr variant_(Class<?> entity) {
		return ident_(MetadataUtils.getVariantName(entity));
	}

	/**
	 * The type text is parsed by type_, so extra tokens after the type raise JavaParserException.
	 */
	public static JavaCastExpr cast_(String typeName, JavaExpr expr) {
		return new JavaCastExpr(type_(typeName), expr);
	}
	
	public static JavaCastExpr cast_(JavaTypeReference type, JavaExpr expr) {
		return new JavaCastExpr(type, expr);
	}

	public static JavaTypeReference type_(Field field) {
		return type_(field.getType());
	}
	
	public static JavaTypeReference type_(Class<?> clazz) {
		return type_(clazz.getSimpleName());
	}
	
	/**
	 * The field's own type becomes the element type; a field declared as type Order gives a List
	 * reference parameterised with Order.
	 */
	public static JavaTypeReference type_list_(Field field) {
		return type_list_(field.getType());
	}

	public static JavaTypeReference type_set_(Field field) {
		return type_set_(field.getType());
	}

	public static JavaTypeReference type_list_(Class<?> clazz) {
		return type_list_(type_(clazz));
	}

	public static JavaTypeReference type_collection_(Class<?> clazz) {
		return type_collection_(type_(clazz));
	}

	public static JavaTypeReference type_set_(Class<?> clazz) {
		return type_set_(type_(clazz));
	}
	
	public static JavaTypeReference type_hashSet_(Class<?> clazz) {
		return type_hashSet_(type_(clazz));
	}

	public static JavaTypeReference type_arraylist_(Class<?> clazz) {
		return type_arraylist_(type_(clazz));
	}

	public static JavaTypeReference type_map_(String keyTypeName, String valueTypeName) {
		return type_map_(type_(keyTypeName), type_(valueTypeName));
	}

	public static JavaTypeReference type_hashmap_(String keyTypeName, String valueTypeName) {
		return type_hashmap_(type_(keyTypeName), type_(valueTypeName));
	}

	public static JavaNewExpr new_(JavaTypeReference type) {
		return new JavaNewExpr(type);
	}

	/**
	 * The type is added to the call's generic types, so the generated Collections.emptyList call
	 * carries an explicit type argument instead of relying on inference.
	 */
	public static JavaExpr empty_list_(JavaTypeReference type) {
		JavaMethodInvokeExpr method = call_(ident_("Collections"), "emptyList");
		method.getGenericTypes().add(type);
		return method;
	}

	public static JavaNewExpr new_(Class<?> clazz) {
		return new JavaNewExpr(type_(clazz));
	}
	
	public static JavaNewExpr new_(Class<?> clazz, JavaExpr... arguments) {
		return new JavaNewExpr(type_(clazz), arguments);
	}
	
	public static JavaNewExpr new_hashmap_(String keyType, String valueType) {
		return new JavaNewExpr(type_hashmap_(keyType, valueType));
	}
	
	public static JavaConditionalExpr conditional_(JavaExpr condition, JavaExpr trueValue, JavaExpr falseValue) {
		return new JavaConditionalExpr(condition, trueValue, falseValue);
	}

	/**
	 * Adds each argument to the node's list one by one; the arguments array must not be null,
	 * because it is iterated directly.
	 */
	public static JavaNewExpr new_(JavaTypeReference type, JavaExpr... arguments) {
		JavaNewExpr expr = new JavaNewExpr(type);
		for (JavaExpr argument : arguments) {
			expr.getArguments().add(argument);
		}
		return expr;
	}

	/**
	 * The Assert and Validate helpers below emit calls by simple class name, such as
	 * Assert.notNull(args...).
	 */
	public static JavaMethodInvokeExpr assert_not_null_(JavaExpr... arguments) {
		return call_(ident_("Assert"), "notNull", arguments);
	}
	
	public static JavaMethodInvokeExpr validate_not_null_(JavaExpr... arguments) {
		return call_(ident_("Validate"), "notNull", arguments);
	}

	public static JavaMethodInvokeExpr validate_not_empty_(JavaExpr... arguments) {
		return call_(ident_("Validate"), "notEmpty", arguments);
	}

	/**
	 * The key type is added before the value type; the generic parameter order is what yields
	 * Map<K, V> rather than Map<V, K>.
	 */
	public static JavaTypeReference type_map_(JavaTypeReference keyType, JavaTypeReference valueType) {
		JavaTypeReference mapType = new JavaTypeReference("Map");
		mapType.getGenericParameters().add(keyType);
		mapType.getGenericParameters().add(valueType);
		return mapType;
	}
	
	public static JavaTypeReference type_hashmap_(JavaTypeReference keyType, JavaTypeReference valueType) {
		JavaTypeReference mapType = new JavaTypeReference("HashMap");
		mapType.getGenericParameters().add(keyType);
		mapType.getGenericParameters().add(valueType);
		return mapType;
	}

	public static JavaTypeReference type_collection_(String typeName) {
		return type_collection_(type_(typeName));
	}

	/**
	 * Overwrites paramType's name with the result of
	 * JavaParseUtils.converPrimitiveTypeToObjectType before using it as the element type. A
	 * reference reused elsewhere sees the new name. The same applies to the Collection, Set,
	 * HashSet and ArrayList variants below.
	 */
	public static JavaTypeReference type_list_(JavaTypeReference paramType) {
		JavaTypeReference type = new JavaTypeReference("List");
		paramType.setName(JavaParseUtils.converPrimitiveTypeToObjectType(paramType.getName()));
		type.getGenericParameters().add(paramType);
		return type;
	}
	
	public static JavaTypeReference type_collection_(JavaTypeReference paramType) {
		JavaTypeReference type = new JavaTypeReference("Collection");
		paramType.setName(JavaParseUtils.converPrimitiveTypeToObjectType(paramType.getName()));
		type.getGenericParameters().add(paramType);
		return type;
	}
	
	public static JavaTypeReference type_set_(JavaTypeReference paramType) {
		JavaTypeReference type = new JavaTypeReference("Set");
		paramType.setName(JavaParseUtils.converPrimitiveTypeToObjectType(paramType.getName()));
		type.getGenericParameters().add(paramType);
		return type;
	}

	public static JavaTypeReference type_hashSet_(JavaTypeReference paramType) {
		JavaTypeReference type = new JavaTypeReference("HashSet");
		paramType.setName(JavaParseUtils.converPrimitiveTypeToObjectType(paramType.getName()));
		type.getGenericParameters().add(paramType);
		return type;
	}
	
	public static JavaTypeReference type_arraylist_(JavaTypeReference paramType) {
		JavaTypeReference type = new JavaTypeReference("ArrayList");
		paramType.setName(JavaParseUtils.converPrimitiveTypeToObjectType(paramType.getName()));
		type.getGenericParameters().add(paramType);
		return type;
	}

	/**
	 * The whole text must be consumed by parseTypeReference. "String" parses to a single
	 * reference, while "String x" leaves the token x unread and throws JavaParserException.
	 */
	public static JavaTypeReference type_(String typeName) {
		JavaLexer lexer = new JavaLexer(typeName);
		JavaTokenList tokenList = new JavaTokenList(lexer);
		JavaTypeReference type = new JavaExprParser(tokenList).parseTypeReference();
		if (!tokenList.isEOF())
			throw new JavaParserException("illegal type '" + typeName + "'");
		return type;
	}

	public static JavaAssignExpr assign_(JavaExpr target, JavaExpr value) {
		return new JavaAssignExpr(target, value);
	}

	/**
	 * The target is the property this.fieldName, so the expression assigns to the instance field.
	 */
	public static JavaAssignExpr assign_this_field_(String fieldName, JavaExpr value) {
		return new JavaAssignExpr(property_(ident_("this"), fieldName), value);
	}

	/**
	 * Folds to the left: add_(a, b, c) builds (a + b) + c. With no values, left is returned
	 * unchanged.
	 */
	public static JavaExpr add_(JavaExpr left, JavaExpr... values) {
		for (JavaExpr value : values) {
			left = new JavaBinaryOpExpr(left, Operator.Add, value);
		}
		return left;
	}

	public static JavaBinaryOpExpr equals_(JavaExpr left, JavaExpr right) {
		return new JavaBinaryOpExpr(left, Operator.Equality, right);
	}

	public static JavaBinaryOpExpr and_(JavaExpr left, JavaExpr right) {
		return new JavaBinaryOpExpr(left, Operator.BooleanAnd, right);
	}

	public static JavaBinaryOpExpr less_than_(JavaExpr left, JavaExpr right) {
		return new JavaBinaryOpExpr(left, Operator.LessThan, right);
	}

	public static JavaBinaryOpExpr greater_than_(JavaExpr left, JavaExpr right) {
		return new JavaBinaryOpExpr(left, Operator.GreaterThan, right);
	}

	public static JavaBinaryOpExpr not_equals_(JavaExpr left, JavaExpr right) {
		return new JavaBinaryOpExpr(left, Operator.NotEqual, right);
	}

	/**
	 * Compares the value against a null literal, giving "value != null".
	 */
	public static JavaBinaryOpExpr not_null_(JavaExpr value) {
		return new JavaBinaryOpExpr(value, Operator.NotEqual, null_());
	}
	
	/**
	 * Compares against the int literal 0, giving "value != 0".
	 */
	public static JavaBinaryOpExpr not_zero_(JavaExpr value) {
		return new JavaBinaryOpExpr(value, Operator.NotEqual, int_(0));
	}

	public static JavaPropertyExpr property_(JavaExpr owner, String name) {
		return new JavaPropertyExpr(owner, name);
	}

	/**
	 * The parsed expression is cast to a property. Text that parses to another form, such as the
	 * bare name "x", throws ClassCastException.
	 */
	public static JavaPropertyExpr property_(String text) {
		return (JavaPropertyExpr) expr_(text);
	}

	public static JavaPropertyExpr this_field_(Field field) {
		return this_field_(field.getName());
	}

	public static JavaPropertyExpr this_field_(String fieldName) {
		return property_(ident_("this"), fieldName);
	}

	/**
	 * Parses any expression, and all tokens must be consumed. For example, "a.b" parses fine,
	 * while "a b" leaves b unread and throws JavaParserException.
	 */
	public static JavaExpr expr_(String text) {
		JavaLexer lexer = new JavaLexer(text);
		JavaTokenList tokenList = new JavaTokenList(lexer);
		JavaExpr expr = new JavaExprParser(tokenList).expr();
		if (!tokenList.isEOF())
			throw new JavaParserException("illegal property expr '" + text + "'");
		return expr;
	}

	public static JavaParameter param_(String typeName, String name) {
		return param_(type_(typeName), name);
	}

	public static JavaParameter param_(JavaTypeReference type, String name) {
		return new JavaParameter(type, name);
	}

	/**
	 * Falls back to the field name when the metadata comment is blank, that is null, empty or
	 * whitespace only, so callers always receive some label.
	 */
	public static String getComment(Field field) {
		Validate.notNull(field);
		String comment = MetadataUtils.getComment(field);
		if (StringUtils.isBlank(comment)) {
			comment = field.getName();
		}

		return comment;
	}

	/**
	 * Same fallback as the Field overload, using the class's simple name when no comment is
	 * recorded.
	 */
	public static String getComment(Class<?> clazz) {
		String comment = MetadataUtils.getComment(clazz);
		if (StringUtils.isBlank(comment)) {
			comment = clazz.getSimpleName();
		}

		return comment;
	}
	
	/**
	 * Returns whatever field MetadataUtils.getKeyField reports as the entity's key.
	 */
	public static Field key_(Class<?> clazz) {
		return MetadataUtils.getKeyField(clazz);
	}
	
	/**
	 * Builds Env.getBean("beanName"), with the bean name as a string literal.
	 */
	public static JavaMethodInvokeExpr getBean_(String beanName) {
		return call_(ident_("Env"), "getBean", string_(beanName));
	}

	/**
	 * The boolean test ignores case, so both boolean and Boolean fields take the "is" branch. A
	 * field already starting with "is" is returned as is, so "isOpen" stays "isOpen". For "open",
	 * the result is "is" plus the formal name from MetadataUtils.
	 */
	public static String generateGetterName(JavaTypeReference type, String fieldName) {
		String methodName;
		if ("boolean".equalsIgnoreCase(type.getName())) {
			if (!fieldName.startsWith("is")) {
				methodName = "is" + MetadataUtils.getFormalName(fieldName);
			} else {
				methodName = fieldName;
			}
		} else {
			methodName = "get" + MetadataUtils.getFormalName(fieldName);
		}
		return methodName;
	}
	
	/**
	 * For a boolean field starting with "is", the prefix is dropped and the third character is
	 * upper-cased: "isOpen" becomes "set" + "O" + "pen" = "setOpen". fieldName must be longer than
	 * two characters on this path, or substring throws. Other fields get "set" plus the formal
	 * name.
	 */
	public static String generateSetterName(JavaTypeReference type, String fieldName) {
		if ("boolean".equalsIgnoreCase(type.getName()) && fieldName.startsWith("is")) {
			return "set" + fieldName.substring(2, 3).toUpperCase() + fieldName.substring(3);
		} else {
			return "set" + MetadataUtils.getFormalName(fieldName);
		}
	}
}

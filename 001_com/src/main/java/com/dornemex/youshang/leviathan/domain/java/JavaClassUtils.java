/*
 * Finds the parsed source declaration that matches a reflected method. getJavaClass locates a
 * class's .java file through JavaSourceUtils, parses it with JavaFileParser and picks the
 * top-level type with the same simple name. For a nested class, it first resolves the declaring
 * type and then picks the member type by name. Types that resolve are kept in a static map, so a
 * hit skips parsing. getMethodSource then compares the type's methods with the reflected signature
 * and requires exactly one match.
 */
package com.dornemex.youshang.leviathan.domain.java;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMemberType;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaParameter;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTopLevelJavaType;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaType;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaFileParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据{@link Class}实例获取{@link JavaType}实例
 */
public class JavaClassUtils {
	/**
	 * Resolves the declaring class's parsed type first, which may read and parse a source file,
	 * then matches the method among that type's members.
	 */
	public static JavaMethod getMethodSource(Method method) {
		// a class, an enum or an interface
		JavaType javaClass = getJavaClass(method.getDeclaringClass());
		return getMethodSource(javaClass, method);
	}
	
	/**
	 * Keyed by runtime class; only types that were found are stored, so a class that fails is
	 * searched again on every call.
	 */
	private static final Map<Class<?>, JavaType> cache_getJavaClass = new HashMap<Class<?>, JavaType>();
	
	/**
	 * The cast to T is unchecked: a caller that expects the wrong subtype gets a
	 * ClassCastException at its own call site, not here.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends JavaType> T getJavaClass(Class<?> clazz) {
		JavaType javaClass = cache_getJavaClass.get(clazz);
		if (javaClass != null) {
			return (T) javaClass;
		}
		
		try {
			// a nested type is a member of its declaring type, in that type's source file
			if (clazz.getDeclaringClass() != null) {
				// The recursion climbs to the outermost class, whose result is cached, so sibling
				// nested classes share one parse of the file.
				for (JavaMember member : getJavaClass(clazz.getDeclaringClass()).getMembers()) {
					// Only direct members are compared, by simple name; for Outer.Inner, Outer's
					// members are scanned for a member type named Inner.
					if (member instanceof JavaMemberType && clazz.getSimpleName().equals(member.getName())) {
						javaClass = (JavaMemberType) member;
						cache_getJavaClass.put(clazz, javaClass);
						return (T) javaClass;
					}
				}
				throw new CodeGenException("can not found class '" + clazz.getSimpleName() + "' source");
			}
			JavaSource javaSource = JavaSourceUtils.getSourceFile(clazz);
			JavaFileParser parser = new JavaFileParser(javaSource);
			parser.parse();
			JavaFile javaFile = parser.getJavaFile();
			for (JavaTopLevelJavaType javaType : javaFile.getTypes()) {
				// One file can declare several top-level types, so the one whose name matches the
				// class is chosen.
				if (clazz.getSimpleName().equals(javaType.getName())) {
					javaClass = javaType;
					cache_getJavaClass.put(clazz, javaClass);
					return (T) javaClass;
				}
			}
			throw new CodeGenException("can not found class '" + clazz.getSimpleName() + "' source");
		} catch (Exception ex) {
			throw new CodeGenException("getJavaClass error", ex);
		}
	}

	/**
	 * Candidates are filtered by name, then by parameter count, then per parameter by array depth
	 * and base type name; none or several survivors raise CodeGenException with the reflected
	 * signature.
	 */
	private static JavaMethod getMethodSource(JavaType javaClass, Method method) {
		List<JavaMethod> matchMethods = new ArrayList<JavaMethod>();
		for (JavaMember member : javaClass.getMembers()) {
			if (!(member instanceof JavaMethod)) {
				continue;
			}
			JavaMethod javaMethod = (JavaMethod) member;
			if (!javaMethod.getName().equals(method.getName())) {
				continue;
			}
			if (javaMethod.getParameters().size() != method.getParameterTypes().length) {
				continue;
			}

			boolean parameterMatch = true;
			for (int parameterIndex = 0; parameterIndex < javaMethod.getParameters().size(); parameterIndex++) {
				JavaParameter parameter = javaMethod.getParameters().get(parameterIndex);
				JavaTypeReference javaType = parameter.getType();
				Class<?> runtimeType = method.getParameterTypes()[parameterIndex];
				// String... is String[] at run time
				int arrayDims = javaType.getArrayDims().size();
				// Only the last parameter of a varargs method gains a dimension: String... args
				// has 0 dims in source but counts as 1, matching String[].
				if (javaMethod.isVarArgs() && parameterIndex == javaMethod.getParameters().size() - 1) {
					arrayDims++;
				}
				
				// 统计运行时数组维数，componentType最终停在元素类型上
				Class<?> componentType = runtimeType.getComponentType();
				int runtimeTypeArrayDimsLength = 0;
				// For String[][] the count reaches 1 at String[] and 2 at String, where
				// componentType stops; for a non-array componentType stays null and the count is
				// 0.
				while (componentType != null) {
					runtimeTypeArrayDimsLength++;
					
					if (componentType.getComponentType() == null) {
						break;
					}
					componentType = componentType.getComponentType();
				}
				
				if (runtimeTypeArrayDimsLength != arrayDims) {
					parameterMatch = false;
					break;
				}
				// Arrays compare the element type and plain parameters the runtime type itself,
				// since componentType is null for a non-array.
				if (arrayDims > 0) {
					if (!isSameType(javaType.getName(), componentType)) {
						parameterMatch = false;
						break;
					}					
				} else {
					if (!isSameType(javaType.getName(), runtimeType)) {
						parameterMatch = false;
						break;						
					}
				}
			}
			
			if (parameterMatch) {
				matchMethods.add(javaMethod);
			}
		}
		
		if (matchMethods.size() == 0) {
			throw new CodeGenException("找不到匹配方法, " + method.toString());
		}
		if (matchMethods.size() > 1) {
			throw new CodeGenException("找多个匹配方法，无法识别" + method.toString());			
		}
		return matchMethods.get(0);
	}

	/**
	 * 源码里的类型名(简单名、全名或 Map.Entry 这样的部分名)是否指运行时类型
	 */
	private static boolean isSameType(String javaTypeName, Class<?> runtimeType) {
		// getCanonicalName is null for local and anonymous classes, so the binary name is used
		// then.
		String runtimeName = runtimeType.getCanonicalName() != null ? runtimeType.getCanonicalName() : runtimeType.getName();
		// The suffix test needs a dot boundary: java.util.Map.Entry matches Entry or Map.Entry but
		// not ap.Entry, and a primitive such as int matches by equality.
		return runtimeName.equals(javaTypeName) || runtimeName.endsWith("." + javaTypeName);
	}
}

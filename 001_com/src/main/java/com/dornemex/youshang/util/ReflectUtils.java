/*
 * Reflection helpers that pick a method or constructor for runtime argument values, and read or
 * write named properties on a bean, on a Map, or on a Class's static members. match and
 * newInstance share accept, which checks the argument count, nulls against primitives, and
 * assignability with autoboxing. match also uses moreSpecific to keep the narrowest overload.
 * Property access tries a public getter or setter first, then a public field.
 */
package com.dornemex.youshang.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * 反射工具，bean和Map都按属性访问
 */
public class ReflectUtils {

	/**
	 * 找出名为name、参数能接受args的方法，有多个时取最具体的
	 */
	public static Method match(Collection<Method> methods, String name, Object[] args) throws NoSuchMethodException {
		Method found = null;
		for (Method method : methods) {
			// A candidate replaces found only when it accepts the arguments and is more specific
			// than the current pick, so among equally specific candidates the first in iteration
			// order stays.
			if (method.getName().equals(name) && accept(method.getParameterTypes(), args)
					&& (found == null || moreSpecific(method.getParameterTypes(), found.getParameterTypes(), args))) {
				found = method;
			}
		}
		if (found != null) {
			return found;
		}
		// The message is the name followed by the argument values, e.g. foo[1, x].
		throw new NoSuchMethodException(name + Arrays.toString(args));
	}

	public static Object invoke(Method method, Object owner, Object[] args) throws IllegalAccessException,
			InvocationTargetException {
		return method.invoke(owner, args);
	}

	public static Object newInstance(Class<?> clazz, Object[] args) throws InstantiationException,
			IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Takes the first public constructor that accepts the arguments, with no specificity
		// ranking; getConstructors returns them in no guaranteed order.
		for (Constructor<?> constructor : clazz.getConstructors()) {
			if (accept(constructor.getParameterTypes(), args)) {
				return constructor.newInstance(args);
			}
		}
		throw new NoSuchMethodException(clazz.getName() + Arrays.toString(args));
	}

	@SuppressWarnings("rawtypes")
	public static Object getProperty(Object owner, String name) {
		Validate.notNull(owner);
		// Maps are read by key, so a missing key gives null rather than an error.
		if (owner instanceof Map) {
			return ((Map) owner).get(name);
		}

		try {
			// Tries getX and then isX, each with no parameters; for name "active" it looks for
			// getActive and then isActive.
			Method getter = findMethod(owner, "get" + StringUtils.capitalize(name), 0);
			if (getter == null) {
				getter = findMethod(owner, "is" + StringUtils.capitalize(name), 0);
			}
			if (getter != null) {
				// A Class owner means static access, so invoke receives null as the target.
				return getter.invoke(owner instanceof Class ? null : owner);
			}
			// Falls back to a public field. NoSuchFieldException and any reflective failure are
			// wrapped in IllegalArgumentException naming the property.
			return getField(owner, name).get(owner instanceof Class ? null : owner);
		} catch (Exception e) {
			throw new IllegalArgumentException("get property error, '" + name + "'", e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setProperty(Object owner, String name, Object value) {
		Validate.notNull(owner);
		if (owner instanceof Map) {
			((Map) owner).put(name, value);
			return;
		}

		try {
			// Only a one-argument setX is considered, chosen by name alone. With overloaded
			// setters, whichever getMethods yields first is used, and a value of the wrong type
			// fails at invoke.
			Method setter = findMethod(owner, "set" + StringUtils.capitalize(name), 1);
			if (setter != null) {
				setter.invoke(owner instanceof Class ? null : owner, value);
				return;
			}
			getField(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (Exception e) {
			throw new IllegalArgumentException("set property error, '" + name + "'", e);
		}
	}

	private static Method findMethod(Object owner, String name, int parameterCount) {
		// Static-ness must match: a Class owner finds only static methods and an instance finds
		// only instance methods, so a static getter is not found through an instance.
		boolean isStatic = owner instanceof Class;
		Class<?> clazz = isStatic ? (Class<?>) owner : owner.getClass();
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount
					&& Modifier.isStatic(method.getModifiers()) == isStatic) {
				return method;
			}
		}
		return null;
	}

	private static Field getField(Object owner, String name) throws NoSuchFieldException {
		Class<?> clazz = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		// Class.getField sees public fields only, including inherited ones.
		return clazz.getField(name);
	}

	/**
	 * types的每个参数都能传给than的参数；实参的基本类型参数最先（如Integer实参的int）
	 */
	private static boolean moreSpecific(Class<?>[] types, Class<?>[] than, Object[] args) {
		// Identical signatures never count as more specific, which keeps the method found earlier.
		if (Arrays.equals(types, than)) {
			return false;
		}
		for (int i = 0; i < types.length; ++i) {
			// ownPrimitive is true when than[i] is primitive and the argument is exactly its
			// wrapper, e.g. an Integer argument against int. In that case than already fits best,
			// so types cannot beat it at that position.
			boolean ownPrimitive = than[i].isPrimitive() && args[i] != null && ClassUtils.primitiveToWrapper(than[i]) == args[i].getClass();
			// Every differing position must be assignable from types[i] to than[i] with
			// autoboxing. For argument 5, (Integer) beats (Object) and (int) beats (Integer), but
			// (Integer) does not beat (int).
			if (types[i] != than[i] && (ownPrimitive || !ClassUtils.isAssignable(types[i], than[i], true))) {
				return false;
			}
		}
		return true;
	}

	private static boolean accept(Class<?>[] types, Object[] args) {
		// A null args array is treated as zero arguments, so it matches no-arg methods.
		if (args == null) {
			args = new Object[0];
		}
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; ++i) {
			// A null argument fits any non-primitive parameter but no primitive one.
			if (args[i] == null) {
				if (types[i].isPrimitive()) {
					return false;
				}
			} else if (!ClassUtils.isAssignable(args[i].getClass(), types[i], true)) {
				return false;
			}
		}
		return true;
	}
}

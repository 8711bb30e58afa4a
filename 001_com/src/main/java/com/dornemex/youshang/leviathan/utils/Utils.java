/*
 * Static helpers that render reflective types as short, source-like names and read two required
 * configuration values from CONSTANTS.
 */
package com.dornemex.youshang.leviathan.utils;

import com.dornemex.youshang.leviathan.CONSTANTS;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class Utils {

	public static String getSimpleName(Type type) {
		if (type instanceof Class) {
			return ((Class<?>) type).getSimpleName();
		}

		// Recurses into the type arguments, so Map<String, List<Integer>> renders as "Map<String,
		// List<Integer>>"; getShortClassName keeps the part after the last dot of the raw type's
		// toString, so "interface java.util.Map" gives "Map".
		if (type instanceof ParameterizedType) {
			ParameterizedType parameterizedtype = (ParameterizedType) type;
			String rawType = ClassUtils.getShortClassName(parameterizedtype.getRawType().toString());

			StringBuffer buf = new StringBuffer();
			buf.append(rawType);
			buf.append("<");

			Type[] arguments = parameterizedtype.getActualTypeArguments();
			for (int i = 0; i < arguments.length; ++i) {
				if (i != 0) {
					buf.append(", ");
				}
				buf.append(getSimpleName(arguments[i]));
			}
			buf.append(">");

			return buf.toString();
		}

		// Wildcards, type variables and generic arrays fall back to their toString.
		return type.toString();
	}

	/**
	 * A blank or null configuration value makes Validate throw IllegalArgumentException.
	 */
	public static String getUIDCreateExpr() throws Exception {
		String value = CONSTANTS.getResource(CONSTANTS.ID_GENERATE_EXPR);
		Validate.isTrue(StringUtils.isNotBlank(value));
		return value;
	}

	public static String getUIDCreatorClass() throws Exception {
		String value = CONSTANTS.getResource(CONSTANTS.ID_GENERATOR_CLASS);
		Validate.isTrue(StringUtils.isNotBlank(value));
		return value;
	}
}

/*
 * Object literal holding ordered name/value pairs, where a null entry stands for an empty slot.
 * Names are matched ignoring case, so put replaces an existing pair in place and getProperty
 * returns the first match. Output puts each pair on its own line unless oneLine is set or there is
 * at most one entry.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Function;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;

/**
 * 对象表达式
 *
 */
public class ObjectExpr extends JavaScriptExpr {

	/**
	 * May hold null entries from addEmpty or put(null); these print as blank positions.
	 */
	private final List<Property>	properties	= new ArrayList<Property>();

	private boolean oneLine = false;
	
	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		buf.append("{");
		// With one entry or none, no line breaks occur even when oneLine is false, giving "{a:
		// 1}".
		if (properties.size() > 1 && !oneLine) {
			buf.append(IOUtils.LINE_SEPARATOR);
			buf.append(indent);
			buf.append("\t");
		}

		for (int i = 0; i < properties.size(); ++i) {
			Property property = properties.get(i);

			// The comma follows only a non-null entry, so [a, null, b] writes "a: 1, ", then a
			// blank line, then "b: 2", with no comma after the blank slot.
			if (i != 0 && properties.get(i - 1) != null) {
				buf.append(", ");
			}

			if (i != 0 && !oneLine) {
				buf.append(IOUtils.LINE_SEPARATOR);
				buf.append(indent);
				buf.append("\t");
			}

			if (property != null) {
				buf.append(property.getName());
				buf.append(": ");
				// A pair with a null value prints the literal null.
				if (property.getValue() == null) {
					buf.append("null");
				} else {
					// Nested values get one more tab so their own line breaks sit inside this
					// object.
					property.getValue().output(buf, indent + "\t", includeComment);
				}
			}
		}

		if (properties.size() > 1 && !oneLine) {
			buf.append(IOUtils.LINE_SEPARATOR);
			buf.append(indent);
		}

		buf.append("}");
	}

	public List<Property> getProperties() {
		return properties;
	}

	public void put(String propertyName, JavaScriptExpr propertyValue) {
		this.put(new Property(propertyName, propertyValue));
	}

	public void put(String propertyName, Function function) {
		this.put(new Property(propertyName, new FunctionExpr(function)));
	}
	
	public void addEmpty() {
		this.properties.add(null);
	}

	public void put(Property property) {
		if (property == null) {
			this.getProperties().add(null);
			return;
		}

		// Names must be non-null; Validate throws IllegalArgumentException otherwise.
		Validate.notNull(property.getName());

		for (int i = 0; i < this.properties.size(); ++i) {
			if (this.properties.get(i) == null) {
				continue;
			}
			// Matching ignores case, so putting "Name" over "name" replaces that pair at its
			// position, taking the new spelling.
			if (property.getName().equalsIgnoreCase(this.properties.get(i).getName())) {
				this.properties.set(i, property);
				return;
			}
		}

		this.properties.add(property);
	}

	/**
	 * Returns null both when nothing matches and when the matching pair's value is null.
	 */
	public JavaScriptExpr getProperty(String name) {
		for (Property property : properties) {
			if (property != null && name.equalsIgnoreCase(property.getName())) {
				return property.getValue();
			}
		}

		return null;
	}

	/**
	 * Name/value pair stored in the properties list.
	 */
	public static class Property {
		private String	name;
		private JavaScriptExpr	value;

		public Property() {

		}

		public Property(String name, JavaScriptExpr value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public JavaScriptExpr getValue() {
			return value;
		}

		public void setValue(JavaScriptExpr value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return name + " : " + value;
		}
	}

	public boolean isOneLine() {
		return oneLine;
	}

	public void setOneLine(boolean oneLine) {
		this.oneLine = oneLine;
	}
}

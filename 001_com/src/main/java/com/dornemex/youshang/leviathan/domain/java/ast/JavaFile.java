/*
 * Models one Java source file: an optional package name, ordered imports and the top-level types,
 * printed in that order. write creates the target directory, opens the file called name inside it
 * as UTF-8 and sends output with an empty prefix and comments included. Imports whose type has an
 * empty name act as spacers and print as blank lines only when comments are included. The visitor
 * sees the types first, then each import's type.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class JavaFile extends JavaASTNode {

	/**
	 * One import line: a type reference and whether it is a static import.
	 */
	public static class Import {
		private JavaTypeReference type;
		private boolean isStatic = false;

        public Import(JavaTypeReference type) {
            this(type, false);
        }

        public Import(JavaTypeReference type, boolean isStatic){
			this.type = type;
            this.isStatic = isStatic;
        }

		public String getName() {
			return type.getName();
		}

		public JavaTypeReference getType() {
			return type;
		}

		public void setType(JavaTypeReference type) {
			this.type = type;
		}

        public boolean isStatic() {
            return isStatic;
        }

        public void setStatic(boolean isStatic) {
            this.isStatic = isStatic;
        }
	}

	/**
	 * May be null or blank, in which case no package line is written.
	 */
	private String packageName;
	private final List<JavaTopLevelJavaType> types = new ArrayList<JavaTopLevelJavaType>();
	private final List<Import> imports = new ArrayList<Import>();
	/**
	 * Used unchanged by write as the file name inside the target directory.
	 */
	private final String name;
	private JavaSource source;

	public JavaFile(String name){
		this.name = name;
	}

	public JavaFile(String packageName, String name){
		this.packageName = packageName;
		this.name = name;
	}

	public List<Import> getImports() {
		return imports;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public List<JavaTopLevelJavaType> getTypes() {
		return types;
	}

	/**
	 * Linear search by name, returning the first match or null; typeName must be non-null since
	 * equals is called on it.
	 */
	public JavaType getType(String typeName) {
		for (JavaType type : types) {
			if (typeName.equals(type.getName())) {
				return type;
			}
		}

		return null;
	}

	public void addImport(JavaTypeReference type) {
		imports.add(new Import(type));
	}

	public void addImport(Import importType) {
		imports.add(importType);
	}

	@Override
	public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
		if (includeComment) {
			for (JavaComment comment : comments) {
				if (prefix != null) {
					buf.write(prefix);
				}
				comment.output(buf, prefix);
				buf.write(IOUtils.LINE_SEPARATOR);
			}
		}
		// isNotBlank skips null, empty and whitespace-only package names.
		if (StringUtils.isNotBlank(packageName)) {
			buf.write("package " + packageName + ";");
			buf.write(IOUtils.LINE_SEPARATOR);
			buf.write(IOUtils.LINE_SEPARATOR);
		}

		if (imports.size() > 0) {
			for (Import importType : imports) {
				// an import without a name stands for a blank separator line
				if (StringUtils.isEmpty(importType.getType().getName())) {
					if (includeComment) {
						buf.write(IOUtils.LINE_SEPARATOR);
					}
					continue;
				}

				buf.write("import ");
				if (importType.isStatic()) {
				    buf.write("static ");
				}
				importType.getType().output(buf, prefix, includeComment);
				buf.write(";");
				buf.write(IOUtils.LINE_SEPARATOR);
			}

			// One extra separator after the last import leaves a blank line before the first type.
			buf.write(IOUtils.LINE_SEPARATOR);
		}

		// Types get the prefix as passed, with no extra indent, since they are top-level.
		for (JavaType type : types) {
			type.output(buf, prefix, includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}

		if (includeComment) {
			outputPostComment(buf, prefix);
		}
	}

	public String getName() {
		return name;
	}

	public JavaSource getSource() {
		return source;
	}

	public void setSource(JavaSource source) {
		this.source = source;
	}

	public File write(File dir) throws IOException {
		// The boolean result of mkdirs is not checked; if the directory still is missing, opening
		// the stream throws.
		dir.mkdirs();

		File file = new File(dir, name);

		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			this.output(writer, "", true);
			// Closing inside the try lets a flush error propagate; closeQuietly in finally covers
			// the path where output threw.
			writer.close();
		} finally {
			IOUtils.closeQuietly(writer);
		}

		return file;
	}

	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		// If visit returns false nothing below the file is visited, but endVisit still runs.
		final boolean visitChildren = visitor.visit(this);

		if (visitChildren) {
			acceptChildren(visitor, types);
			for (Import item : imports) {
				acceptChild(visitor, item.getType());
			}
		}

		visitor.endVisit(this);
	}
}

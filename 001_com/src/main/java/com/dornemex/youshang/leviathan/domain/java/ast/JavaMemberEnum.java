/*
 * Writes a nested enum declaration as Java source and walks it with a visitor. Besides the lists
 * inherited from JavaMemberType it holds an ordered list of enum constants, which output places on
 * one line ahead of the members. The header is written the same way as for a nested class, with
 * "enum" as the keyword.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaMemberEnum extends JavaMemberType{
	/**
	 * Constants in declaration order; getItems returns this same list, so callers add constants to
	 * it directly.
	 */
	private final List<JavaEnum.Item> items = new ArrayList<JavaEnum.Item>();
	
	public JavaMemberEnum(JavaType declareType) {
		super(declareType);
	}

	public JavaMemberEnum(JavaType declareType, JavaModifier... modifiers) {
		super(declareType, modifiers);
	}

	@Override
	public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
		if (includeComment) {
			outputComment(buf, prefix);
		}
		for (JavaAnnotation annotation : this.annotations) {
			if (prefix != null) {
				buf.write(prefix);
			}
			annotation.output(buf, prefix, includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}
		
		if (prefix != null) {
			buf.write(prefix);
		}
		
		for (int i = 0, size = this.modifiers.size(); i < size; ++i) {
			buf.write(this.modifiers.get(i).name().toLowerCase());
			buf.write(" ");
		}
		buf.write("enum ");
		buf.write(this.name);
		if (this.typeParameters.size() > 0) {
			buf.write("<");
			for (int i = 0; i < this.typeParameters.size(); i++) {
				if (i != 0) {
					buf.write(", ");
				}
				this.typeParameters.get(i).output(buf, prefix, includeComment);
			}
			buf.write(">");
		}
		if (this.extendType != null) {
			buf.write(" extends ");
			this.extendType.output(buf, prefix, includeComment);
		}
		if (this.implementsTypes.size() > 0) {
			buf.write(" implements ");
			for (int i = 0; i < this.implementsTypes.size(); i++) {
				if (i != 0) {
					buf.write(", ");
				}
				this.implementsTypes.get(i).output(buf, prefix, includeComment);
			}
		}
		buf.write(" {");
		buf.write(IOUtils.LINE_SEPARATOR);
		buf.write(IOUtils.LINE_SEPARATOR);
		
		// This line is written whenever there are constants or members, so an enum with members
		// but no constants still gets an indented line holding only ';'.
		if (this.items.size() > 0 || this.members.size() > 0) {
			buf.append(this.incrementPrefix(prefix));

			// Constants are comma-joined on one line, e.g. A, B, C; each is given the outer
			// prefix, while the line's own indentation was written once just above.
			for (int i = 0; i < this.items.size(); i++) {
				if (i != 0) {
					buf.append(", ");
				}
				this.items.get(i).output(buf, prefix, includeComment);
			}
			// the constants end with ';' where members follow
			if (this.members.size() > 0) {
				buf.append(";");
			}
			
			buf.append(IOUtils.LINE_SEPARATOR);
			buf.append(IOUtils.LINE_SEPARATOR);
		}
		
		for (int i = 0; i < this.members.size(); i++) {
			if (i != 0) {
				buf.write(IOUtils.LINE_SEPARATOR);
			}

			this.members.get(i).output(buf, this.incrementPrefix(prefix), includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}
		if (prefix != null) {
			buf.write(prefix);
		}
		buf.write("}");
		if (includeComment) {
			outputPostComment(buf, prefix);
		}
	}

	public List<JavaEnum.Item> getItems() {
		return items;
	}

	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		// Visits annotations, implemented types, constants and members, in that order, only when
		// visit returns true; endVisit runs either way.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			acceptChildren(visitor, this.annotations);
			acceptChildren(visitor, this.implementsTypes);
			acceptChildren(visitor, this.items);
			acceptChildren(visitor, this.members);
		}
		visitor.endVisit(this);
	}
}

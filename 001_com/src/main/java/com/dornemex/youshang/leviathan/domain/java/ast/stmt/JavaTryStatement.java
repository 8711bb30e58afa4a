/*
 * Models a try statement in the generated-code syntax tree and renders it as source text: the try
 * body, then each catch clause in list order, then the finally clause if one is set, all chained
 * on the closing-brace line. Catch and Finally are inner classes, so each one is bound to the try
 * statement it was created on and returns that instance from getTryStatement. Visitors enter the
 * try node, then walk its body statements, catch clauses and finally clause in that order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaStatementOwner;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaTryStatement extends JavaStatement implements JavaStatementOwner {
	/**
	 * Body of the try block; getStatements hands out this list itself, so builders append to it
	 * directly.
	 */
	private final List<JavaStatement>			statements	= new ArrayList<JavaStatement>();

	/**
	 * Catch clauses, printed in list order; getCatchs exposes the list for callers to add to.
	 */
	private final List<Catch>					catchItems	= new ArrayList<Catch>();

	/**
	 * Stays null when no finally clause is wanted, and nothing is printed for it then.
	 */
	private Finally								finallyItem;

	public JavaTryStatement(JavaMember owner, JavaStatement parent) {
		super(owner, parent);
	}

	/**
	 * The statement comment comes before the indented try keyword, and the post comment after the
	 * last clause, so the whole chain sits between the two.
	 */
	@Override
	public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
		if (includeComment) {
			outputComment(buf, prefix);
		}

		// A null prefix means no indentation is written, both here and before the closing brace.
		if (prefix != null) {
			buf.write(prefix);
		}

		buf.write("try {");
		buf.write(IOUtils.LINE_SEPARATOR);

		// Body statements are printed one indent level deeper via incrementPrefix.
		JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

		if (prefix != null) {
			buf.write(prefix);
		}
		buf.write("}");

		// Each clause follows a space on the line of the previous closing brace, giving "} catch
		// (...) {", which is why Catch.output writes no prefix before its keyword.
		for (Catch item : catchItems) {
			buf.write(" ");
			item.output(buf, prefix, includeComment);
		}

		if (finallyItem != null) {
			buf.write(" ");
			finallyItem.output(buf, prefix, includeComment);
		}

		if (includeComment) {
			outputPostComment(buf, prefix);
		}
	}

	public List<JavaStatement> getStatements() {
		return statements;
	}
	
	public class Catch extends JavaASTNode implements JavaStatementOwner {
		private JavaTypeReference				type;
		private String							name;
		private final List<JavaStatement>		statements	= new ArrayList<JavaStatement>();
		
		public Catch(){}
		
		public Catch(JavaTypeReference type, String name) {
			this.type = type;
			this.name = name;
		}
		
		@Override
		public void output(Writer buf, String prefix, boolean includeComment)
				throws IOException {
			// Starts mid-line after the preceding brace; type and name are both written without a
			// null check, so they must be set before output.
			buf.write("catch (");
			type.output(buf, prefix, includeComment);
			buf.write(" ");
			buf.write(name);
			buf.write(") {");

			// Unlike the try statement, the clause comment is written after the opening brace
			// rather than before the keyword.
			if (includeComment) {
				outputComment(buf, prefix);
			}

			buf.write(IOUtils.LINE_SEPARATOR);

			JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

			if (prefix != null) {
				buf.write(prefix);
			}

			buf.write("}");

			if (includeComment) {
				outputPostComment(buf, prefix);
			}
		}

		public JavaTypeReference getType() {
			return type;
		}
		
		public void setType(JavaTypeReference type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<JavaStatement> getStatements() {
			return statements;
		}
		
		/**
		 * Returns the enclosing try, which builders use as the parent statement for anything added
		 * inside this clause.
		 */
		public JavaTryStatement getTryStatement(){
			return JavaTryStatement.this;
		}

		@Override
		protected void accept0(JavaASTNodeVisitor visitor) {
			// Only the children are dispatched here: first the caught type, then the clause body.
			acceptChild(visitor, type);
			acceptChildren(visitor, statements);
		}
		
	}
	
	public class Finally extends JavaASTNode implements JavaStatementOwner {
		private final List<JavaStatement>		statements	= new ArrayList<JavaStatement>();
		
		@Override
		public void output(Writer buf, String prefix, boolean includeComment)
				throws IOException {
			buf.write("finally {");

			if (includeComment) {
				outputComment(buf, prefix);
			}

			buf.write(IOUtils.LINE_SEPARATOR);

			JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);

			if (prefix != null) {
				buf.write(prefix);
			}

			buf.write("}");

			if (includeComment) {
				outputPostComment(buf, prefix);
			}
		}

		public List<JavaStatement> getStatements() {
			return statements;
		}
		
		public JavaTryStatement getTryStatement(){
			return JavaTryStatement.this;
		}

		@Override
		protected void accept0(JavaASTNodeVisitor visitor) {
			acceptChildren(visitor, statements);
		}
		
	}

	public Finally getFinally() {
		return finallyItem;
	}
	
	public void setFinally(Finally finallyItem) {
		this.finallyItem = finallyItem;
	}
	
	public List<Catch> getCatchs() {
		return catchItems;
	}
	
	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		// If visit returns false, the body, catches and finally clause are all skipped, but
		// endVisit still runs.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			acceptChildren(visitor, statements);
			acceptChildren(visitor, catchItems);
			acceptChild(visitor, finallyItem);
		}
		visitor.endVisit(this);
	}

}

/*
 * Provides a fluent builder for statement bodies: each method creates one statement node, appends
 * it to the wrapped node's statement list, and returns a builder for the new node so that nested
 * bodies can be filled in. Builders form a chain through parent, and each child copies member from
 * its parent when it is built, so statements created below a root carry that root's owning member.
 * The parent statement passed to new nodes comes from getStatement, which subclasses override when
 * the wrapped node is a clause rather than a statement. Statements appear in the body in the order
 * the methods are called.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaStatementOwner;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIdentifierExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLocalVariableDeclare;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaBlockStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaExpressStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForEnhanceStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaIfStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLineStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLocalVariableDeclareStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaReturnStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaThrowStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;

public class BLOCK<T extends JavaASTNode & JavaStatementOwner> extends NODE<T> {
	
	/**
	 * Builder that created this one; null for a root such as CONSTRUCTOR.
	 */
	protected final BLOCK<?>					parent;
	protected JavaMember						member;

	public BLOCK(BLOCK<?> parent, T node) {
		super(node);
		this.parent = parent;
		// A root has no parent to copy member from, so it must set member itself, as CONSTRUCTOR
		// does.
		if (parent != null) {
			this.member = parent.member;
		}
	}

	public BLOCK<?> getParent() {
		return parent;
	}

	/**
	 * 获得生成为JavaStatement
	 */
	protected JavaStatement getStatement() {
		// The cast holds only when the wrapped node is itself a statement; CATCH, FINALLY, ELSE
		// and CONSTRUCTOR override this method for nodes that are not.
		return (JavaStatement)node;
	}

	public IF if_(JavaExpr condition) {
		return if_(condition, false);
	}

	public IF if_not_(JavaExpr condition) {
		return if_(JavaASTGennerator.not_(condition));
	}

	public IF if_not_oneline_(JavaExpr condition) {
		return if_(JavaASTGennerator.not_(condition), true);
	}

	public IF if_oneline_(JavaExpr condition) {
		return if_(condition, true);
	}
	
	/**
	 * The simpleOneLine flag goes straight to JavaIfStatement.setSimpleOneLine, and the returned
	 * IF takes this block as its parent, so it inherits this block's member.
	 */
	public IF if_( JavaExpr condition, boolean simpleOneLine) {
		JavaIfStatement ifStatement = new JavaIfStatement(member, condition, getStatement());
		node.getStatements().add(ifStatement);

		ifStatement.setSimpleOneLine(simpleOneLine);
		return new IF(this, ifStatement);
	}
	
	public FOR_ENHANCE for_(JavaTypeReference type, String exprName, JavaExpr target){
		JavaForEnhanceStatement forStatement = new JavaForEnhanceStatement(member, getStatement());
		forStatement.setType(type);
		forStatement.setName(exprName);
		forStatement.setTarget(target);
		node.getStatements().add(forStatement);
		return new FOR_ENHANCE(this, forStatement);
	}
	
	public FOR for_(){
		JavaForStatement forStatement = new JavaForStatement(member, getStatement());
		node.getStatements().add(forStatement);
		return new FOR(this, forStatement);
	}
	
	/**
	 * Shortcut for a counting loop: it declares int i, initialised from int_(0), tests
	 * less_than_(i, sizeExpr) and uses pref_increment_(i) as the update.
	 */
	public FOR for_i_(JavaExpr sizeExpr){
		return for_(JavaASTGennerator.type_("int"), "i",
				JavaASTGennerator.int_(0),
				JavaASTGennerator.less_than_(JavaASTGennerator.ident_("i"), sizeExpr),
				JavaASTGennerator.pref_increment_(JavaASTGennerator.ident_("i")));
	}
	
	public FOR for_( JavaTypeReference type, String varName, JavaExpr initValue, JavaExpr condition, JavaExpr update){
		// Reuses for_(), so the loop is already appended to this block before its header is filled
		// in.
		FOR _for = for_();
		JavaForStatement forStatement = _for.node;
		forStatement.setInit(new JavaLocalVariableDeclare(type, JavaASTGennerator.assign_(JavaASTGennerator.ident_(varName), initValue)));
		forStatement.setExpr(condition);
		// A null update leaves the update list empty instead of adding a null entry.
		if(update != null){
			forStatement.getUpdate().add(update);
		}
		return _for;
	}
	
	public void newline_(){
		node.getStatements().add(new JavaLineStatement(member, getStatement()));
	}

	public STATEMENT<JavaExpressStatement> stmt_(JavaExpr expr) {
		JavaExpressStatement stmt = new JavaExpressStatement(member, expr, getStatement());
		node.getStatements().add(stmt);
		// Leaf statements are wrapped in STATEMENT with no parent builder, since they hold no body
		// of their own.
		return new STATEMENT<JavaExpressStatement>(stmt);
	}
	
	public STATEMENT<JavaReturnStatement> return_(){
		JavaReturnStatement statement = new JavaReturnStatement(member, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaReturnStatement>(statement);
	}
	
	public TRY try_(){
		JavaTryStatement statement = new JavaTryStatement(member, getStatement());
		node.getStatements().add(statement);
		return new TRY(this, statement);
	}

	public STATEMENT<JavaReturnStatement> return_(JavaExpr expr){
		JavaReturnStatement statement = new JavaReturnStatement(member, expr, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaReturnStatement>(statement);
	}
	
	/**
	 * Passes an explicit null expression to the three-argument constructor, whereas return_() uses
	 * the two-argument one.
	 */
	public STATEMENT<JavaReturnStatement> call_return_(){
		JavaReturnStatement statement = new JavaReturnStatement(member, null, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaReturnStatement>(statement);
	}
	
	/**
	 * Builds the same node as return_(expr).
	 */
	public STATEMENT<JavaReturnStatement> call_return_(JavaExpr expr){
		JavaReturnStatement statement = new JavaReturnStatement(member, expr, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaReturnStatement>(statement);
	}
	
	public STATEMENT<JavaThrowStatement> throw_(JavaExpr expr){
		JavaThrowStatement statement = new JavaThrowStatement(member, expr, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaThrowStatement>(statement);
	}
	
	public BLOCK<? extends JavaBlockStatement> block_(){
		JavaBlockStatement statement = new JavaBlockStatement(member, getStatement());
		node.getStatements().add(statement);
		return new BLOCK<JavaBlockStatement>(this, statement);
	}
	
	public STATEMENT<JavaThrowStatement> throw_(JavaTypeReference type, String message){
		// The message text is wrapped as a string literal, so throw_(type, "bad") throws a new
		// type built with that literal as its argument.
		return throw_(type, JavaASTGennerator.string_(message));
	}
	
	public STATEMENT<JavaThrowStatement> throw_(JavaTypeReference type, JavaExpr messageExpr){
		// The message is the only constructor argument here; the three-argument overload adds the
		// cause as a second argument.
		JavaNewExpr exception = new JavaNewExpr(type, messageExpr);
		JavaThrowStatement statement = new JavaThrowStatement(member, exception, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaThrowStatement>(statement);
	}
	
	public STATEMENT<JavaThrowStatement> throw_(JavaTypeReference type, JavaExpr messageExpr, JavaExpr cause){
		JavaNewExpr exception = new JavaNewExpr(type, messageExpr, cause);
		JavaThrowStatement statement = new JavaThrowStatement(member, exception, getStatement());
		node.getStatements().add(statement);
		return new STATEMENT<JavaThrowStatement>(statement);
	}

	public STATEMENT<JavaLocalVariableDeclareStatement> declare_(JavaTypeReference type, JavaIdentifierExpr nameExpr, JavaExpr initValue) {
		return declare_(type, nameExpr.getName(), initValue);
	}
	
	public STATEMENT<JavaLocalVariableDeclareStatement> declare_(Class<?> clazz, JavaIdentifierExpr nameExpr, JavaExpr initValue) {
		return declare_(JavaASTGennerator.type_(clazz), nameExpr.getName(), initValue);
	}
	
	public STATEMENT<JavaLocalVariableDeclareStatement> declare_(JavaTypeReference type, String name, JavaExpr initValue) {
		JavaLocalVariableDeclare declare = new JavaLocalVariableDeclare(type);
		// With a null initValue the variable is declared by name only; otherwise the variant is
		// the assignment name = initValue.
		if(initValue != null){
			declare.getVariants().add(new JavaAssignExpr(JavaASTGennerator.ident_(name), initValue));
		}else{
			declare.getVariants().add(JavaASTGennerator.ident_(name));
		}
		
		JavaLocalVariableDeclareStatement statement = new JavaLocalVariableDeclareStatement(member, declare, getStatement()); 
		
		node.getStatements().add(statement);

		return new STATEMENT<JavaLocalVariableDeclareStatement>(statement);
	}
	
	public IF log_info_(JavaExpr message) {
		// Produces a guarded call, if LOG.isInfoEnabled() then LOG.info(message), printed on one
		// line; the generated code needs a variable named LOG in scope.
		IF _if = if_(JavaASTGennerator.call_(JavaASTGennerator.ident_("LOG"), "isInfoEnabled"));
		_if.stmt_(JavaASTGennerator.call_(JavaASTGennerator.ident_("LOG"), "info", message));
		_if.setSimpleOneLine(true);
		return _if;
	}
	
	public IF log_warn_(JavaExpr message) {
		// Same pattern as log_info_, guarded by LOG.isWarnEnabled() and calling LOG.warn.
		IF _if = if_(JavaASTGennerator.call_(JavaASTGennerator.ident_("LOG"), "isWarnEnabled"));
		_if.stmt_(JavaASTGennerator.call_(JavaASTGennerator.ident_("LOG"), "warn", message));
		_if.setSimpleOneLine(true);
		return _if;
	}
	
	public IF log_debug_(JavaExpr message){
		// Same pattern as log_info_, guarded by LOG.isDebugEnabled() and calling LOG.debug.
		IF _if = if_(JavaASTGennerator.call_(JavaASTGennerator.ident_("LOG"), "isDebugEnabled"));
		_if.stmt_(JavaASTGennerator.call_(JavaASTGennerator.ident_("LOG"), "debug", message));
		_if.setSimpleOneLine(true);
		return _if;
	}
}

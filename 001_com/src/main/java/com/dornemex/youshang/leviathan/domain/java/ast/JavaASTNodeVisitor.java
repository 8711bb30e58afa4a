/*
 * Provides a base visitor for the Java syntax tree in which every callback does nothing. preVisit
 * and postVisit take any node, each visit overload returns true, and each endVisit overload is
 * empty. In the accept0 methods shown, a node calls visit(this) and descends into its children
 * only when that returns true. It then calls endVisit(this) whether or not it descended. A
 * subclass overrides only the overloads for the node kinds it handles. Java picks the overload
 * from the argument's compile-time type, which in accept0 is the concrete node class.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaArrayAccessExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaArrayInitializerExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBinaryOpExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaBooleanExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaCharExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaConditionalExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaDoubleExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExprList;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaFloatExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIdentifierExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaInstanceOfExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIntExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLocalVariableDeclare;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLongExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaMethodInvokeExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewArrayExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNewExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaNullExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPostDecrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPostIncrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPreDecrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPreIncrementExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaPropertyExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaUnaryExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaAssertStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaBlockStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaBreakStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaContinueStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaDoStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaEmptyStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaExpressStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForEnhanceStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaIfStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLabelStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLineStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLocalVariableDeclareStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaReturnStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaSwitchStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaSynchroinzedStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaThrowStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaWhileStatement;

/**
 * Declares no fields, so any state a traversal needs lives in the subclass.
 */
public class JavaASTNodeVisitor {
	/**
	 * Accepts a node of any kind through the base type; the body is empty, so a subclass that
	 * leaves it alone sees no effect.
	 */
	public void preVisit(final JavaASTNode node) {
	};

	/**
	 * Counterpart of preVisit and also empty; overriding one does not require overriding the
	 * other, since neither calls anything.
	 */
	public void postVisit(final JavaASTNode node) {
	};

	/**
	 * Returning true lets the node's accept0 go on into its children; returning false skips them.
	 * In the shown accept0 methods, endVisit is still called for that node afterwards.
	 */
	public boolean visit(final JavaArrayAccessExpr node) {
		return true;
	}

	public boolean visit(final JavaArrayInitializerExpr node) {
		return true;
	}

	public boolean visit(final JavaAssignExpr node) {
		return true;
	}

	public boolean visit(final JavaBinaryOpExpr node) {
		return true;
	}

	public boolean visit(final JavaBooleanExpr node) {
		return true;
	}

	public boolean visit(final JavaCharExpr node) {
		return true;
	}

	public boolean visit(final JavaConditionalExpr node) {
		return true;
	}

	public boolean visit(final JavaDoubleExpr node) {
		return true;
	}

	/**
	 * Chosen when the argument's compile-time type is JavaExpr, or a JavaExpr subtype with no
	 * overload of its own. A subclass that overrides just this one will not see calls that resolve
	 * to the more specific expression overloads.
	 */
	public boolean visit(final JavaExpr node) {
		return true;
	}

	public boolean visit(final JavaExprList node) {
		return true;
	}

	public boolean visit(final JavaFloatExpr node) {
		return true;
	}

	public boolean visit(final JavaIdentifierExpr node) {
		return true;
	}

	public boolean visit(final JavaInstanceOfExpr node) {
		return true;
	}

	public boolean visit(final JavaIntExpr node) {
		return true;
	}

	public boolean visit(final JavaLocalVariableDeclare node) {
		return true;
	}

	public boolean visit(final JavaLongExpr node) {
		return true;
	}

	public boolean visit(final JavaMethodInvokeExpr node) {
		return true;
	}

	public boolean visit(final JavaNewArrayExpr node) {
		return true;
	}

	public boolean visit(final JavaNewExpr node) {
		return true;
	}

	public boolean visit(final JavaNullExpr node) {
		return true;
	}

	public boolean visit(final JavaPostDecrementExpr node) {
		return true;
	}

	public boolean visit(final JavaPostIncrementExpr node) {
		return true;
	}

	public boolean visit(final JavaPreDecrementExpr node) {
		return true;
	}

	public boolean visit(final JavaPreIncrementExpr node) {
		return true;
	}

	public boolean visit(final JavaPropertyExpr node) {
		return true;
	}

	public boolean visit(final JavaStringExpr node) {
		return true;
	}

	public boolean visit(final JavaUnaryExpr node) {
		return true;
	}

	/**
	 * Statement overloads follow the same contract as the expression ones. Because accept0 returns
	 * void, a false return only stops descent beneath the node that returned it; the parent still
	 * moves on to that node's siblings.
	 */
	public boolean visit(final JavaAssertStatement node) {
		return true;
	}

	public boolean visit(final JavaBlockStatement node) {
		return true;
	}

	public boolean visit(final JavaBreakStatement node) {
		return true;
	}

	public boolean visit(final JavaContinueStatement node) {
		return true;
	}

	public boolean visit(final JavaDoStatement node) {
		return true;
	}

	public boolean visit(final JavaEmptyStatement node) {
		return true;
	}

	public boolean visit(final JavaExpressStatement node) {
		return true;
	}

	public boolean visit(final JavaForEnhanceStatement node) {
		return true;
	}

	public boolean visit(final JavaForStatement node) {
		return true;
	}

	public boolean visit(final JavaIfStatement node) {
		return true;
	}

	public boolean visit(final JavaLabelStatement node) {
		return true;
	}

	public boolean visit(final JavaLineStatement node) {
		return true;
	}

	public boolean visit(final JavaLocalVariableDeclareStatement node) {
		return true;
	}

	public boolean visit(final JavaReturnStatement node) {
		return true;
	}

	public boolean visit(final JavaSwitchStatement node) {
		return true;
	}

	public boolean visit(final JavaSynchroinzedStatement node) {
		return true;
	}

	public boolean visit(final JavaThrowStatement node) {
		return true;
	}

	public boolean visit(final JavaTryStatement node) {
		return true;
	}

	public boolean visit(final JavaWhileStatement node) {
		return true;
	}

	/**
	 * For an annotation, true makes its accept0 visit the type reference and then each argument,
	 * in that order. An argument gets no visit call of its own, only its value is passed on.
	 */
	public boolean visit(final JavaAnnotation node) {
		return true;
	}

	public boolean visit(final JavaAnnotationTypeDeclarationDeclare node) {
		return true;
	}

	public boolean visit(final JavaAnnotationTypeMemberDeclaration node) {
		return true;
	}

	/**
	 * For an anonymous class, true leads to its annotations, extended type, implemented types,
	 * type parameters and members being visited, in that order.
	 */
	public boolean visit(final JavaAnonymousClass node) {
		return true;
	}

	/**
	 * Same child order as the anonymous-class overload: annotations, extended type, implemented
	 * types, type parameters, then members.
	 */
	public boolean visit(final JavaClass node) {
		return true;
	}

	public boolean visit(final JavaInterface node) {
		return true;
	}

	public boolean visit(final JavaConstrutor node) {
		return true;
	}

	public boolean visit(final JavaEnum node) {
		return true;
	}

	public boolean visit(final JavaMemberEnum node) {
		return true;
	}

	public boolean visit(final JavaField node) {
		return true;
	}

	public boolean visit(final JavaMultiVariantField node) {
		return true;
	}

	public boolean visit(final JavaMethod node) {
		return true;
	}

	public boolean visit(final JavaTypeInitializer node) {
		return true;
	}

	public boolean visit(final JavaTypeReference node) {
		return true;
	}

	public boolean visit(final JavaDocComment node) {
		return true;
	}

	public boolean visit(final JavaLineComment node) {
		return true;
	}

	public boolean visit(final JavaMultiLineComment node) {
		return true;
	}

	public boolean visit(final JavaMemberClass node) {
		return true;
	}

	public boolean visit(final JavaMemberInterface node) {
		return true;
	}

	public boolean visit(final JavaFile node) {
		return true;
	}

	public boolean visit(final JavaParameter node) {
		return true;
	}

	/**
	 * Called after the node's children, or straight after visit when visit returned false. It
	 * therefore pairs one-to-one with each visit call in the shown accept0 methods, so cleanup
	 * that must run for every visited node belongs here rather than in visit.
	 */
	public void endVisit(final JavaArrayAccessExpr node) {
	}

	public void endVisit(final JavaArrayInitializerExpr node) {
	}

	public void endVisit(final JavaAssignExpr node) {
	}

	public void endVisit(final JavaBinaryOpExpr node) {
	}

	public void endVisit(final JavaBooleanExpr node) {
	}

	public void endVisit(final JavaCharExpr node) {
	}

	public void endVisit(final JavaConditionalExpr node) {
	}

	public void endVisit(final JavaDoubleExpr node) {
	}

	/**
	 * Like visit(JavaExpr), it is picked by compile-time type, so overriding only this overload
	 * misses endVisit calls made with a more specific node class.
	 */
	public void endVisit(final JavaExpr node) {
	}

	public void endVisit(final JavaExprList node) {
	}

	public void endVisit(final JavaFloatExpr node) {
	}

	public void endVisit(final JavaIdentifierExpr node) {
	}

	public void endVisit(final JavaInstanceOfExpr node) {
	}

	public void endVisit(final JavaIntExpr node) {
	}

	public void endVisit(final JavaLocalVariableDeclare node) {
	}

	public void endVisit(final JavaLongExpr node) {
	}

	public void endVisit(final JavaMethodInvokeExpr node) {
	}

	public void endVisit(final JavaNewArrayExpr node) {
	}

	public void endVisit(final JavaNewExpr node) {
	}

	public void endVisit(final JavaNullExpr node) {
	}

	public void endVisit(final JavaPostDecrementExpr node) {
	}

	public void endVisit(final JavaPostIncrementExpr node) {
	}

	public void endVisit(final JavaPreDecrementExpr node) {
	}

	public void endVisit(final JavaPreIncrementExpr node) {
	}

	public void endVisit(final JavaPropertyExpr node) {
	}

	public void endVisit(final JavaStringExpr node) {
	}

	public void endVisit(final JavaUnaryExpr node) {
	}

	public void endVisit(final JavaAssertStatement node) {
	}

	public void endVisit(final JavaBlockStatement node) {
	}

	public void endVisit(final JavaBreakStatement node) {
	}

	public void endVisit(final JavaContinueStatement node) {
	}

	public void endVisit(final JavaDoStatement node) {
	}

	public void endVisit(final JavaEmptyStatement node) {
	}

	public void endVisit(final JavaExpressStatement node) {
	}

	public void endVisit(final JavaForEnhanceStatement node) {
	}

	public void endVisit(final JavaForStatement node) {
	}

	public void endVisit(final JavaIfStatement node) {
	}

	public void endVisit(final JavaLabelStatement node) {
	}

	public void endVisit(final JavaLineStatement node) {
	}

	public void endVisit(final JavaLocalVariableDeclareStatement node) {
	}

	public void endVisit(final JavaReturnStatement node) {
	}

	public void endVisit(final JavaSwitchStatement node) {
	}

	public void endVisit(final JavaSynchroinzedStatement node) {
	}

	public void endVisit(final JavaThrowStatement node) {
	}

	public void endVisit(final JavaTryStatement node) {
	}

	public void endVisit(final JavaWhileStatement node) {
	}

	/**
	 * For an annotation this runs after the type and all arguments have been visited, or right
	 * after visit if it returned false.
	 */
	public void endVisit(final JavaAnnotation node) {
	}

	public void endVisit(final JavaAnnotationTypeDeclarationDeclare node) {
	}

	public void endVisit(final JavaAnnotationTypeMemberDeclaration node) {
	}

	public void endVisit(final JavaAnonymousClass node) {
	}

	/**
	 * Runs after the members, which are the last children JavaClass.accept0 visits, so state
	 * pushed per class in visit can be popped here.
	 */
	public void endVisit(final JavaClass node) {
	}

	public void endVisit(final JavaInterface node) {
	}

	public void endVisit(final JavaConstrutor node) {
	}

	public void endVisit(final JavaEnum node) {
	}

	public void endVisit(final JavaMemberEnum node) {
	}

	public void endVisit(final JavaField node) {
	}

	public void endVisit(final JavaMultiVariantField node) {
	}

	public void endVisit(final JavaMethod node) {
	}

	public void endVisit(final JavaTypeInitializer node) {
	}

	public void endVisit(final JavaTypeReference node) {
	}

	public void endVisit(final JavaDocComment node) {
	}

	public void endVisit(final JavaLineComment node) {
	}

	public void endVisit(final JavaMultiLineComment node) {
	}

	public void endVisit(final JavaMemberClass node) {
	}

	public void endVisit(final JavaMemberInterface node) {
	}

	public void endVisit(final JavaFile node) {
	}

	/**
	 * A new node class needs a visit and an endVisit overload here before its accept0 can pass
	 * this to them. Without one, the call either fails to compile or binds to an overload for a
	 * supertype such as JavaExpr.
	 */
	public void endVisit(final JavaParameter node) {
	}
}

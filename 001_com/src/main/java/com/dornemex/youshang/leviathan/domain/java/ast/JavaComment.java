/*
 * Abstract node type for comments; adds no members to JavaASTNode.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

public abstract class JavaComment extends JavaASTNode {

}

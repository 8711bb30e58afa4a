/*
 * Declares an empty class with no fields, methods or supertype besides Object.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

public class JavaAnnotationTypeMemberDeclaration {
}

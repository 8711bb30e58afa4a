/*
 * Contract for a declared type in the syntax tree: its name, modifiers, annotations, supertypes,
 * type parameters, members and comments. It also declares three output overloads that write the
 * type as source text to a Writer, optionally with a line prefix and with comments.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public interface JavaType {

  public List<JavaAnnotation> getAnnotations();

  public String getName();

  public void setName(String name);

  public List<JavaModifier> getModifiers();

  public void output(Writer buf) throws IOException;

  public void output(Writer buf, final String prefix) throws IOException;

  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException;

  public JavaTypeReference getExtendType();

  public void setExtendType(JavaTypeReference extendType);

  public List<JavaTypeReference> getImplementsTypes();

  public List<JavaMember> getMembers();

  public List<JavaTypeReference> getTypeParameters();

  public List<JavaComment> getComments();

  public List<JavaComment> getPostComments();
}

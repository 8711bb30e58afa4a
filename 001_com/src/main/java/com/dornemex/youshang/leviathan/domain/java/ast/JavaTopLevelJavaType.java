/*
 * Abstract base for a type declaration in the syntax tree. It holds the declaring file, the name,
 * modifiers, annotations, members, one extended type, the implemented types and the type
 * parameters. Callers change the list fields in place through their getters. Only the file is
 * fixed at construction; the name and extended type come later through setters. The two getMethod
 * lookups scan members in insertion order. Each keeps only JavaMethod entries, then filters by
 * name, then by parameter count, then compares parameter type names position by position. It
 * returns the first full match, or null.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class JavaTopLevelJavaType extends JavaASTNode implements JavaType {

  protected String name;
  protected final List<JavaModifier> modifiers = new ArrayList<JavaModifier>();
  protected final List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();
  protected final List<JavaMember> members = new ArrayList<JavaMember>();

  protected JavaTypeReference extendType;
  protected final List<JavaTypeReference> implementsTypes = new ArrayList<JavaTypeReference>();

  protected final List<JavaTypeReference> typeParameters = new ArrayList<JavaTypeReference>();

  /**
   * Final, so the owning file is set by the constructors and cannot be replaced.
   */
  protected final JavaFile file;

  public JavaFile getFile() {
    return file;
  }

  public List<JavaMember> getMembers() {
    return members;
  }

  /**
   * Matches each parameter's type name against the simple name of the given class, without its
   * package. For example, a parameter whose type name is "List" matches both java.util.List.class
   * and java.awt.List.class.
   */
  public JavaMethod getMethod(String name, Class<?>... argumentTypes) {
    for (JavaMember member : members) {
      if (member instanceof JavaMethod == false) {
        continue;
      }

      JavaMethod method = (JavaMethod) member;
      if (method.getName().equals(name) == false) {
        continue;
      }

      // Checking the count first keeps the loop below from reading past the end of the parameter
      // list with get(i).
      if (method.getParameters().size() != argumentTypes.length) {
        continue;
      }

      boolean match = true;
      for (int i = 0; i < argumentTypes.length; i++) {
        JavaParameter parameter = method.getParameters().get(i);
        // Trace for getMethod("put", String.class, int.class): a method put(String, int) passes
        // both positions and is returned; a method put(String, long) fails at i = 1 and the scan
        // moves on.
        if (parameter.getType().getName().equals(argumentTypes[i].getSimpleName()) == false) {
          match = false;
          break;
        }
      }
      
      if (match) {
        return method;
      }
    }

    // Reached when no member passes every check, including when members is empty, so callers must
    // handle null.
    return null;
  }
  
  /**
   * Same scan as the Class variant, except each given string must equal the parameter type name
   * exactly.
   */
  public JavaMethod getMethod(String name, String... argumentTypes) {
    for (JavaMember member : members) {
      if (member instanceof JavaMethod == false) {
        continue;
      }

      JavaMethod method = (JavaMethod) member;
      if (method.getName().equals(name) == false) {
        continue;
      }

      boolean match = true;
      // The count mismatch skips the method before the index loop, which would otherwise go out of
      // range.
      if (argumentTypes.length != method.getParameters().size()) {
        continue;
      }
      for (int i = 0; i < argumentTypes.length; i++) {
        JavaParameter parameter = method.getParameters().get(i);
        if (parameter.getType().getName().equals(argumentTypes[i]) == false) {
          match = false;
          break;
        }
      }
      
      if (match) {
        return method;
      }
    }

    return null;
  }

  /**
   * Appends without any duplicate check, so with two identical signatures getMethod returns the
   * one added first.
   */
  public void addMember(JavaMember member) {
    members.add(member);
  }

  public JavaTopLevelJavaType(JavaFile file) {
    this.file = file;
  }

  /**
   * Copies the given collections into this node's own lists. The name, extended type, implemented
   * types and type parameters still have to be set afterwards.
   */
  public JavaTopLevelJavaType(JavaFile file, Collection<JavaModifier> modifiers, Collection<JavaAnnotation> annotations) {
    this.file = file;
    this.modifiers.addAll(modifiers);
    this.annotations.addAll(annotations);
  }

  public List<JavaAnnotation> getAnnotations() {
    return annotations;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<JavaModifier> getModifiers() {
    return modifiers;
  }

  public JavaTypeReference getExtendType() {
    return extendType;
  }

  public void setExtendType(JavaTypeReference extendType) {
    this.extendType = extendType;
  }

  public List<JavaTypeReference> getImplementsTypes() {
    return implementsTypes;
  }

  public List<JavaTypeReference> getTypeParameters() {
    return typeParameters;
  }
}

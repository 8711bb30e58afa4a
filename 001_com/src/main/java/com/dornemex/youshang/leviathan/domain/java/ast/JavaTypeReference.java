/*
 * Syntax-tree node for a reference to a type as it appears in source. It can carry generic
 * arguments, array dimensions, and upper or lower bounds, as in wildcards or type-variable
 * declarations. output writes, in this order: the name, the generic arguments in angle brackets,
 * each dimension's brackets, an " extends " bound list, and a " super " bound list. Generic
 * arguments and bounds are themselves references and print recursively. The visitor walks the
 * children in a different order: bounds first, then dimensions, then generic arguments.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class JavaTypeReference extends JavaASTNode {

  private String                          name;
  private final List<JavaTypeReference>   extendsTypes     = new ArrayList<JavaTypeReference>();
  private final List<JavaTypeReference>   superTypes       = new ArrayList<JavaTypeReference>();
  private final List<ArrayDim>            arrayDims        = new ArrayList<ArrayDim>();
  private final List<JavaTypeReference>   genericParameters = new ArrayList<JavaTypeReference>();

  public List<JavaTypeReference> getGenericParameters() {
    return genericParameters;
  }

  public JavaTypeReference(String name) {
    super();
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
    // Example: name "Map" with generic arguments String and Integer and one dimension prints
    // "Map<String, Integer>[]".
    buf.write(this.name);

    // With no generic arguments, no angle brackets are written at all.
    if (genericParameters.size() > 0) {
      buf.write("<");
      for (int i = 0; i < genericParameters.size(); ++i) {
        if (i != 0) {
          buf.write(", ");
        }

        JavaTypeReference genericParameter = genericParameters.get(i);
        genericParameter.output(buf, prefix, includeComment);
      }
      buf.write(">");
    }

    for (int i = 0; i < arrayDims.size(); ++i) {
      arrayDims.get(i).output(buf, prefix, includeComment);
    }

    // Multiple bounds are joined with " & ". For example, name "T" with bounds A and B prints "T
    // extends A & B".
    if (extendsTypes.size() > 0) {
      buf.write(" extends ");
      for (int i = 0; i < extendsTypes.size(); ++i) {
        if (i != 0) {
          buf.write(" & ");
        }

        JavaTypeReference extendsType = extendsTypes.get(i);
        extendsType.output(buf, prefix, includeComment);
      }
    }

    // The super list uses the same " & " joining. With a single bound, name "?" and bound Number
    // prints "? super Number".
    if (superTypes.size() > 0) {
      buf.write(" super ");
      for (int i = 0; i < superTypes.size(); ++i) {
        if (i != 0) {
          buf.write(" & ");
        }

        JavaTypeReference superType = superTypes.get(i);
        superType.output(buf, prefix, includeComment);
      }
    }
  }

  public List<JavaTypeReference> getExtendsTypes() {
    return extendsTypes;
  }

  public List<JavaTypeReference> getSuperTypes() {
    return superTypes;
  }

  /**
   * One pair of array brackets, optionally holding a length expression: a null length prints "[]",
   * while a length expression n prints "[n]".
   */
  public static class ArrayDim extends JavaASTNode {

    private JavaExpr length;

    @Override
    public void output(Writer buf, final String prefix, boolean includeComment) throws IOException {
      buf.write("[");
      if (this.length != null) {
        this.length.output(buf, prefix, includeComment);
      }
      buf.write("]");
    }

    public JavaExpr getLength() {
      return length;
    }

    public void setLength(JavaExpr length) {
      this.length = length;
    }

    /**
     * Hands the visitor straight to the length expression, with no visit or endVisit call for the
     * dimension node itself.
     */
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
      this.acceptChild(visitor, this.length);
    }

  }

  public List<ArrayDim> getArrayDims() {
    return arrayDims;
  }

  /**
   * Children are visited only when visit returns true, and endVisit always follows.
   */
  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChildren(visitor, this.extendsTypes);
      acceptChildren(visitor, this.superTypes);
      acceptChildren(visitor, this.arrayDims);
      acceptChildren(visitor, this.genericParameters);
    }
    visitor.endVisit(this);
  }
}

/*
 * Shared base for members declared inside a type: holds the name, modifiers, annotations and the
 * declaring type that subclasses print and visit. Modifiers and annotations are mutable lists kept
 * in insertion order, which is the order subclasses print them in.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.util.ArrayList;
import java.util.List;

public abstract class JavaMember extends JavaASTNode {

    protected String                      name;
    protected final List<JavaModifier>    modifiers   = new ArrayList<JavaModifier>();
    protected final List<JavaAnnotation>  annotations = new ArrayList<JavaAnnotation>();
    /**
     * Fixed at construction; JavaConstrutor prints this type's name as the constructor name.
     */
    protected final JavaType              declareType;

    public JavaMember(JavaType declareType){
        this.declareType = declareType;
    }

    public JavaMember(JavaType declareType, JavaModifier... modifiers){
        this.declareType = declareType;
        if (modifiers != null) {
            for (JavaModifier modifier : modifiers) {
                this.modifiers.add(modifier);
            }
        }
    }

    public JavaMember(JavaType declareType, String name, JavaModifier... modifiers){
        this.declareType = declareType;
        this.name = name;
        if (modifiers != null) {
            for (JavaModifier modifier : modifiers) {
                this.modifiers.add(modifier);
            }
        }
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

    /**
     * Replaces the whole modifier list; passing null clears it and leaves it empty.
     */
    public void setAccessFlags(JavaModifier... modifiers) {
        this.modifiers.clear();

        if (modifiers == null) {
            return;
        }

        for (JavaModifier flag : modifiers) {
            this.modifiers.add(flag);
        }
    }

    public List<JavaAnnotation> getAnnotations() {
        return annotations;
    }

    /**
     * Matches on the simple class name only, so for java.lang.Deprecated it looks for a type named
     * "Deprecated"; the first match wins, otherwise null.
     */
    public JavaAnnotation getAnnotation(Class<?> type) {
        for (JavaAnnotation item : annotations) {
            if (item.getType().getName().equals(type.getSimpleName())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same lookup by name string; each annotation's type name must be non-null, since equals is
     * called on it.
     */
    public JavaAnnotation getAnnotation(String typeName) {
        for (JavaAnnotation item : annotations) {
            if (item.getType().getName().equals(typeName)) {
                return item;
            }
        }

        return null;
    }

    public void addAnnotation(JavaAnnotation... annotations) {
        if (annotations == null) {
            return;
        }

        for (JavaAnnotation annotation : annotations) {
            this.annotations.add(annotation);
        }
    }

    /**
     * Builds one annotation from a type, a name and a value expression and appends it after any
     * existing ones.
     */
    public void addAnnotation(JavaTypeReference type, String name, JavaExpr value) {
    	annotations.add(new JavaAnnotation(type, name, value));
    }

    public JavaType getDeclareType() {
        return declareType;
    }
}

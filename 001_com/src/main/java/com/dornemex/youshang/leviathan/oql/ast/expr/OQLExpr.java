/*
 * Base of OQL expression nodes: it keeps a list of attached annotations and routes output to the
 * subclass's outputExpr. output does not write the annotations list.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

import com.dornemex.youshang.leviathan.oql.ast.OQLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * OQL表达式节点
 */
public abstract class OQLExpr extends OQLNode {
    private final List<OQLAnnotationExpr> annotations = new ArrayList<OQLAnnotationExpr>();

    public List<OQLAnnotationExpr> getAnnotations() {
        return annotations;
    }

    @Override
    public void output(StringBuffer buf) {
        outputExpr(buf);
    }

    public abstract void outputExpr(StringBuffer buf);
}

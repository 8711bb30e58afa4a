/*
 * An annotation expression with a name and named parameter expressions, printed as @name or
 * @name(key = value, ...).
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 标注，例如typeNumber@ForeignKeyField(targetType = xxx.AssistanceType.class)
 */
public class OQLAnnotationExpr extends OQLExpr {
    private String name;

    /**
     * Insertion-ordered, so parameters print in the order they were added; getParameters returns
     * this live map for callers to fill.
     */
    private final Map<String, OQLExpr> parameters = new LinkedHashMap<String, OQLExpr>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, OQLExpr> getParameters() {
        return parameters;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        buf.append("@");
        buf.append(name);
        if (parameters.size() > 0) {
            buf.append("(");
            for (Iterator<Map.Entry<String, OQLExpr>> iterator = parameters.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, OQLExpr> entry = iterator.next();
                buf.append(entry.getKey());
                buf.append(" = ");
                entry.getValue().output(buf);
                if (iterator.hasNext()) {
                    buf.append(", ");
                }
            }
            buf.append(")");
        }
    }
}

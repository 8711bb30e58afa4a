/*
 * Static factory helpers that build OQL expression trees and limits. They cover identifiers,
 * #name# and $name$ variants, constants, comparisons, flattened AND/OR chains, method calls, and
 * select lists taken from a class's simple fields. expr_ parses text through the lexer and the
 * expression parser. comment maps identifier and property expressions back to field comments
 * through reflection metadata. A per-thread OQLPlace records which clause is being built, and
 * getPlace reports NotSet until setPlace is called on that thread.
 */
package com.dornemex.youshang.leviathan.oql.builder;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLFormaterUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTGennerator;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAllColumnExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr.Operator;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLInListExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLValueExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement.SelectItem;
import com.dornemex.youshang.leviathan.oql.parser.OQLExprParser;
import com.dornemex.youshang.leviathan.oql.parser.OQLLexer;
import com.dornemex.youshang.leviathan.oql.parser.OQLTokenList;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class OQL {
	public static List<SelectItem> all_column_(Class<?> clazz) {
        return all_column_(clazz, false);
    }

    /**
     * Creates one identifier select item per field from MetadataUtils.getSimpleFields(clazz,
     * true), in that order. When alias is true, each item is aliased through setAlias to its field
     * name.
     */
    public static List<SelectItem> all_column_(Class<?> clazz, boolean alias) {
        List<SelectItem> selectItems = new ArrayList<SelectItem>();
        for (Field field : MetadataUtils.getSimpleFields(clazz, true)) {
            SelectItem selectItem = new SelectItem();
            selectItem.setExpr(new OQLIdentifierExpr(field.getName()));

            if (alias) {
                selectItem.setAlias(field.getName());
            }

            selectItems.add(selectItem);
        }
        return selectItems;
    }

    public static OQLExpr ident_(Field field) {
        return ident_(field.getName());
    }

    public static OQLExpr variant_(Field field) {
        return variant_(field.getName());
    }

    public static OQLValueExpr value_(Object value) {
        return new OQLValueExpr(value);
    }

    /**
     * Leaves the offset null, so OQLLimit renders only the count.
     */
    public static OQLLimit limit_(int limit) {
        return new OQLLimit(null, value_(limit));
    }

    /**
     * value_ boxes both ints as Integer, which isNullOrZero then reads as numbers.
     */
    public static OQLLimit limit_(int offset, int limit) {
        return new OQLLimit(value_(offset), value_(limit));
    }

    /**
     * 常量表达式
     */
    public static OQLExpr int_(int value) {
        return new OQLValueExpr(value);
    }

    public static OQLIdentifierExpr ident_(String name) {
        return new OQLIdentifierExpr(name);
    }

    public static OQLPropertyExpr prop_(OQLExpr owner, String name) {
        return new OQLPropertyExpr(owner, name);
    }

    /**
     * The Validate check throws IllegalArgumentException when the parser stops before the end of
     * the token stream.
     */
    public static OQLExpr expr_(String text) {
        OQLLexer lexer = new OQLLexer(text);

        OQLTokenList tokens = new OQLTokenList(lexer);
        OQLExprParser parser = new OQLExprParser(tokens);
        OQLExpr expr = parser.expr();

        Validate.isTrue(tokens.isEOF(), "表达式未正常结束");
        return expr;
    }

    /**
     * Wraps the name in # markers, so variant_("id") gives the variant text #id#.
     */
    public static OQLExpr variant_(String name) {
        return new OQLVariantExpr("#" + name + "#");
    }

    /**
     * Same as variant_, but wraps the name in $ markers.
     */
    public static OQLExpr variant$_(String name) {
        return new OQLVariantExpr("$" + name + "$");
    }

    public static OQLExpr equals_(OQLExpr left, OQLExpr right) {
        return new OQLBinaryOpExpr(left, Operator.Equality, right);
    }

    /**
     * The whole values expression becomes the single entry of the IN list.
     */
    public static OQLExpr in_(OQLExpr target, OQLExpr values) {
        OQLInListExpr inList = new OQLInListExpr(target, false);
        inList.getValues().add(values);
        return inList;
    }


    public static OQLExpr less_than_(OQLExpr left, OQLExpr right) {
        return new OQLBinaryOpExpr(left, Operator.LessThan, right);
    }

    public static OQLExpr less_equals_(OQLExpr left, OQLExpr right) {
        return new OQLBinaryOpExpr(left, Operator.LessThanOrEqual, right);
    }

    /**
     * Flattens AND chains to the left. When right is itself an AND, left is merged recursively
     * into right's left operand, and right's right operand stays last. For example, and_(a, b AND
     * c) yields ((a AND b) AND c). If either side is null the other side is returned, and null is
     * returned when both are null, so conditions can be built up incrementally.
     */
    public static OQLExpr and_(OQLExpr left, OQLExpr right) {
        if (left == null) {
            return right;
        }

        if (right == null) {
            return left;
        }

        if (right instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr binaryRight = (OQLBinaryOpExpr) right;

            if (binaryRight.getOperator() == Operator.BooleanAnd) {
                left = and_(left, binaryRight.getLeft());
                return new OQLBinaryOpExpr(left, binaryRight.getOperator(),
                        binaryRight.getRight());
            } else {
                return new OQLBinaryOpExpr(left, Operator.BooleanAnd, right);
            }
        }

        return new OQLBinaryOpExpr(left, Operator.BooleanAnd, right);
    }

    /**
     * Mirrors and_ for OR: or_(a, b OR c) gives ((a OR b) OR c), and null operands are dropped in
     * the same way.
     */
    public static OQLExpr or_(OQLExpr left, OQLExpr right) {
        if (left == null) {
            return right;
        }

        if (right == null) {
            return left;
        }

        if (right instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr binaryRight = (OQLBinaryOpExpr) right;

            if (binaryRight.getOperator() == Operator.BooleanOr) {
                left = or_(left, binaryRight.getLeft());
                return new OQLBinaryOpExpr(left, binaryRight.getOperator(),
                        binaryRight.getRight());
            } else {
                return new OQLBinaryOpExpr(left, Operator.BooleanOr, right);
            }
        }

        return new OQLBinaryOpExpr(left, Operator.BooleanOr, right);
    }

    /**
     * dbid是一个约定，更方便的构建查询对象条件
     */
    public static OQLExpr dbid_() {
        return ident_("dbid");
    }

    /**
     * Arguments are added in the order given; with no arguments the call has an empty argument
     * list.
     */
    public static OQLExpr call_(String methodName, OQLExpr... parameters) {
        OQLMethodInvokeExpr methodInvoke = new OQLMethodInvokeExpr(methodName);

        for (OQLExpr item : parameters) {
            methodInvoke.getArguments().add(item);
        }

        return methodInvoke;
    }

    public static OQLAllColumnExpr all_column_() {
        return new OQLAllColumnExpr();
    }

    /**
     * Builds the call isNotEmpty_(#name#, filter). A null or empty name, or a null filter, throws
     * IllegalArgumentException before anything is built.
     */
    public static OQLExpr isNotEmpty_(String name, OQLExpr filter) {
        Validate.notEmpty(name);
        Validate.notNull(filter);

        return call_("isNotEmpty_", variant_(name), filter);
    }

    /**
     * Same as isNotEmpty_, but builds an isEmpty_ call.
     */
    public static OQLExpr isEmpty_(String name, OQLExpr filter) {
        Validate.notEmpty(name);
        Validate.notNull(filter);

        return call_("isEmpty_", variant_(name), filter);
    }

    /**
     * Arguments are fixed in this order: variant, two empty-string values, conjunction, then
     * filter. conjunction is not validated.
     */
    public static OQLExpr iterate_(String name, OQLExpr filter, String conjunction) {
        Validate.notEmpty(name);
        Validate.notNull(filter);

        return call_("iterate_", variant_(name), value_(""), value_(""), value_(conjunction), filter);
    }

    /**
     * An identifier resolves to the comment of the field with that name on clazz. A property
     * resolves its own field through SQLFormaterUtils and prefixes the owner's comment
     * recursively, joined by a dot. Any other expression type throws CodeGenException.
     */
    public static String comment(Class<?> clazz, OQLExpr oqlExpr) {
        if (oqlExpr instanceof OQLIdentifierExpr) {
            String fieldName = ((OQLIdentifierExpr) oqlExpr).getName();

            Field field = MetadataUtils.getField(clazz, fieldName);
            return JavaASTGennerator.getComment(field);
        }

        if (oqlExpr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) oqlExpr;
            Field field = SQLFormaterUtils.getField(clazz, oqlExpr);
            if (field == null) {
                throw new CodeGenException("无法识别表达式 '" + propExpr + "'");
            }

            return comment(clazz, propExpr.getOwner()) + "."
                    + JavaASTGennerator.getComment(field);
        }

        throw new CodeGenException("TODO : " + oqlExpr);
    }
    
    /**
     * True for a missing expression, a null constant, or a numeric constant whose intValue is zero
     * or negative. For example, value_(0) and value_(-1) give true, value_(3) gives false, and 0.5
     * truncates to 0 and gives true. Non-constant expressions such as variants give false.
     */
    public static boolean isNullOrZero(OQLExpr expr) {
        if (expr == null) {
            return true;
        }

        if (expr instanceof OQLValueExpr) {
            OQLValueExpr val = ((OQLValueExpr) expr);
            if (val.getValue() == null) {
                return true;
            }

            if (val.getValue() instanceof Number) {
                if (((Number) val.getValue()).intValue() <= 0) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * A limit counts as absent only when both offset and count are null or non-positive.
     * limit_(10) is false because its count is 10, while limit_(0) is true because its offset is
     * null and its count is 0.
     */
    public static boolean isNullOrZero(OQLLimit limit) {
        if (limit == null) {
            return true;
        }

        return isNullOrZero(limit.getOffset()) && isNullOrZero(limit.getLimit());
    }

    /**
     * Because the value is per thread, builds on different threads never see each other's clause.
     * A thread that never called setPlace reads NotSet.
     */
    private static ThreadLocal<OQLPlace> place = new ThreadLocal<OQLPlace>();
    
    public static OQLPlace getPlace() {
        OQLPlace place = OQL.place.get();
        if (place == null) {
            return OQLPlace.NotSet;
        }

        return place;
    }

    /**
     * Affects only the current thread; passing null makes getPlace return NotSet again.
     */
    public static void setPlace(OQLPlace value) {
        place.set(value);
    }
}

/*
 * Renders OQL expression trees as SQL text for iBATIS-style mapping XML, appending everything into
 * one StringWriter that getSql returns. print(OQLExpr) dispatches on the node type to the printing
 * helpers. Helper calls whose names end in "_" become dynamic elements such as <iterate>, and
 * comparison operators are written with "<" escaped. Column qualification depends on
 * tableSourceMap and aliasCounter, which subclasses fill in; subclasses also supply
 * printPropertyExpr. Inside a WHERE clause, an aggregate over a relationship field becomes a
 * correlated subquery. That subquery is printed by a nested SelectSQLFormater that writes into
 * this same buffer and draws from this same alias counter.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.annotation.model.ManyToManyField;
import com.dornemex.youshang.leviathan.annotation.model.OneToManyField;
import com.dornemex.youshang.leviathan.codegen.EntityCodeGenerator;
import com.dornemex.youshang.leviathan.oql.OQLExprUtils;
import com.dornemex.youshang.leviathan.oql.ast.OQLJoinedTableSource;
import com.dornemex.youshang.leviathan.oql.ast.OQLSimpleTableSource;
import com.dornemex.youshang.leviathan.oql.ast.OQLTableSource;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAggregateExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAllColumnExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBetweenExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLCaseExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExistsExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLInListExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLLiteralExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLValueExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.builder.OQLPlace;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.util.Assert;

/**
 * SQL格式工具类
 *
 */
public abstract class SQLFormater extends EntityCodeGenerator {

    /**
     * Table sources by key. The code reads or writes "this" for the entity's own table, "super(" +
     * declaring class name + ")" for a superclass table, and "this." + field name for a joined
     * one-to-many target. Lookups of "this" and super keys are dereferenced directly, so those
     * entries must be present before the printing methods that use them run.
     */
    protected final Map<String, SQLFormaterUtils.TableSourceInfo> tableSourceMap     = new HashMap<String, SQLFormaterUtils.TableSourceInfo>();
    /**
     * Not final so that a nested formatter can be pointed at its parent's buffer, which makes its
     * subquery text land in place.
     */
    protected StringWriter                             sql                = new StringWriter();
    /**
     * Written after every line separator emitted by println; null means no prefix. Nested subquery
     * formatters get this value plus one tab.
     */
    protected String                                   indent;
    /**
     * Holds the next alias as a char code, starting at 'A'. A nested formatter is given this same
     * instance so aliases stay distinct across the whole statement.
     */
    protected AtomicInteger                            aliasCounter       = new AtomicInteger('A');

    protected final SQLProvider                        provider;

    /**
     * Per-formatter flags that change how variants print while inside an element body.
     */
    protected final PrintState                         printState         = new PrintState();

    public SQLFormater(SQLProvider provider, Class<?> entity, String indent) {
        super(entity);
        this.provider = provider;
        this.indent = indent;
    }

    public Class<?> getClazz() {
        return super.getEntity();
    }

    protected void println() {
        println("");
    }

    /**
     * 创建一个别名
     */
    protected String createAlias() {
        // getAndIncrement returns the current value and then advances it, so the first call yields
        // "A", the second "B", and so on through successive char codes.
        return Character.toString((char) aliasCounter.getAndIncrement());
    }

    /**
     * The line separator is written before the text, not after. A call therefore starts a new
     * line, indents it, and leaves the cursor at the end of that text; println() alone just opens
     * an indented empty line.
     */
    protected void println(String text) {
        sql.append(IOUtils.LINE_SEPARATOR);
        if (indent != null) {
            sql.append(indent);
        }
        sql.append(text);
    }

    protected void print(String text) {
        sql.append(text);
    }

    /**
     * 输出生成的sql
     */
    public String getSql() {
        return sql.toString();
    }

    /**
     * 输出表达式
     */
    protected void print(OQLExpr expr) {
        // Each supported node type goes to its own printer; any other node type throws
        // CodeGenException, so new node kinds must be added here.
        if (expr instanceof OQLIdentifierExpr) {
            printIdentExpr((OQLIdentifierExpr) expr);
        } else if (expr instanceof OQLBinaryOpExpr) {
            printBinaryOpExpr((OQLBinaryOpExpr) expr);
        } else if (expr instanceof OQLValueExpr) {
            Object value = ((OQLValueExpr) expr).getValue();
            if (value instanceof String) {
                // Embedded single quotes are doubled, so O'Neil is written as 'O''Neil'.
                String sqlText = "'" + ((String) value).replaceAll("'", "''") + "'";
                print(sqlText);
            } else if (value instanceof Number) {
                print(value.toString());
            } else if (value == null) {
                // null prints as SQL NULL and booleans as 1 or 0. Value types not handled here,
                // such as dates, throw.
                print("NULL");
            } else if (value instanceof Boolean) {
                if ((Boolean) value) {
                    print("1");
                } else {
                    print("0");
                }
            } else {
                throw new CodeGenException("TODO : " + expr);
            }
        } else if (expr instanceof OQLPropertyExpr) {
            printPropertyExpr((OQLPropertyExpr) expr);
        } else if (expr instanceof OQLVariantExpr) {
            printVariant((OQLVariantExpr) expr);
        } else if (expr instanceof OQLMethodInvokeExpr) {
            printMethodInvokeExpr((OQLMethodInvokeExpr) expr);
        } else if (expr instanceof OQLAllColumnExpr) {
            print("*");
        } else if (expr instanceof OQLInListExpr) {
            OQLInListExpr inList = (OQLInListExpr) expr;
            print(inList.getExpr());
            if (inList.isNot()) {
                print(" NOT IN (");
            } else {
                print(" IN (");
            }

            List<OQLExpr> inValues = inList.getValues();
            // A lone variant as the IN list is expanded at run time by an <iterate> element. For a
            // variant named ids this writes <iterate property="ids" conjunction=","> then #ids[]#
            // then </iterate>, each on its own line between "IN (" and ")".
            if (inValues.size() == 1 && inValues.get(0) instanceof OQLVariantExpr) {
                OQLVariantExpr var = (OQLVariantExpr) inValues.get(0);
                println();
                print("\t<iterate property=\"");
                print(var.getVariantName());
                print("\" conjunction=\",\">");
                println();
                print("\t\t#");
                print(var.getVariantName());
                print("[]#");
                println();
                print("\t</iterate>");
                println();
            } else {
                // Otherwise the values are printed inline, separated by ", ". An empty list
                // produces "IN ()".
                for (int i = 0; i < inValues.size(); i++) {
                    if (i != 0) {
                        print(", ");
                    }
                    print(inList.getValues().get(i));
                }
            }

            print(")");
        } else if (expr instanceof OQLAggregateExpr) {
            printAggregateExpr((OQLAggregateExpr) expr);
        } else if (expr instanceof OQLLiteralExpr) {
            print(((OQLLiteralExpr) expr).getLiteral());
        } else if (expr instanceof OQLExistsExpr) {
            printExistsExpr((OQLExistsExpr) expr);
        } else if (expr instanceof OQLCaseExpr) {
            printCaseExpr((OQLCaseExpr) expr);
        } else if (expr instanceof OQLBetweenExpr) {
            printBetweenExpr((OQLBetweenExpr) expr);
        } else {
            throw new CodeGenException("TODO : " + expr);
        }
    }

    /**
     * Operands are printed without added parentheses; compound bounds rely on their own printers
     * for grouping.
     */
    protected void printBetweenExpr(OQLBetweenExpr betweenExpr) {
        print(betweenExpr.getTest());
        print(betweenExpr.isNot() ? " NOT BETWEEN " : " BETWEEN ");
        print(betweenExpr.getBegin());
        print(" AND ");
        print(betweenExpr.getEnd());
    }

    /**
     * With a value expression this prints the simple form CASE v WHEN ...; without one it prints
     * the searched form CASE WHEN cond THEN .... Items are printed in iteration order and ELSE
     * only when present.
     */
    protected void printCaseExpr(OQLCaseExpr caseExpr) {
        print("CASE");

        if (caseExpr.getValueExpr() != null) {
            print(" ");
            print(caseExpr.getValueExpr());
        }

        int itemIndex = 0;
        for (Iterator<OQLCaseExpr.Item> iterator = caseExpr.getItems().iterator(); iterator.hasNext();) {
            print(" WHEN ");
            OQLCaseExpr.Item caseItem = iterator.next();
            print(caseItem.getCondition());
            print(" THEN ");
            print(caseItem.getValue());
            itemIndex++;
        }

        if (caseExpr.getElseExpr() != null) {
            print(" ELSE ");
            print(caseExpr.getElseExpr());
        }
        print(" END");
    }

    /**
     * Always throws CodeGenException here; being protected, a subclass can override it to support
     * EXISTS.
     */
    protected void printExistsExpr(OQLExistsExpr expr) {
        throw new CodeGenException("TODO : " + expr);
    }

    /**
     * Inside an <iterate> body, every variant must address the current element. A name such as #x#
     * becomes #x[]#, and $x$ becomes $x[]$. Any other ending throws. Outside an iterate body, the
     * variant's own toString is printed unchanged.
     */
    private void printVariant(OQLVariantExpr expr) {
        if (printState.elementIterate) {
            String name = expr.getName();
            if (name.endsWith("#")) {
                name = name.substring(0, name.length() - 1) + "[]#";
            } else if (name.endsWith("$")) {
                name = name.substring(0, name.length() - 1) + "[]$";
            } else {
                throw new CodeGenException("TODO");
            }
            print(name);
        } else {
            print(expr.toString());
        }

    }

    /**
     * Three paths. COUNT(*) style always prints directly with an upper-cased name. Outside a WHERE
     * clause, as reported by the static OQL.getPlace(), the argument is printed as-is. Inside
     * WHERE, the argument is examined for relationship fields and may become a correlated
     * subquery.
     */
    protected void printAggregateExpr(OQLAggregateExpr expr) {
        // COUNT(*)
        OQLExpr argument = expr.getArgument();
        if (argument instanceof OQLAllColumnExpr) {
            print(expr.getFunctionName().toUpperCase());
            print("(");
            if (expr.getOption() != null) {
                print(expr.getOption().toString());
                print(" ");
            }
            print("*");
            print(")");
            return;
        } else if (!OQLPlace.Where.equals(OQL.getPlace())) {
            print(expr.getFunctionName());
            print("(");
            if (expr.getOption() != null) {
                print(expr.getOption().toString());
                print(" ");
            }
            print(expr.getArgument());
            print(")");
            return;
        }

        OQLExpr aggregateExpr = argument;
        OQLExpr valueExpr = null;
        Class<?> aggregateClass = null;
        // Walks the argument from the full path toward its root until a field carrying
        // OneToManyField or ManyToManyField is found. For items.price, if price is not such a
        // field the walk moves to items; if items has OneToManyField, aggregateClass becomes its
        // target type. Reaching a bare identifier without either annotation ends the walk with
        // aggregateClass null, and an unresolvable path fails Validate.
        for (;;) {
            final Field field = SQLFormaterUtils.getField(this.entity, aggregateExpr);
            Validate.notNull(field, "无法识别 '" + aggregateExpr + "'");

            OneToManyField otm = field.getAnnotation(OneToManyField.class);
            if (otm != null) {
                aggregateClass = otm.targetType();
                break;
            }

            ManyToManyField mtm = field.getAnnotation(ManyToManyField.class);
            if (mtm != null) {
                aggregateClass = mtm.targetType();
                break;
            }

            if (aggregateExpr instanceof OQLIdentifierExpr) {
                break;
            } else if (aggregateExpr instanceof OQLPropertyExpr) {
                OQLPropertyExpr propExpr = (OQLPropertyExpr) aggregateExpr;
                aggregateExpr = propExpr.getOwner();
                if (valueExpr == null) {
                    valueExpr = OQL.ident_(propExpr.getName());
                } else {
                    valueExpr = OQLExprUtils.addOwner(OQL.ident_(propExpr.getName()), valueExpr);
                }
            } else {
                throw new CodeGenException("TODO");
            }
        }

        // No collection was found and the argument is a bare field, so the aggregate applies to
        // this table's mapped column, e.g. SUM(column) with no alias prefix. A property path
        // without a collection falls through to the subquery path and must then start with a
        // ForeignKeyField.
        if (aggregateClass == null && argument instanceof OQLIdentifierExpr) { // 聚合函数
            String fieldName = ((OQLIdentifierExpr) argument).getName();
            Field field = MetadataUtils.getField(this.entity, fieldName);
            Validate.notNull(field, "找不多字段 '" + expr.getArgument() + "'");

            String columnName = MetadataUtils.getColumnName(field);

            print(expr.getFunctionName());
            print("(");
            if (expr.getOption() != null) {
                print(expr.getOption().toString());
                print(" ");
            }
            print(columnName);
            print(")");
            return;
        }

        // firstExpr is resolved as a field of this entity and decides the subquery's table.
        // restExpr becomes the aggregate argument inside the subquery.
        OQLExpr firstExpr = OQLExprUtils.getFirst(argument);
        OQLExpr restExpr = OQLExprUtils.removeFirst(argument);

        Field firstField = SQLFormaterUtils.getField(this.entity, firstExpr);
        Class<?> firstExprClass;
        Field conditionField;
        Field thisField;
        // The relationship kind decides the subquery entity and the correlation. One-to-many
        // queries the target type, matching its target field against this entity's key field.
        // Many-to-many queries the relationship class rather than the target type, using the
        // relation key fields. A foreign key queries the referenced type, matching the referenced
        // field against the foreign-key field itself.
        if (firstField.getAnnotation(OneToManyField.class) != null) {
            OneToManyField otm = firstField.getAnnotation(OneToManyField.class);
            firstExprClass = otm.targetType();
            conditionField = MetadataUtils.getOneToManyTargetField(this.entity, otm);
            thisField = MetadataUtils.getOneToManyKeyField(this.entity, otm);
        } else if (firstField.getAnnotation(ManyToManyField.class) != null) {
            ManyToManyField mtm = firstField.getAnnotation(ManyToManyField.class);
            firstExprClass = mtm.relationship();
            conditionField = MetadataUtils.getRelatoinKeyRefField(this.entity, mtm);
            thisField = MetadataUtils.getRelationKeyField(this.entity, mtm);
        } else if (firstField.getAnnotation(ForeignKeyField.class) != null) {
            ForeignKeyField foreignKeyField = firstField.getAnnotation(ForeignKeyField.class);
            firstExprClass = foreignKeyField.targetType();
            conditionField = MetadataUtils.getReferenceField(foreignKeyField);
            thisField = firstField;
        } else {
            throw new CodeGenException("TODO");
        }

        // The correlation compares the subquery's condition column with this table's alias and
        // column, written as a literal so the nested formatter prints it verbatim. A "this" entry
        // must already be registered.
        String thisAlias = this.tableSourceMap.get("this").getTableSource().getAlias();
        OQLExpr thisExpr = new OQLLiteralExpr(thisAlias + "." + MetadataUtils.getColumnName(thisField));
        OQLExpr condition = OQL.equals_(OQL.ident_(conditionField), thisExpr);

        print("(");
        print(IOUtils.LINE_SEPARATOR);

        OQLSelectStatement select = new OQLSelectStatement();
        select.setWhere(condition);

        // COUNT always becomes COUNT(*) over the correlated rows, whatever restExpr is; other
        // functions aggregate restExpr.
        if ("COUNT".equalsIgnoreCase(expr.getFunctionName())) {
            select.addSelectItem(new OQLAggregateExpr(expr.getFunctionName(), expr.getOption(), OQL.all_column_()));
        } else {
            select.addSelectItem(new OQLAggregateExpr(expr.getFunctionName(), expr.getOption(), restExpr));
        }

        // The nested formatter must get this buffer and counter before compute and printSql run.
        // Otherwise its text would go to its own buffer, and its aliases would restart at 'A' and
        // clash with the outer query's.
        SelectSQLFormater formatter = provider.createSelectSQLFormatter(firstExprClass, select, indent + "\t");
        formatter.aliasCounter = this.aliasCounter;
        formatter.sql = this.sql;

        // Identifiers used in restExpr are registered in the nested formatter's identSet before
        // compute runs, so compute sees them.
        OQLExprUtils.populateIdentExpr(formatter.identSet, restExpr);

        formatter.compute();
        formatter.printSql();

        // The subquery is followed by a new indented line and a closing parenthesis, so the whole
        // aggregate reads as "( ...subquery... )" in the WHERE text.
        println();
        print("\t)");
    }

    /**
     * Shares the first two steps of printAggregateExpr, but builds the correlation the other way
     * round. It starts from the collection field found, follows each one-to-many field's target
     * field, and keeps walking the owner chain until it reaches a bare identifier.
     */
    @SuppressWarnings("unused")
    private void printAggregateExpr_reverse(OQLAggregateExpr expr) {
        // COUNT(*)
        OQLExpr argument = expr.getArgument();
        if (argument instanceof OQLAllColumnExpr) {
            print(expr.getFunctionName());
            print("(");
            if (expr.getOption() != null) {
                print(expr.getOption().toString());
                print(" ");
            }
            print("*");
            print(")");
            return;
        }

        Class<?> aggregateClass = null;
        OQLExpr aggregateExpr = argument;
        OQLExpr valueExpr = null;
        for (;;) {
            final Field field = SQLFormaterUtils.getField(this.entity, aggregateExpr);
            Validate.notNull(field, "无法识别 '" + aggregateExpr + "'");

            OneToManyField otm = field.getAnnotation(OneToManyField.class);
            if (otm != null) {
                aggregateClass = otm.targetType();
                break;
            }

            ManyToManyField mtm = field.getAnnotation(ManyToManyField.class);
            if (mtm != null) {
                aggregateClass = mtm.targetType();
                break;
            }

            if (aggregateExpr instanceof OQLIdentifierExpr) {
                break;
            } else if (aggregateExpr instanceof OQLPropertyExpr) {
                OQLPropertyExpr propExpr = (OQLPropertyExpr) aggregateExpr;
                aggregateExpr = propExpr.getOwner();
                if (valueExpr == null) {
                    valueExpr = OQL.ident_(propExpr.getName());
                } else {
                    valueExpr = OQLExprUtils.addOwner(OQL.ident_(propExpr.getName()), valueExpr);
                }
            } else {
                throw new CodeGenException("TODO");
            }
        }

        if (aggregateClass == null) { // 聚合函数
            String fieldName = ((OQLIdentifierExpr) argument).getName();
            Field field = MetadataUtils.getField(this.entity, fieldName);
            Validate.notNull(field, "找不多字段 '" + expr.getArgument() + "'");

            String columnName = MetadataUtils.getColumnName(field);

            print(expr.getFunctionName());
            print("(");
            if (expr.getOption() != null) {
                print(expr.getOption().toString());
                print(" ");
            }
            print(columnName);
            print(")");
            return;
        }

        OQLExpr prefixExpr = aggregateExpr;
        OQLExpr condition = null;
        Field reverseField = null;
        // Each step requires a OneToManyField whose target field exists; otherwise it throws. The
        // target field names are chained as a property path that becomes the left side of the
        // correlation.
        for (;;) {
            Field field = SQLFormaterUtils.getField(this.entity, prefixExpr);

            OneToManyField otm = field.getAnnotation(OneToManyField.class);
            if (otm != null) {
                reverseField = MetadataUtils.getOneToManyTargetField(field.getDeclaringClass(), otm);
            }
            if (reverseField == null) {
                throw new CodeGenException("TODO");
            }

            if (condition == null) {
                condition = OQL.ident_(reverseField);
            } else {
                condition = OQL.prop_(condition, reverseField.getName());
            }

            if (prefixExpr instanceof OQLIdentifierExpr) {
                String thisAlias = this.tableSourceMap.get("this").getTableSource().getAlias();

                // The final target field must be a foreign key. Its referenced field, qualified
                // with this table's alias, is what the chained path is compared to.
                if (reverseField.getAnnotation(ForeignKeyField.class) != null) {
                    Field thisField = MetadataUtils.getReferenceField(reverseField.getAnnotation(ForeignKeyField.class));
                    OQLExpr thisExpr = new OQLLiteralExpr(thisAlias + "." + MetadataUtils.getColumnName(thisField));
                    condition = OQL.equals_(condition, thisExpr);
                } else {
                    throw new CodeGenException("TODO");
                }

                print("(");
                print(IOUtils.LINE_SEPARATOR);

                OQLSelectStatement select = new OQLSelectStatement();
                select.setWhere(condition);
                if (valueExpr == null) {
                    // With no value path left after the collection, only COUNT makes sense, so
                    // other functions fail Validate before COUNT(*) is emitted.
                    Validate.isTrue("COUNT".equalsIgnoreCase(expr.getFunctionName()), "非法聚合表达式 '" + expr + "'");
                    select.addSelectItem(new OQLAggregateExpr(expr.getFunctionName(), expr.getOption(), OQL.all_column_()));
                } else {
                    select.addSelectItem(new OQLAggregateExpr(expr.getFunctionName(), expr.getOption(), valueExpr));
                }

                SelectSQLFormater formatter = provider.createSelectSQLFormatter(aggregateClass, select, indent + "\t");
                formatter.aliasCounter = this.aliasCounter;
                formatter.sql = this.sql;
                formatter.compute();
                formatter.printSql();

                println();
                print("\t)");
                break;
            } else if (prefixExpr instanceof OQLPropertyExpr) {
                OQLPropertyExpr propExpr = (OQLPropertyExpr) prefixExpr;
                prefixExpr = propExpr.getOwner();
            } else {
                throw new CodeGenException("IllegalState");
            }
        }
    }

    /**
     * Handles only a bare identifier naming a one-to-many field; anything else throws. It creates
     * a new alias for the target table and registers it under "this." + field name and in the
     * caller's list. It then returns an inner join from that table to this alias, on target column
     * = key column, parsed from text.
     */
    private OQLTableSource printAggregateExprComputeTableSource(OQLExpr expr, List<SQLFormaterUtils.TableSourceInfo> localTableSources
                                                                               , Map<String, SQLFormaterUtils.TableSourceInfo> localTableSourceMap) {
        Field field = SQLFormaterUtils.getField(this.entity, expr);

        if (expr instanceof OQLIdentifierExpr) {
            OneToManyField otm = field.getAnnotation(OneToManyField.class);
            if (otm != null) {
                Class<?> targetClass = otm.targetType();
                String targetTableName = MetadataUtils.getTableName(targetClass);
                String tableAlias = createAlias();
                OQLSimpleTableSource tableSource = new OQLSimpleTableSource(targetTableName, tableAlias);

                SQLFormaterUtils.TableSourceInfo tableSourceInfo = new SQLFormaterUtils.TableSourceInfo(targetClass, tableSource);

                this.tableSourceMap.put("this." + field.getName(), tableSourceInfo);
                localTableSources.add(tableSourceInfo);

                String joinAlias = this.tableSourceMap.get("this").getTableSource().getAlias();
                OQLTableSource joinTableSource = new OQLSimpleTableSource(joinAlias, null);

                Field keyField = MetadataUtils.getOneToManyKeyField(this.entity, otm);
                Field targetField = MetadataUtils.getOneToManyTargetField(this.entity, otm);
                String conditionText = tableAlias + "." + MetadataUtils.getColumnName(targetField) + " = " + joinAlias + "."
                                       + MetadataUtils.getColumnName(keyField);
                OQLExpr condition = OQLParseUtils.parseExpr(conditionText);
                return new OQLJoinedTableSource(tableSource, OQLJoinedTableSource.JoinType.InnerJoin, joinTableSource, condition);
            }
        }
        throw new CodeGenException("TODO : " + expr);
    }

    /**
     * Resolves the field for expr. If it is a collection, the target type is returned; otherwise
     * the method recurses on the property's owner. A bare identifier that is not a collection
     * throws.
     */
    protected Class<?> getAggregateClass(OQLExpr expr) {
        Field field = SQLFormaterUtils.getField(this.entity, expr);

        Class<?> aggregateClass = null;

        OneToManyField otm = field.getAnnotation(OneToManyField.class);
        if (otm != null) {
            aggregateClass = otm.targetType();
            return aggregateClass;
        }

        ManyToManyField mtm = field.getAnnotation(ManyToManyField.class);
        if (mtm != null) {
            aggregateClass = mtm.targetType();
            return aggregateClass;
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;
            return getAggregateClass(propExpr.getOwner());
        } else {
            throw new CodeGenException("TODO");
        }
    }

    protected void printMethodInvokeExpr(OQLMethodInvokeExpr methodInvoke) {
        // A helper call such as iterate_ outside a binary operator is printed as an element with
        // no prepend attribute.
        if (SQLFormaterUtils.isElementCall(methodInvoke)) {
            printElementCall(null, methodInvoke);
            return;
        }

        // An ordinary function prints as owner.NAME(arg1, arg2), with the name upper-cased and
        // each argument printed recursively.
        if (methodInvoke.getOwner() != null) {
            print(methodInvoke.getOwner());
            print(".");
        }
        print(methodInvoke.getMethodName().toUpperCase());
        print("(");
        for (int i = 0; i < methodInvoke.getArguments().size(); i++) {
            if (i != 0) {
                print(", ");
            }
            print(methodInvoke.getArguments().get(i));
        }
        print(")");
    }

    protected void printIdentExpr(OQLIdentifierExpr expr) {
        String ident = expr.getName();

        // An identifier that is no field of the entity is accepted only as dbid, in any case,
        // which maps to the FDBID column; anything else throws.
        Field field = MetadataUtils.getField(this.entity, ident);
        if (field == null) {
            if ("dbid".equalsIgnoreCase(ident)) {
                print("FDBID");
                return;
            }
            throw new CodeGenException("TODO : " + expr);
        }

        Class<?> declareEntity = MetadataUtils.getDeclareEntity(this.entity, field);
        // Fields declared on this entity, and key fields, use the "this" table. They print
        // unqualified when no "this" entry exists. They also print unqualified when the counter
        // stands at 'B' and "this" is aliased "A", meaning only that one alias has been created
        // and the statement has a single table. Otherwise they print as alias.column.
        if (entity.equals(declareEntity) || MetadataUtils.isKeyField(field)) {
            String columnName = MetadataUtils.getColumnName(field);
            SQLFormaterUtils.TableSourceInfo tableSourceInfo = this.tableSourceMap.get("this");
            OQLSimpleTableSource thisTableSource = (tableSourceInfo != null) ? tableSourceInfo.getTableSource() : null;
            if (thisTableSource == null || (aliasCounter.get() == 'B' && "A".equals(thisTableSource.getAlias()))) {
                print(columnName);
            } else {
                print(thisTableSource.getAlias() + "." + columnName);
            }
        } else {
            // An inherited non-key field is read from its superclass table, which must have been
            // registered under "super(" + fully qualified declaring class name + ")".
            String columnName = MetadataUtils.getColumnName(field);
            String tableSourceKey = "super(" + declareEntity.getName() + ")";
            String tableAlias = this.tableSourceMap.get(tableSourceKey).getTableSource().getAlias();
            print(tableAlias + "." + columnName);
        }
    }

    protected void printElementCall(OQLBinaryOpExpr.Operator operator, OQLMethodInvokeExpr expr) {
        // The helper name must end with "_", which is stripped: iterate_ becomes the element
        // iterate.
        String elementName = expr.getMethodName();
        Assert.isTrue(elementName.endsWith("_"));
        elementName = elementName.substring(0, elementName.length() - 1);

        OQLExpr condition;
        String propertyName;
        String open = null, close = null, conjunction = null;

        // The argument layouts differ by element. isNotParameterPresent takes (condition). iterate
        // takes (variant, open, close, conjunction, condition), where the middle three must be
        // string literal values. Every other element takes (variant, condition).
        if ("isNotParameterPresent".equals(elementName)) {
            condition = expr.getArguments().get(0);
            propertyName = null;
        } else if ("iterate".equals(elementName)) {
            OQLVariantExpr conditinalExpr = (OQLVariantExpr) expr.getArguments().get(0);
            propertyName = conditinalExpr.getVariantName();
            open = (String) ((OQLValueExpr) expr.getArguments().get(1)).getValue();
            close = (String) ((OQLValueExpr) expr.getArguments().get(2)).getValue();
            conjunction = (String) ((OQLValueExpr) expr.getArguments().get(3)).getValue();
            condition = expr.getArguments().get(4);
        } else {
            OQLVariantExpr conditinalExpr = (OQLVariantExpr) expr.getArguments().get(0);
            propertyName = conditinalExpr.getVariantName();
            condition = expr.getArguments().get(1);
        }

        println();
        print("<");
        print(elementName);

        // The operator from an enclosing binary expression becomes the element's prepend
        // attribute, so iBATIS decides at run time whether the AND or OR appears.
        if (operator != null) {
            print(" prepend=\"");
            print(operator);
            print("\"");
        }

        // Blank attributes are omitted. The output has the shape <iterate prepend="AND"
        // property="ids" open="(" close=")" conjunction=",">, then the tab-indented body, then
        // </iterate>.
        if (StringUtils.isNotBlank(propertyName)) {
            print(" property=\"");
            print(propertyName);
            print("\"");
        }
        if (StringUtils.isNotBlank(open)) {
            print(" open=\"");
            print(open);
            print("\"");
        }
        if (StringUtils.isNotBlank(close)) {
            print(" close=\"");
            print(close);
            print("\"");
        }
        if (StringUtils.isNotBlank(conjunction)) {
            print(" conjunction=\"");
            print(conjunction);
            print("\"");
        }
        print(">");
        println();
        print("\t");

        // Turning elementIterate on makes variants in the body print with [] markers. The previous
        // value is restored in finally, so nested elements and thrown exceptions leave the flag as
        // it was.
        if (elementName.equals("iterate")) {
            boolean original = printState.elementIterate;
            printState.elementIterate = true;
            try {
                print(condition);
            } finally {
                printState.elementIterate = original;
            }
        } else {
            print(condition);
        }

        println();
        print("</");
        print(elementName);
        print(">");
        println();
    }

    /**
     * Subclasses decide how a property path resolves to a table alias and a column.
     */
    protected abstract void printPropertyExpr(OQLPropertyExpr expr);

    protected void printBinaryOpExpr(OQLBinaryOpExpr expr) {
        boolean skipLeft = false;

        if (SQLFormaterUtils.isElementCall(expr.getRight())) {
        }

        // The left child stays bare when the parent's priority is at least its own, while the
        // right child needs strictly greater. With equal priorities, (a - b) - c prints as a - b -
        // c, but a - (b - c) keeps its parentheses, so the tree's grouping survives.
        if (!skipLeft) {
            if (expr.getLeft() instanceof OQLBinaryOpExpr) {
                OQLBinaryOpExpr leftBinaryOp = (OQLBinaryOpExpr) expr.getLeft();
                if (OQLBinaryOpExpr.Operator.getPriority(expr.getOperator()) >= OQLBinaryOpExpr.Operator.getPriority(leftBinaryOp.getOperator())) {
                    print(leftBinaryOp);
                } else {
                    print("(");
                    print(leftBinaryOp);
                    print(")");
                }
            } else {
                print(expr.getLeft());
            }
            print(" ");
        }

        // When the right side is a helper element, the operator is not printed inline. It is
        // handed to printElementCall and becomes the element's prepend attribute, after the left
        // side and a space.
        if (SQLFormaterUtils.isElementCall(expr.getRight())) {
            printElementCall(expr.getOperator(), (OQLMethodInvokeExpr) expr.getRight());
            return;
        }

        print(expr.getOperator());
        print(" ");
        if (expr.getRight() instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr rightBinaryOp = (OQLBinaryOpExpr) expr.getRight();
            if (OQLBinaryOpExpr.Operator.getPriority(expr.getOperator()) > OQLBinaryOpExpr.Operator.getPriority(rightBinaryOp.getOperator())) {
                print(rightBinaryOp);
            } else {
                print("(");
                print(rightBinaryOp);
                print(")");
            }

        } else {
            print(expr.getRight());
        }
    }

    /**
     * The SQL lands in XML, so every "<" in an operator is written as &lt;. For example, <=
     * becomes &lt;=. ">" is left as-is because it is legal in XML text. All other operators use
     * their standard text.
     */
    protected void print(OQLBinaryOpExpr.Operator operator) {
        if (OQLBinaryOpExpr.Operator.LeftShift.equals(operator)) {
            print("&lt;&lt;");
        } else if (OQLBinaryOpExpr.Operator.LessThan.equals(operator)) {
            print("&lt;");
        } else if (OQLBinaryOpExpr.Operator.LessThanOrEqual.equals(operator)) {
            print("&lt;=");
        } else if (OQLBinaryOpExpr.Operator.LessThanOrGreater.equals(operator)) {
            print("&lt;>");
        } else if (OQLBinaryOpExpr.Operator.NotLessThan.equals(operator)) {
            print("!&lt;");
        } else {
            print(OQLBinaryOpExpr.Operator.toString(operator));
        }
    }

    /**
     * Returns the class in the entity hierarchy that declares field, which decides whether
     * printIdentExpr uses the own or a super table.
     */
    public Class<?> declareClass(Field field) {
        return MetadataUtils.getDeclareEntity(this.entity, field);
    }

    /**
     * Returns null when the provider turns the filter off, so callers must handle a missing
     * condition. Without a "this" entry the test is dbid = variant dbid; with one it compares
     * alias.dbid, which is then printed through printPropertyExpr.
     */
    public OQLExpr dbid_filter_() {
        if (provider.isCreateDBIDFilter()) {
            SQLFormaterUtils.TableSourceInfo tabSrouceInfo = this.tableSourceMap.get("this");
            if (tabSrouceInfo == null) {
                return OQL.equals_(OQL.dbid_(), OQL.variant_("dbid"));
            }

            String alias = tabSrouceInfo.getTableSource().getAlias();
            return OQL.equals_(OQL.prop_(OQL.ident_(alias), "dbid"), OQL.variant_("dbid"));
        }
        return null;
    }

    public SQLProvider getProvider() {
        return provider;
    }

    /**
     * Mutable flags read and written by the enclosing formatter; the outer class can reach the
     * private field because the class is nested.
     */
    public static class PrintState {

        private boolean elementIterate = false;
    }
}

/*
 * Turns one OQL select statement on an entity class into SQL text for an iBatis mapping. compute()
 * runs first: it expands wildcard select items and rewrites mapped fields in place, collects every
 * identifier and property expression sorted by text, lets SQLFormaterUtils fill the shared
 * tableSourceMap with aliases, and then grows a left-deep join tree from the "this" table. It adds
 * inner joins to super-entity tables and one or two joins for each foreign-key, assistance,
 * extension, one-to-many or many-to-many path, and joinedTableAliasSet stops any alias from being
 * joined twice. printSql() then prints SELECT, FROM, WHERE and ORDER BY, wrapping them in ROWNUM
 * paging when a limit is set. The print overrides map each name to an aliased column through the
 * same map, and EXISTS conditions are printed by a nested formatter that shares the alias counter.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.model.AssistanceField;
import com.dornemex.youshang.leviathan.annotation.model.Column;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.annotation.model.ManyToManyField;
import com.dornemex.youshang.leviathan.annotation.model.MappingField;
import com.dornemex.youshang.leviathan.annotation.model.OneToManyField;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLFormaterUtils.TableSourceInfo;
import com.dornemex.youshang.leviathan.extension.ExtensionUtils;
import com.dornemex.youshang.leviathan.oql.OQLExprUtils;
import com.dornemex.youshang.leviathan.oql.ast.OQLJoinedTableSource;
import com.dornemex.youshang.leviathan.oql.ast.OQLJoinedTableSource.JoinType;
import com.dornemex.youshang.leviathan.oql.ast.OQLSimpleTableSource;
import com.dornemex.youshang.leviathan.oql.ast.OQLTableSource;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAggregateExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAllColumnExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAnnotationExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBetweenExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr.Operator;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExistsExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLInListExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLLiteralExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement.OrderByItem;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement.SelectItem;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.builder.OQLPlace;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;
import com.dornemex.youshang.leviathan.runtime.LeviathanRuntimeException;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

/**
 * SELECT语句的格式化器。
 * 
 */
public class SelectSQLFormater extends SQLFormater {

    /**
     * The statement is held by reference and changed in place: ajustAndValidate rewrites its
     * select list, and printSql may AND a ROWNUM test into its WHERE clause, so the caller's
     * statement sees both changes.
     */
    protected final OQLSelectStatement   select;
    /**
     * Filled by OQLExprUtils.populateIdentExpr from the adjusted statement; being a set, an
     * expression that appears in several clauses is collected once.
     */
    protected transient Set<OQLExpr>     identSet     = new HashSet<OQLExpr>();
    /**
     * Sorted copy of identSet; createTableSource walks it in this order, so the join order follows
     * the expression text and not the set's iteration order.
     */
    protected transient List<OQLExpr>    identList    = new ArrayList<OQLExpr>();
    /**
     * Root of the join tree printed after FROM: it starts as the "this" table, and each new join
     * wraps the current tree as its left side.
     */
    protected OQLTableSource             tableSource;
    protected OQLExpr                    thisCondition;

    /**
     * When false, ajustAndValidate leaves wildcard items alone; the subquery formatter built in
     * printExistsExpr turns it off so its single all-column item is not expanded.
     */
    private boolean                      computeAllColumn = true;
    /**
     * Aliases already joined into tableSource; each createTableSource_* method checks it before
     * joining, so several properties under one owner (say a.b and a.c) add only one join for that
     * owner.
     */
    private Set<String>                  joinedTableAliasSet = new HashSet<String>();

    /**
     * Pairs a joined alias with its join condition; createTableSource_oneToMany fills one while
     * building its join.
     */
    static class CreatedTableSourceInfo {

        public String  alias;
        public OQLExpr joinCondition;
    }

    /**
     * The prefix is handed to SQLFormater unchanged, and the statement object is stored rather
     * than copied.
     */
    public SelectSQLFormater(SQLProvider provider, Class<?> clazz, OQLSelectStatement stmt, String prefix){
        super(provider, clazz, prefix);
        select = stmt;
    }
    
    public OQLSelectStatement getStatement() {
        return select;
    }

    public boolean isComputeAllColumn() {
        return computeAllColumn;
    }

    public void setComputeAllColumn(boolean computeAllColumn) {
        this.computeAllColumn = computeAllColumn;
    }

    /**
     * 调整SelectItem。包括将对象会话地Expr比如*调整成具体的表查询行。将 扩展字段命名，统一调整成主表明.xxx命名方式。
     */
    public void ajustAndValidate() {
        // An empty select list becomes every column of the entity, through the two-argument
        // all_column_ call with false; the early return means these items skip the adjustExpr pass
        // at the end.
        if (select.getSelectList().size() == 0) {
            select.getSelectList().addAll(OQL.all_column_(entity, false));
            return;
        }
        
        // Set when any wildcard item is expanded; the select list is replaced only in that case,
        // so otherwise the original item objects stay in the list.
        boolean modifyFlag = false;
        List<SelectItem> items = new ArrayList<SelectItem>();
        // With computeAllColumn off, items stays empty and modifyFlag stays false, so only the
        // adjustExpr pass below runs.
        if (computeAllColumn) {
            for (SelectItem item : select.getSelectList()) {
                // A bare * becomes the entity's columns from the one-argument all_column_ call.
                if (item.getExpr() instanceof OQLAllColumnExpr) {
                    items.addAll(OQL.all_column_(entity));
                    modifyFlag = true;
                } else if (item.getExpr() instanceof OQLPropertyExpr) {
                    OQLPropertyExpr propExpr = (OQLPropertyExpr) item.getExpr();
                    // Only a property named "*" is expanded; any other property item is copied
                    // through unchanged at the end of this branch.
                    if (propExpr.getName().equals("*")) {
                        modifyFlag = true;

                        // extension.xxx.*
                        if (propExpr.getOwner() instanceof OQLPropertyExpr) {
                            OQLPropertyExpr propOwner = (OQLPropertyExpr) propExpr.getOwner();
                            if (propOwner.getName().equals("extension")) {
                                Field ownerRefField = SQLFormaterUtils.getField(entity, propOwner.getOwner());
                                Class<?> ownerRefEntity = SQLFormaterUtils.getFieldRefEntity(ownerRefField);
                                Collection<String> extensionFields = ExtensionUtils.getExtensionProvider()
                                                                                   .getExtensionFields(ownerRefEntity);
                                for (String extensionField : extensionFields) {
                                    SelectItem selectItem = new SelectItem();
                                    selectItem.setExpr(new OQLPropertyExpr(propExpr.getOwner(), extensionField));
                                    items.add(selectItem);
                                }
                                continue;
                            }
                        }

                        // extension.*

                        if (propExpr.getOwner() instanceof OQLIdentifierExpr) {
                            OQLIdentifierExpr ident = (OQLIdentifierExpr) propExpr.getOwner();
                            if (ident.getName().equalsIgnoreCase("extension")) {
                                Collection<String> extensionFields = ExtensionUtils.getExtensionProvider()
                                                                                   .getExtensionFields(entity);
                                for (String extensionField : extensionFields) {
                                    SelectItem selectItem = new SelectItem();
                                    selectItem.setExpr(new OQLPropertyExpr(propExpr.getOwner(), extensionField));
                                    items.add(selectItem);
                                }
                                continue;
                            }
                        }

                        // xxx.*

                        Field refField = SQLFormaterUtils.getField(entity, propExpr.getOwner());
                        Class<?> refEntity = SQLFormaterUtils.getFieldRefEntity(refField);
                        for (Field field : MetadataUtils.getSimpleFields(refEntity)) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setExpr(new OQLPropertyExpr(propExpr.getOwner(), field.getName()));
                            items.add(selectItem);
                        }
                        continue;
                    }
                    items.add(item);
                }
                else {
                    items.add(item);
                }
            }
        }

        if (modifyFlag) {
            select.getSelectList().clear();
            select.getSelectList().addAll(items);
        }

        // Every item, expanded or not, is run through adjustExpr so that @MappingField properties
        // are replaced by the expressions they map to.
        for (SelectItem item : select.getSelectList()) {
            item.setExpr(adjustExpr(entity, item.getExpr()));
        }
    }

    private OQLExpr adjustExpr(Class<?> baseEntity, OQLExpr expr) {
        if (expr instanceof OQLIdentifierExpr) {
            String ident = ((OQLIdentifierExpr) expr).getName();
            // "extension" is no field of the entity, so it must pass through before the field
            // lookup, which would otherwise throw.
            if (ident.equalsIgnoreCase("extension")) {
                return expr;
            }
            
            Field field = SQLFormaterUtils.getField(baseEntity, expr);
            if (field == null) {
                throw new LeviathanRuntimeException("无法在对象" + baseEntity.getName() + "上识别表达式" + expr.toString());
            }
            
            // The mapping text is parsed and adjusted again, so a mapping may name another mapped
            // field; for example, a field with mapping "amount" yields the identifier amount,
            // which is then checked in turn.
            if (field.getAnnotation(MappingField.class) != null) {
                MappingField annotation = field.getAnnotation(MappingField.class);
                OQLExpr mappingExpr = OQLParseUtils.parseExpr(annotation.mapping());
                return adjustExpr(baseEntity, mappingExpr);
            } else {
                return expr;
            }
        } else if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;

            // The owner is resolved first, so a mapped owner is already replaced before this
            // property is looked up through it.
            propExpr.setOwner(adjustExpr(baseEntity, propExpr.getOwner()));

            Field field = SQLFormaterUtils.getField(baseEntity, propExpr);
            if (field == null) {
                field = SQLFormaterUtils.getField(baseEntity, propExpr);
                throw new LeviathanRuntimeException("field not found. '" + propExpr.getName() + "'");
            }

            if (field.getAnnotation(MappingField.class) != null) {
                MappingField annotation = field.getAnnotation(MappingField.class);
                // The mapping is appended to the owner text: owner "order" with mapping "amount"
                // parses as order.amount and is then adjusted like any other property.
                OQLExpr mappingExpr = OQLParseUtils.parseExpr(propExpr.getOwner() + "."
                                                              + annotation.mapping());
                return adjustExpr(baseEntity, mappingExpr);
            } else {
                return propExpr;
            }
        } else if (expr instanceof OQLBinaryOpExpr) {
            // Operators, including AND and OR, only pass the adjustment down to both operands.
            OQLBinaryOpExpr binaryExpr = (OQLBinaryOpExpr) expr;
            binaryExpr.setLeft(adjustExpr(baseEntity, binaryExpr.getLeft()));
            binaryExpr.setRight(adjustExpr(baseEntity, binaryExpr.getRight()));
            return binaryExpr;
        } else if (expr instanceof OQLMethodInvokeExpr) {
            // The owner and each argument of a method call are adjusted; arguments are replaced in
            // place by index.
            OQLMethodInvokeExpr methodInvokeExpr = (OQLMethodInvokeExpr) expr;
            methodInvokeExpr.setOwner(adjustExpr(baseEntity, methodInvokeExpr.getOwner()));

            for (int i = 0; i < methodInvokeExpr.getArguments().size(); ++i) {
                methodInvokeExpr.getArguments().set(i, adjustExpr(baseEntity, methodInvokeExpr.getArguments().get(i)));
            }

            return methodInvokeExpr;
        } else if (expr instanceof OQLBetweenExpr) {
            // All three parts of a BETWEEN are adjusted, so mapped fields may appear as bounds
            // too.
            OQLBetweenExpr betweenExpr = (OQLBetweenExpr) expr;
            betweenExpr.setTest(adjustExpr(baseEntity, betweenExpr.getTest()));
            betweenExpr.setBegin(adjustExpr(baseEntity, betweenExpr.getBegin()));
            betweenExpr.setEnd(adjustExpr(baseEntity, betweenExpr.getEnd()));
            return betweenExpr;
        } else if (expr instanceof OQLInListExpr) {
            // The tested expression and every listed value are adjusted; values are replaced in
            // place by index.
            OQLInListExpr inListExpr = (OQLInListExpr) expr;
            inListExpr.setExpr(adjustExpr(baseEntity, inListExpr.getExpr()));

            for (int i = 0; i < inListExpr.getValues().size(); ++i) {
                inListExpr.getValues().set(i, adjustExpr(baseEntity, inListExpr.getValues().get(i)));
            }

            return inListExpr;
        } else if (expr instanceof OQLAggregateExpr) {
            OQLAggregateExpr aggregateExpr = (OQLAggregateExpr) expr;
            aggregateExpr.setArgument(adjustExpr(baseEntity, aggregateExpr.getArgument()));
            return aggregateExpr;
        } else {
            // Literals, variables and any other node types are returned unchanged.
            return expr;
        }
    }

    @Override
    public void generateInternal() {
        // Any failure in either phase is rethrown as CodeGenException carrying the entity class
        // and the OQL text, with the original exception as its cause.
        try {
            // 对Select语句进行语义分析
            compute();

            // 输出SQL语句
            printSql();
        } catch (Exception ex) {
            throw new CodeGenException("生成SQL出错，class '" + entity.getName() + "', oql '" + select.toString() + "'", ex);
        }
    }

    /**
     * The order is required: adjustment must precede ident collection so mapped fields are
     * collected in their resolved form, and populateTableSouce must fill tableSourceMap before
     * createTableSource reads aliases from it.
     */
    public void compute() {
        ajustAndValidate();

        OQLExprUtils.populateIdentExpr(identSet, select);
        identList.addAll(identSet);
        // Comparing by toString gives a stable order for the join tree; two expressions with the
        // same text compare as equal.
        Comparator<OQLExpr> comparator = new Comparator<OQLExpr>() {

            public int compare(OQLExpr a, OQLExpr b) {
                return a.toString().compareTo(b.toString());
            }
        };
        Collections.sort(identList, comparator);
        
        // Populate Table Souce
        SQLFormaterUtils.populateTableSouce(this);
        
        // create table source
        createTableSource();
    }

    /**
     * Needs compute() to have run, since printing reads tableSource and the aliases in
     * tableSourceMap.
     */
    public void printSql() {
        print(indent);

        // 处理limit
        OQLLimit limit = select.getLimit();
        // No limit, or a zero limit, prints the query unwrapped.
        if (OQL.isNullOrZero(limit)) {
            printInternal();
        } else if (OQL.isNullOrZero(limit.getOffset()) && select.getOrderByList().size() == 0) {
            OQLBinaryOpExpr limitExpr = new OQLBinaryOpExpr( //
                    new OQLIdentifierExpr("ROWNUM"), //
                    Operator.LessThanOrEqual, //
                    limit.getLimit());
            select.setWhere(OQL.and_(select.getWhere(), limitExpr));
            printInternal();
        } else if (OQL.isNullOrZero(limit.getOffset())) {
            print("SELECT /*+ FIRST_ROWS */ * FROM (");
            println();
            println();
            printInternal();
            println();
            println();
            // "&lt;" is the XML escape of "<", so the printed text is meant to sit inside XML as
            // "<=".
            print(") T1 WHERE ROWNUM &lt;= ");
            print(limit.getLimit());
        } else {
            print("SELECT /*+ FIRST_ROWS */ * FROM (");
            println();
            print("SELECT T1.*, ROWNUM RID FROM (");
            println();
            println();
            printInternal();
            println();
            println();
            print(") T1 WHERE ROWNUM  &lt;= ");
            print(limit.getOffset());
            print(" + ");
            print(limit.getLimit());
            println();
            print(") T2 WHERE RID > ");
            print(limit.getOffset());
        }
    }

    protected void printInternal() {
        // OQL.setPlace records which clause is being printed before each part of the query.
        OQL.setPlace(OQLPlace.SelectList);
        print("SELECT ");
        if (select.isDistinct()) {
            print("DISTINCT ");
        }

        int size = select.getSelectList().size();
        // Items are joined by ", ", and before every fifth item after the first (indexes 5, 10 and
        // so on) a line break is printed first.
        for (int i = 0; i < size; ++i) {
            if (i != 0) {
                if (i % 5 == 0) {
                    println("\t");
                }
                print(", ");
            }
            SelectItem selectItem = select.getSelectList().get(i);
            print(selectItem.getExpr());
            String alias = selectItem.getAlias();
            // An alias is printed in double quotes only when it is non-blank and shorter than 30
            // characters; a longer alias is left out and the column keeps its own name.
            if (StringUtils.isNotBlank(alias) && alias.length() < 30) {
                print(" AS \"");
                print(alias);
                print("\"");
            }
        }

        OQL.setPlace(OQLPlace.TableSouce);
        printTableSource();

        // A statement with GROUP BY items or a HAVING clause is rejected with CodeGenException
        // instead of being printed.
        if (select.getGroupBy().size() > 0) {
            throw new CodeGenException("TODO");
        }

        if (select.getHaving() != null) {
            throw new CodeGenException("TODO");
        }

        OQL.setPlace(OQLPlace.Where);
        // The user's WHERE is ANDed after dbid_filter_(); with no WHERE, the filter alone is
        // printed, and the clause is left out when the filter is null.
        if (select.getWhere() != null) {
            println("WHERE ");
            print(OQL.and_(dbid_filter_(), select.getWhere()));
        } else {
            OQLExpr dbidFilter = dbid_filter_();
            if (dbidFilter != null) {
                println("WHERE ");
                print(dbidFilter);
            }
        }

        // Each ORDER BY item prints its expression, then its direction in upper case when a
        // direction is set.
        int orderBySize = select.getOrderByList().size();
        if (orderBySize > 0) {
            print(" ORDER BY ");
            for (int i = 0; i < orderBySize; ++i) {
                if (i != 0) {
                    print(", ");
                }

                OrderByItem item = select.getOrderByList().get(i);
                print(item.getExpr());

                if (item.getType() != null) {
                    print(" ");
                    print(item.getType().toString().toUpperCase());
                }
            }
        }
    }

    private void printTableSource() {
        println("FROM ");
        printTableSource(tableSource);
    }

    /**
     * Prints the tree recursively: the left subtree, a line break and tab with the join keyword,
     * the right table and then ON with the condition. Since each join wraps the earlier tree on
     * its left, the output is a chain such as A INNER JOIN B ON ... LEFT JOIN C ON ...
     */
    private void printTableSource(OQLTableSource tabSrc) {
        if (tabSrc instanceof OQLSimpleTableSource) {
            print(tabSrc.toString());
            return;
        }

        if (tabSrc instanceof OQLJoinedTableSource) {
            OQLJoinedTableSource joinedTableSource = (OQLJoinedTableSource) tabSrc;

            printTableSource(joinedTableSource.getLeft());
            println("\t" + OQLJoinedTableSource.JoinType.toString(joinedTableSource.getType()));
            print(" ");
            printTableSource(joinedTableSource.getRight());

            if (joinedTableSource.getCondition() != null) {
                print(" ON ");
                print(joinedTableSource.getCondition());
            }

            return;
        }

        // Any table-source type other than simple or joined is rejected.
        throw new CodeGenException("TODO");
    }

    private void createTableSource() {
        // populateTableSouce must have registered the "this" entry; it is the start of the join
        // tree.
        OQLSimpleTableSource thisTableSource = tableSourceMap.get("this").getTableSource();
        tableSource = thisTableSource;

        Class<?> superEntity = entity;
        // Walks the whole superclass chain, joining each super-entity table with INNER JOIN on the
        // key field's name on both sides. For example, an entity with key id over one super
        // entity, with aliases A and B, gives A INNER JOIN B ON A.id = B.id.
        while ((superEntity = MetadataUtils.getSuperEntity(superEntity)) != null) {
            // The key field is read from entity, not superEntity, so every super table is joined
            // on the same field name.
            Field keyField = MetadataUtils.getKeyField(entity);

            // Each super table is looked up under "super(" plus the class name plus ")";
            // populateTableSouce must have put it there.
            String tableSourceKey = "super(" + superEntity.getName() + ")";
            OQLSimpleTableSource superTableSource = tableSourceMap.get(tableSourceKey).getTableSource();

            String condition = thisTableSource.getAlias() + "." + keyField.getName() + " = " + superTableSource.getAlias()
                               + "." + keyField.getName();

            OQLExpr conditionExpr = OQLParseUtils.parseExpr(condition);
            tableSource = new OQLJoinedTableSource(tableSource, OQLJoinedTableSource.JoinType.InnerJoin, superTableSource, conditionExpr);
        }

        // Relation joins follow the super joins, one call per collected expression in sorted
        // order.
        for (OQLExpr ident : identList) {
            createTableSource(ident);
        }
    }

    private void createTableSource(OQLExpr ident) {
        if (ident instanceof OQLIdentifierExpr) {
            // 直接表达式只在ManyToMany时会用到

            Field ownerField = SQLFormaterUtils.getField(entity, ident);
            if (ownerField == null || ownerField.getAnnotation(ManyToManyField.class) == null) {
                return;
            }

            ManyToManyField annotation = ownerField.getAnnotation(ManyToManyField.class);
            if (annotation != null) {
                // With no property, createTableSource_manyToMany receives null for propExpr.
                createTableSource_manyToMany(joinedTableAliasSet, ownerField, null, ident, annotation);
            }

            return;
        }

        if (ident instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) ident;

            OQLExpr ownerExpr = propExpr.getOwner();
            Field ownerField = SQLFormaterUtils.getField(entity, ownerExpr);
            // An owner that is no field of the entity adds no join when it is a plain identifier:
            // a one-letter name, "this" or any other name. An extension owner adds an
            // extension-table join, and anything else fails.
            if (ownerField == null) {
                if (ownerExpr instanceof OQLIdentifierExpr && !SQLFormaterUtils.isExtension(ownerExpr)) {
                    OQLIdentifierExpr identOwnerExpr = (OQLIdentifierExpr) ownerExpr;
                    if (identOwnerExpr.getName().length() == 1) {
                        // maybe table alias ?
                        return;
                    } else
                    // 将this视为默认值
                    if (identOwnerExpr.getName().equals("this")) {
                        return;
                    } else {
                        return;
                    }
                } else if (SQLFormaterUtils.isExtension(ownerExpr)) {
                    createTableSource_extension(joinedTableAliasSet, propExpr, ownerExpr);
                    return;
                } else {
                    throw new CodeGenException("无法识别表达式 '" + ident + "'");
                }

            }

            // The checks run in a fixed order and the first match wins: a @ForeignKeyField
            // attached to the owner expression, then the field's own @ForeignKeyField,
            // @AssistanceField, @ManyToManyField and @OneToManyField.
            OQLAnnotationExpr annotation = MetadataUtils.getAnnotation(propExpr.getOwner(), ForeignKeyField.class);
            if (annotation != null) {
                createTableSource_fk(joinedTableAliasSet, ownerField, propExpr, ownerExpr, annotation);
                return;
            }

            ForeignKeyField foreignKeyField = ownerField.getAnnotation(ForeignKeyField.class);
            if (foreignKeyField != null) {
                createTableSource_fk(joinedTableAliasSet, ownerField, propExpr, ownerExpr, foreignKeyField);
                return;
            }

            AssistanceField assistanceField = ownerField.getAnnotation(AssistanceField.class);
            if (assistanceField != null) {
                createTableSource_as(joinedTableAliasSet, ownerField, propExpr, ownerExpr, assistanceField);
                return;
            }

            ManyToManyField manyToManyField = ownerField.getAnnotation(ManyToManyField.class);
            if (manyToManyField != null) {
                createTableSource_manyToMany(joinedTableAliasSet, ownerField, propExpr, ownerExpr, manyToManyField);
                return;
            }

            OneToManyField oneToManyField = ownerField.getAnnotation(OneToManyField.class);
            if (oneToManyField != null) {
                createTableSource_oneToMany(joinedTableAliasSet, ownerField, propExpr, ownerExpr, oneToManyField);
                return;
            }

            // An owner field without any of these annotations is rejected.
            throw new CodeGenException("TODO");
        }

        throw new CodeGenException("TODO");
    }

    /**
     * Joins the child table of a one-to-many owner with LEFT JOIN, so parents without children
     * keep their rows. For owner items with this alias A, child alias B, key id and target field
     * orderId, the condition is A.id = B.orderId, with B.dbid = #dbid# AND placed in front when
     * the provider asks for a dbid filter.
     */
    private void createTableSource_oneToMany(Set<String> joinedTableAliasSet, Field ownerField, OQLPropertyExpr propExpr,
                                             OQLExpr ownerExpr, OneToManyField annotation) {
        Field referenceField = MetadataUtils.getOneToManyTargetField(ownerField.getDeclaringClass(), annotation);

        String condition = "";

        String tableSourceKey = "this." + ownerExpr.toString();
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        // Spring's Assert.notNull throws IllegalArgumentException on null, so populateTableSouce
        // must have registered "this." plus the owner text.
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource ownerTableSource = tableSourceInfo.getTableSource();
        String tableAlias = ownerTableSource.getAlias();

        Field joinField;
        String joinTableAlias;
        // A root-level owner joins on the entity's key field, which must be declared on the entity
        // itself and not on a super entity.
        if (ownerExpr instanceof OQLIdentifierExpr) {
            joinField = MetadataUtils.getKeyField(entity);

            Class<?> joinClass = joinField.getDeclaringClass();
            if (!joinClass.equals(entity)) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get("this").getTableSource().getAlias();
        } else if (ownerExpr instanceof OQLPropertyExpr) {
            // A nested owner a.b joins from the table of its owner a, found under "this.a".
            String joinTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner().toString();

            joinField = SQLFormaterUtils.getField(entity, ownerExpr);

            Class<?> joinClass = MetadataUtils.getDeclareEntity(joinField.getDeclaringClass(), joinField);

            Field field = MetadataUtils.getField(annotation.targetType(), propExpr.getName());
            // The property must exist on the target type unless it is an extension property.
            if (field == null && !SQLFormaterUtils.isExtension(propExpr)) {
                throw new CodeGenException("找不到字段 " + joinClass.getName() + "." + propExpr.getName());
            }

            if (field != null && !MetadataUtils.getDeclareEntity(annotation.targetType(), field).equals(annotation.targetType())) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get(joinTableSourceKey).getTableSource().getAlias();
            // The parent and child tables must carry different aliases.
            Assert.isTrue(!joinTableAlias.equals(tableAlias));
        } else {
            throw new CodeGenException("TODO");
        }

        condition = joinTableAlias + "." + joinField.getName() + " = " + tableAlias + "." + referenceField.getName();
        if (provider.isCreateDBIDFilter()) {
            condition = tableAlias + ".dbid = #dbid#" + " AND " + condition;
        }

        OQLExpr conditionExpr = OQLParseUtils.parseExpr(condition);

        SelectSQLFormater.CreatedTableSourceInfo createdTableSourceInfo = new SelectSQLFormater.CreatedTableSourceInfo();
        createdTableSourceInfo.alias = tableAlias;

        // An alias that is already joined is skipped, and the condition built above is discarded.
        if (joinedTableAliasSet.contains(tableAlias)) {
            return;
        }

        createdTableSourceInfo.joinCondition = conditionExpr;
        tableSource = new OQLJoinedTableSource(tableSource, OQLJoinedTableSource.JoinType.LeftJoin, ownerTableSource, conditionExpr);
        joinedTableAliasSet.add(tableAlias);
    }

    /**
     * Adds up to two LEFT or INNER joins: first the relation table registered under "this." plus
     * owner plus "$0", then the target table under "this." plus owner. Example with this A,
     * relation R and target T: A.id = R.ownerRef, then R.targetRef = T.id, each optionally
     * preceded by a dbid test on the table being joined.
     */
    private void createTableSource_manyToMany(Set<String> joinedTableAliasSet, Field ownerField, OQLPropertyExpr propExpr,
                                              OQLExpr ownerExpr, ManyToManyField annotation) {
        Field keyField = MetadataUtils.getRelationKeyField(ownerField.getDeclaringClass(), annotation);

        Field referenceField = MetadataUtils.getRelatoinKeyRefField(ownerField.getDeclaringClass(), annotation);

        String condition = "";

        String tableSourceKey = "this." + ownerExpr.toString() + "$0";
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource relationTableSource = tableSourceInfo.getTableSource();
        String relationTableAlias = relationTableSource.getAlias();

        String joinTableAlias;
        if (ownerExpr instanceof OQLIdentifierExpr) {
            // A root-level owner requires the relation key field to be declared on the entity
            // itself.
            Class<?> joinClass = MetadataUtils.getDeclareEntity(entity, keyField);
            if (!joinClass.equals(entity)) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get("this").getTableSource().getAlias();
        } else if (ownerExpr instanceof OQLPropertyExpr) {
            String joinTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner().toString();

            Class<?> joinClass = MetadataUtils.getDeclareEntity(keyField.getDeclaringClass(), keyField);

            // The selected property must be a field of the target type declared on that type
            // itself.
            Field field = MetadataUtils.getField(annotation.targetType(), propExpr.getName());
            if (field == null) {
                throw new CodeGenException("找不到字段 " + joinClass.getName() + "." + propExpr.getName());
            }

            if (!MetadataUtils.getDeclareEntity(annotation.targetType(), field).equals(annotation.targetType())) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get(joinTableSourceKey).getTableSource().getAlias();
            Assert.isTrue(!joinTableAlias.equals(relationTableAlias));
        } else {
            throw new CodeGenException("TODO");
        }

        condition = joinTableAlias + "." + keyField.getName() + " = " + relationTableAlias + "." + referenceField.getName();
        if (provider.isCreateDBIDFilter()) {
            condition = relationTableAlias + ".dbid = #dbid#" + " AND " + condition;
        }

        // The relation table is joined only once, however many properties go through the same
        // owner.
        if (!joinedTableAliasSet.contains(relationTableAlias)) {
            OQLExpr conditionExpr = OQLParseUtils.parseExpr(condition);
            tableSource = new OQLJoinedTableSource(tableSource, OQLJoinedTableSource.JoinType.LeftJoin, relationTableSource, conditionExpr);
            
            joinedTableAliasSet.add(relationTableAlias);
        }

        Field targetRefField = MetadataUtils.getRelatoinTargetRefField(annotation);
        Field targetField = MetadataUtils.getRelationTargetField(annotation);

        // When the property is the relation's target field itself, its value is already in the
        // relation table, so the target join is skipped; printPropertyExpr prints the relation
        // column for the same case.
        Field field = SQLFormaterUtils.getField(entity, propExpr);
        if (field != null && field.equals(MetadataUtils.getRelationTargetField(annotation))) {
            return;
        }

        condition = "";

        tableSourceKey = "this." + ownerExpr.toString();
        tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource targetTableSource = tableSourceInfo.getTableSource();
        String targetTableAlias = targetTableSource.getAlias();

        condition = relationTableAlias + "." + targetRefField.getName() + " = " + targetTableAlias + "." + targetField.getName();
        if (provider.isCreateDBIDFilter()) {
            condition = targetTableAlias + ".dbid = #dbid#" + " AND " + condition;
        }
        
        // The target join is INNER only when the relation's target reference field is marked
        // required.
        JoinType joinType = MetadataUtils.isRequired(targetRefField) ? JoinType.InnerJoin : JoinType.LeftJoin;
        
        if (!joinedTableAliasSet.contains(targetTableAlias)) {
            OQLExpr conditionExpr = OQLParseUtils.parseExpr(condition);
            tableSource = new OQLJoinedTableSource(tableSource, joinType, targetTableSource, conditionExpr);
            
            joinedTableAliasSet.add(targetTableAlias);
        }
    }

    /**
     * Joins the extension table of an owner with LEFT JOIN. The root entity, or the entity owning
     * a nested extension, supplies the key column, and the other side is the extension key column
     * of that class. Column names are used here, and the dbid test reads FDBID, while the other
     * joins use field names and dbid.
     */
    private void createTableSource_extension(Set<String> joinedTableAliasSet, OQLPropertyExpr propExpr, OQLExpr ownerExpr) {
        String condition = "";

        String tableSourceKey = "this." + ownerExpr.toString();
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource ownerTableSource = tableSourceInfo.getTableSource();
        String tableAlias = ownerTableSource.getAlias();

        Field joinField;
        String joinTableAlias;
        Class<?> joinClass = null;
        if (ownerExpr instanceof OQLIdentifierExpr) {
            joinClass = entity;
            joinField = MetadataUtils.getKeyField(entity);

            joinTableAlias = tableSourceMap.get("this").getTableSource().getAlias();
        } else if (ownerExpr instanceof OQLPropertyExpr) {
            String joinTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner().toString();

            // For a nested owner such as ref.extension, the class whose extension is read comes
            // from SQLFormaterUtils.getExtensionOwnerEntitiy.
            joinClass = SQLFormaterUtils.getExtensionOwnerEntitiy(entity, ownerExpr);

            joinField = MetadataUtils.getKeyField(joinClass);

            joinTableAlias = tableSourceMap.get(joinTableSourceKey).getTableSource().getAlias();
            Assert.isTrue(!joinTableAlias.equals(tableAlias));
        } else {
            throw new CodeGenException("TODO");
        }

        String extensionColumnName = SQLFormaterUtils.getExtensionKeyColumnName(joinClass);

        // the extension column is an iBatis $...$ substitution, not an OQL name: the condition stays SQL text
        condition = joinTableAlias + "." + MetadataUtils.getColumnName(joinField) + " = " + tableAlias + "." + extensionColumnName;
        if (provider.isCreateDBIDFilter()) {
            condition = tableAlias + ".FDBID = #dbid#" + " AND " + condition;
        }

        // An extension table already joined is not joined again.
        if (joinedTableAliasSet.contains(tableAlias)) {
            return;
        }

        OQLExpr conditionExpr = new OQLLiteralExpr(condition);
        tableSource = new OQLJoinedTableSource(tableSource, OQLJoinedTableSource.JoinType.LeftJoin, ownerTableSource, conditionExpr);
        joinedTableAliasSet.add(tableAlias);
    }

    /**
     * Reads the foreign-key settings from an annotation expression by parameter name.
     * ObjectUtils.toString turns a missing parameter into an empty string, so a missing required
     * gives false through BooleanUtils.toBoolean, and a missing targetFilter is blank and adds no
     * filter.
     */
    private void createTableSource_fk(Set<String> joinedTableAliasSet, Field ownerField, OQLPropertyExpr propExpr,
                                      OQLExpr ownerExpr, OQLAnnotationExpr annotation) {
        Field referenceField = MetadataUtils.getReferenceField(annotation);
        Class<?> targetType = MetadataUtils.loadClass(ObjectUtils.toString(annotation.getParameters().get("targetType")));
        String targetFilter = ObjectUtils.toString(annotation.getParameters().get("targetFilter"));
        boolean isRequire = BooleanUtils.toBoolean(ObjectUtils.toString(annotation.getParameters().get("required")));

        createTableSource_fk(joinedTableAliasSet, ownerField, propExpr, ownerExpr, referenceField, targetType, targetFilter, isRequire);
    }

    private void createTableSource_fk(Set<String> joinedTableAliasSet, Field ownerField, OQLPropertyExpr propExpr,
                                      OQLExpr ownerExpr, ForeignKeyField annotation) {
        Field referenceField = MetadataUtils.getReferenceField(annotation);
        Class<?> targetType = annotation.targetType();
        String targetFilter = annotation.targetFilter();
        boolean isRequire = annotation.required();

        createTableSource_fk(joinedTableAliasSet, ownerField, propExpr, ownerExpr, referenceField, targetType, targetFilter, isRequire);
    }

    /**
     * Joins the table a foreign key points to. Both overloads above end here.
     */
    private void createTableSource_fk(Set<String> joinedTableAliasSet, Field ownerField, OQLPropertyExpr propExpr,
                                      OQLExpr ownerExpr, Field referenceField, Class<?> targetType, String targetFilter,
                                      boolean isRequire) {
        // When the property is the referenced field itself, its value is already in the owner's
        // foreign-key column, so no join is made. For example, customer.id where customer
        // references the target's id prints the owner's customer column in printPropertyExpr.
        if (SQLFormaterUtils.getField(entity, propExpr).equals(referenceField)) {
            return;
        }

        String condition = "";

        String tableSourceKey = "this." + ownerExpr.toString();
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource ownerTableSource = tableSourceInfo.getTableSource();
        String tableAlias = ownerTableSource.getAlias();

        Field joinField;
        String joinTableAlias;
        if (ownerExpr instanceof OQLIdentifierExpr) {
            // For a root-level owner the foreign-key field must be declared on the entity; a null
            // declaring entity or a super-entity field is rejected.
            joinField = MetadataUtils.getField(entity, ((OQLIdentifierExpr) ownerExpr).getName());

            Class<?> joinClass = MetadataUtils.getDeclareEntity(entity, joinField);
            if (joinClass == null) {
                throw new CodeGenException("joinClass not found. " + joinField.getDeclaringClass());
            }

            if (!joinClass.equals(entity)) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get("this").getTableSource().getAlias();
        } else if (ownerExpr instanceof OQLPropertyExpr) {
            String joinTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner().toString();

            joinField = SQLFormaterUtils.getField(entity, ownerExpr);

            Class<?> joinClass = MetadataUtils.getDeclareEntity(joinField.getDeclaringClass(), joinField);

            // The selected property must exist on the target type and be declared there rather
            // than on one of its super entities.
            Field field = MetadataUtils.getField(targetType, propExpr.getName());
            if (field == null) {
                throw new CodeGenException("找不到字段 " + joinClass.getName() + "." + propExpr.getName());
            }

            if (!MetadataUtils.getDeclareEntity(targetType, field).equals(targetType)) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get(joinTableSourceKey).getTableSource().getAlias();
            Assert.isTrue(!joinTableAlias.equals(tableAlias));
        } else {
            throw new CodeGenException("TODO");
        }

        // Example: owner customer with this alias A, target alias B and referenced field id gives
        // A.customer = B.id.
        condition = joinTableAlias + "." + joinField.getName() + " = " + tableAlias + "." + referenceField.getName();
        if (provider.isCreateDBIDFilter()) {
            condition = tableAlias + ".dbid = #dbid#" + " AND " + condition;
        }

        if (joinedTableAliasSet.contains(tableAlias)) {
            return;
        }

        // The filter is parsed, rebased onto the target alias through OQLExprUtils.addOwner, and
        // appended with AND; for example, a filter such as status = 1 joins as part of the ON
        // condition for alias B.
        if (StringUtils.isNotBlank(targetFilter)) {
            OQLExpr filterExpr = OQLParseUtils.parseExpr(targetFilter);
            filterExpr = OQLExprUtils.addOwner(filterExpr, new OQLIdentifierExpr(tableAlias));
            condition = condition + " AND " + filterExpr.toString();
        }

        // 如果连接的字段是可空的，就将JoinType调整成LeftJoin
        if (isRequire) {
            // A required join stays INNER when the joining field has no @Column annotation at all.
            Column columnAnnotation = joinField.getAnnotation(Column.class);
            if (columnAnnotation != null && columnAnnotation.nullable()) {
                isRequire = false;
            }
        }

        OQLExpr conditionExpr = OQLParseUtils.parseExpr(condition);
        JoinType joinType = isRequire ? JoinType.InnerJoin : JoinType.LeftJoin;
        tableSource = new OQLJoinedTableSource(tableSource, joinType, ownerTableSource, conditionExpr);
        joinedTableAliasSet.add(tableAlias);
    }

    /**
     * Joins the assistance entity's table on its key field and narrows the join to one type with
     * typeNumber equal to the annotation's type value.
     */
    private void createTableSource_as(Set<String> joinedTableAliasSet, Field ownerField, OQLPropertyExpr propExpr, OQLExpr ownerExpr,
                                      AssistanceField annotation) {
        // The referenced column is always the key field of the assistance entity, whatever the
        // owner field is.
        Field referenceField = MetadataUtils.getKeyField(MetadataUtils.getAssistanceEntity());

        String condition = "";

        String tableSourceKey = "this." + ownerExpr.toString();
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource ownerTableSource = tableSourceInfo.getTableSource();
        String tableAlias = ownerTableSource.getAlias();

        Field joinField;
        String joinTableAlias;
        if (ownerExpr instanceof OQLIdentifierExpr) {
            joinField = MetadataUtils.getField(entity, ((OQLIdentifierExpr) ownerExpr).getName());

            Class<?> joinClass = MetadataUtils.getDeclareEntity(entity, joinField);
            if (!joinClass.equals(entity)) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get("this").getTableSource().getAlias();
        } else if (ownerExpr instanceof OQLPropertyExpr) {
            String joinTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner().toString();

            joinField = SQLFormaterUtils.getField(entity, ownerExpr);

            Class<?> joinClass = MetadataUtils.getDeclareEntity(joinField.getDeclaringClass(), joinField);

            // For a nested owner, the selected property must be declared on the assistance entity
            // itself.
            Field field = MetadataUtils.getField(MetadataUtils.getAssistanceEntity(), propExpr.getName());
            if (!MetadataUtils.getDeclareEntity(MetadataUtils.getAssistanceEntity(), field).equals(MetadataUtils.getAssistanceEntity())) {
                throw new CodeGenException("TODO");
            }

            joinTableAlias = tableSourceMap.get(joinTableSourceKey).getTableSource().getAlias();
            Assert.isTrue(!joinTableAlias.equals(tableAlias));
        } else {
            throw new CodeGenException("TODO");
        }

        condition = joinTableAlias + "." + joinField.getName() + " = " + tableAlias + "." + referenceField.getName();
        if (provider.isCreateDBIDFilter()) {
            condition = tableAlias + ".dbid = #dbid#" + " AND " + condition;
        }

        if (joinedTableAliasSet.contains(tableAlias)) {
            return;
        }

        // The type is quoted as a string literal: type X adds B.typeNumber='X' under AND.
        OQLExpr filterExpr = OQLParseUtils.parseExpr(tableAlias + ".typeNumber='" + annotation.type() + "'");
        condition = condition + " AND " + filterExpr.toString();

        OQLExpr conditionExpr = OQLParseUtils.parseExpr(condition);
        // The join is INNER only when the annotation is marked required; nullability is not
        // checked here.
        JoinType joinType = annotation.required() ? JoinType.InnerJoin : JoinType.LeftJoin;
        tableSource = new OQLJoinedTableSource(tableSource, joinType, ownerTableSource, conditionExpr);
        joinedTableAliasSet.add(tableAlias);
    }

    @Override
    protected void printPropertyExpr(OQLPropertyExpr propExpr) {
        // Prints a property as an aliased column. By default the alias comes from the "this." plus
        // owner entry, and the owner field's annotation picks the branch, in the same order as
        // createTableSource so each property lands on the table that was joined for it.
        OQLExpr ownerExpr = propExpr.getOwner();

        String tableSourceKey = "this." + ownerExpr.toString();
        SQLFormaterUtils.TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        
        if ((ownerExpr instanceof OQLIdentifierExpr)) {
            String ownerIdent = ((OQLIdentifierExpr) ownerExpr).getName();

            // A one-letter owner is taken as a table alias: the map is scanned for a table source
            // with that alias, and the field is looked up on that source's type. An alias that no
            // entry carries is an internal error.
            if (ownerIdent.length() == 1) {
                for (Map.Entry<String, SQLFormaterUtils.TableSourceInfo> entry : tableSourceMap.entrySet()) {
                    if (ownerIdent.equals((entry.getValue()).getTableSource().getAlias())) {
                        tableSourceKey = entry.getKey();
                        tableSourceInfo = entry.getValue();

                        String tableAlias = tableSourceInfo.getTableSource().getAlias();
                        Field field = MetadataUtils.getField(tableSourceInfo.getType(), propExpr.getName());
                        if (field == null) {
                            // Names that are not fields can still be printed through an alias:
                            // dbid becomes FDBID, and a name starting with $ is printed as it
                            // stands after the alias.
                            if ("dbid".equalsIgnoreCase(propExpr.getName())) {
                                print(tableAlias + ".FDBID");
                                return;
                            }

                            if (propExpr.getName().startsWith("$")) {
                                print(tableAlias + "." + propExpr.getName());
                                return;
                            }

                            throw new CodeGenException("internal error.");
                        }

                        String columnName = MetadataUtils.getColumnName(field);

                        // only alias "A" handed out so far: print the bare column name
                        if ((this.aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                            print(columnName);
                        } else {
                            print(tableAlias + "." + columnName);
                        }

                        return;
                    }
                }

                throw new CodeGenException("internal error.");
            } else if (ownerIdent.equals("this")) {
                String tableAlias = tableSourceMap.get("this").getTableSource().getAlias();
                Field field = SQLFormaterUtils.getField(entity, new OQLIdentifierExpr(propExpr.getName()));
                String columnName = MetadataUtils.getColumnName(field);
                print(tableAlias + "." + columnName);
                return;
            }
        }

        Field ownerField = SQLFormaterUtils.getField(entity, ownerExpr);

        // Extension properties take their column name from the extension helpers for the owning
        // entity and use the alias registered for the owner.
        if ((ownerField == null) && (SQLFormaterUtils.isExtension(ownerExpr))) {
            Class<?> ownerEntity = SQLFormaterUtils.getExtensionOwnerEntitiy(entity, ownerExpr);
            String columnName = SQLFormaterUtils.getExtensionColumnName(ownerEntity, propExpr.getName());

            String tableAlias = tableSourceInfo.getTableSource().getAlias();
            if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                print(columnName);
            } else {
                print(tableAlias + "." + columnName);
            }

            return;
        }

        // A @ForeignKeyField on the owner expression: when the property is the referenced field,
        // the owner's own foreign-key column is printed on the parent table, "this" for a root
        // owner or "this." plus the owner's owner, matching the skipped join in
        // createTableSource_fk.
        OQLAnnotationExpr annotation = MetadataUtils.getAnnotation(propExpr.getOwner(), ForeignKeyField.class);
        if (annotation != null) {
            Field field = SQLFormaterUtils.getField(entity, propExpr);
            if (field.equals(MetadataUtils.getReferenceField(annotation))) {
                String columnName = MetadataUtils.getColumnName(ownerField);

                String parentTableSourceKey;
                if (ownerExpr instanceof OQLIdentifierExpr) {
                    parentTableSourceKey = "this";
                } else if (ownerExpr instanceof OQLPropertyExpr) {
                    parentTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner();
                } else {
                    throw new CodeGenException("TODO");
                }

                SQLFormaterUtils.TableSourceInfo parentTableSourceInfo = tableSourceMap.get(parentTableSourceKey);
                String tableAlias = parentTableSourceInfo.getTableSource().getAlias();

                if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                    print(columnName);
                } else {
                    print(tableAlias + "." + columnName);
                }

                return;
            }

            // Any other property is a column of the joined target table.
            String columnName = MetadataUtils.getColumnName(field);
            String tableAlias = tableSourceInfo.getTableSource().getAlias();
            if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                print(columnName);
            } else {
                print(tableAlias + "." + columnName);
            }

            return;
        }

        // Same rule for a @ForeignKeyField on the owner field itself.
        ForeignKeyField foreignKeyField = ownerField.getAnnotation(ForeignKeyField.class);
        if (foreignKeyField != null) {
            Field field = SQLFormaterUtils.getField(entity, propExpr);
            if (field.equals(MetadataUtils.getReferenceField(foreignKeyField))) {
                String columnName = MetadataUtils.getColumnName(ownerField);

                String parentTableSourceKey;
                if (ownerExpr instanceof OQLIdentifierExpr) {
                    parentTableSourceKey = "this";
                } else {
                    if ((ownerExpr instanceof OQLPropertyExpr)) {
                        parentTableSourceKey = "this." + ((OQLPropertyExpr) ownerExpr).getOwner();
                    } else {
                        throw new CodeGenException("TODO");
                    }
                }

                SQLFormaterUtils.TableSourceInfo parentTableSourceInfo = tableSourceMap.get(parentTableSourceKey);
                String tableAlias = parentTableSourceInfo.getTableSource().getAlias();

                if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                    print(columnName);
                } else {
                    print(tableAlias + "." + columnName);
                }

                return;
            }

            String columnName = MetadataUtils.getColumnName(field);
            String tableAlias = tableSourceInfo.getTableSource().getAlias();
            if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                print(columnName);
            } else {
                print(tableAlias + "." + columnName);
            }

            return;
        }

        // Assistance properties are looked up on the type registered for the owner's table source.
        AssistanceField assistanceField = ownerField.getAnnotation(AssistanceField.class);
        if (assistanceField != null) {
            Class<?> ownerClass = tableSourceInfo.getType();

            Field field = MetadataUtils.getField(ownerClass, propExpr.getName());
            String columnName = MetadataUtils.getColumnName(field);

            String tableAlias = tableSourceInfo.getTableSource().getAlias();
            if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                print(columnName);
            } else {
                print(tableAlias + "." + columnName);
            }

            return;
        }

        ManyToManyField manyToManyField = ownerField.getAnnotation(ManyToManyField.class);
        if (manyToManyField != null) {
            Class<?> ownerClass = tableSourceInfo.getType();

            Field field = MetadataUtils.getField(ownerClass, propExpr.getName());
            // When the property is the relation's target field, the relation table's
            // target-reference column is printed from the "$0" entry, since no target table was
            // joined for it.
            if (field.equals(MetadataUtils.getRelationTargetField(manyToManyField))) {
                Field tagetRefField = MetadataUtils.getRelatoinTargetRefField(manyToManyField);
                String columnName = MetadataUtils.getColumnName(tagetRefField);

                String RelationTableSourceKey = "this." + ownerExpr.toString() + "$0";
                TableSourceInfo relationTableSourceInfo = tableSourceMap.get(RelationTableSourceKey);
                String tableAlias = relationTableSourceInfo.getTableSource().getAlias();

                if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                    print(columnName);
                } else {
                    print(tableAlias + "." + columnName);
                }

                return;
            }

            String columnName = MetadataUtils.getColumnName(field);
            String tableAlias = tableSourceInfo.getTableSource().getAlias();
            if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                print(columnName);
            } else {
                print(tableAlias + "." + columnName);
            }

            return;
        }

        OneToManyField oneToManyField = ownerField.getAnnotation(OneToManyField.class);
        // One-to-many properties are always printed with their alias; an unknown property name
        // fails with the owner class in the message.
        if (oneToManyField != null) {
            Class<?> ownerClass = tableSourceInfo.getType();

            Field field = MetadataUtils.getField(ownerClass, propExpr.getName());
            if (field == null) {
                throw new CodeGenException("找不到Field '" + ownerClass + "." + propExpr.getName());
            }

            String columnName = MetadataUtils.getColumnName(field);
            String tableAlias = tableSourceInfo.getTableSource().getAlias();
            print(tableAlias + "." + columnName);

            return;
        }

        // An owner field with no handled annotation is rejected.
        throw new CodeGenException("TODO : " + propExpr);
    }

    @Override
    protected void printIdentExpr(OQLIdentifierExpr expr) {
        // A bare identifier is a field of the root entity or one of a few reserved names.
        String ident = expr.getName();
        Field field = MetadataUtils.getField(entity, ident);
        if (field == null) {
            // Non-fields: dbid prints FDBID, rownum prints ROWNUM (the test printSql adds), and a
            // double-quoted name prints as a single-quoted string, so "abc" gives 'abc'. The
            // length check keeps a lone quote character out of that case.
            if ("dbid".equalsIgnoreCase(ident)) {
                print("FDBID");
                return;
            }

            if ("rownum".equalsIgnoreCase(ident)) {
                print("ROWNUM");
                return;
            }

            if ((ident.length() >= 2) && (ident.startsWith("\"")) && (ident.endsWith("\""))) {
                print("'");
                print(ident.substring(1, ident.length() - 1));
                print("'");
                return;
            }

            throw new CodeGenException("TODO : " + expr);
        }

        Class<?> declareEntity = MetadataUtils.getDeclareEntity(entity, field);
        // Fields declared on the entity itself and key fields come from the "this" table; an
        // inherited non-key field comes from the super table joined under "super(" plus its
        // declaring class, and is always qualified with that alias.
        if (entity.equals(declareEntity) || MetadataUtils.isKeyField(field)) {
            String columnName = MetadataUtils.getColumnName(field);
            if (columnName == null) {
                throw new CodeGenException("Error : " + field);
            }

            String tableAlias = tableSourceMap.get("this").getTableSource().getAlias();

            if ((aliasCounter.get() == 'B') && ("A".equals(tableAlias))) {
                print(columnName);
            } else {
                print(tableAlias + "." + columnName);
            }
        } else {
            String columnName = MetadataUtils.getColumnName(field);
            String tableSourceKey = "super(" + declareEntity.getName() + ")";

            String tableAlias = tableSourceMap.get(tableSourceKey).getTableSource().getAlias();
            print(tableAlias + "." + columnName);
        }
    }

    List<OQLExpr> getIdentList() {
        return identList;
    }

    public Map<String, TableSourceInfo> getTableSourceMap() {
        return tableSourceMap;
    }

    /**
     * Prints EXISTS or NOT EXISTS around a subquery on the entity a one-to-many or many-to-many
     * field refers to. The subquery's WHERE is the relation condition, ANDed with the user's
     * condition rewritten to be relative to that entity.
     */
    @Override
    protected void printExistsExpr(OQLExistsExpr existsExpr) {
        if (existsExpr.isNot()) {
            print("NOT EXISTS(");
        } else {
            print("EXISTS(");
        }

        // The target source is adjusted like a select item first, so a mapped field resolves to
        // its real path.
        OQLExpr targetSourceExpr = adjustExpr(entity, existsExpr.getTargetSource());
        Field ownerField = SQLFormaterUtils.getField(entity, targetSourceExpr);
        Class<?> targetSourceEntity = SQLFormaterUtils.getFieldRefEntity(ownerField);

        OQLSelectStatement existsStmt = new OQLSelectStatement();
        existsStmt.addSelectItem(new OQLAllColumnExpr());

        OQLExpr existsStmtWhere = null;

        // getSimpleFields must return at least one field, since get(0) on an empty list throws
        // IndexOutOfBoundsException. That field only builds a throwaway property so that
        // populateTableSouce registers aliases for the target path in this formatter's map.
        Field targetSourceEntityField = MetadataUtils.getSimpleFields(targetSourceEntity).get(0);
        OQLPropertyExpr tempExpr = new OQLPropertyExpr(targetSourceExpr, targetSourceEntityField.getName());
        SQLFormaterUtils.populateTableSouce(this, tempExpr);

        // Only one-to-many and many-to-many targets are handled; any other field fails.
        if (ownerField.getAnnotation(OneToManyField.class) != null) {
            OneToManyField annotation = ownerField.getAnnotation(OneToManyField.class);
            existsStmtWhere = printExtstsExpr_oneToMany(targetSourceExpr, ownerField, annotation);
        } else if (ownerField.getAnnotation(ManyToManyField.class) != null) {
            ManyToManyField annotation = ownerField.getAnnotation(ManyToManyField.class);
            existsStmtWhere = printExtstsExpr_ManyToMany(targetSourceExpr, ownerField, annotation);
        } else {
            throw new LeviathanRuntimeException("TODO");
        }

        OQLExpr condition = printExtstsExpr_computeWhere(targetSourceEntity, targetSourceExpr, existsExpr.getConditin());
        if (condition != null) {
            // The translated condition is ANDed after the relation condition; a null condition
            // leaves the relation condition alone.
            existsStmtWhere = new OQLBinaryOpExpr(existsStmtWhere, Operator.BooleanAnd, condition);
        }

        existsStmt.setWhere(existsStmtWhere);

        // The subquery is indented one tab deeper than this formatter, or one tab when this indent
        // is null.
        SelectSQLFormater subSelectFormater = new SelectSQLFormater(provider, targetSourceEntity, existsStmt, //
                                                                    indent == null ? "\t" : indent + "\t");
        // The outer map is copied with renamed keys: "this" becomes "super", each "super(...)"
        // gains a "super." prefix, and all other keys stay as they are, so the subquery can reach
        // outer tables without clashing with its own "this".
        for (Map.Entry<String, TableSourceInfo> entry : tableSourceMap.entrySet()) {
            if (entry.getKey().equals("this")) {
                subSelectFormater.tableSourceMap.put("super", entry.getValue());
            } else {
                if (entry.getKey().startsWith("super")) {
                    subSelectFormater.tableSourceMap.put("super." + entry.getKey(), entry.getValue());
                } else {
                    subSelectFormater.tableSourceMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        subSelectFormater.setComputeAllColumn(false);
        // Sharing the counter keeps subquery aliases distinct from those already used by the outer
        // query.
        subSelectFormater.aliasCounter = aliasCounter;
        subSelectFormater.generateInternal();

        println();
        print(subSelectFormater.getSql());
        println();
        print(")");
    }

    /**
     * Builds the many-to-many EXISTS link: the text "this." plus the relation key field name,
     * compared with the relation table's target-reference column, using the alias stored under
     * "this." plus target plus "$0".
     */
    private OQLExpr printExtstsExpr_ManyToMany(OQLExpr targetSourceExpr, Field ownerField, ManyToManyField annotation) {
        Field keyField = MetadataUtils.getRelationKeyField(ownerField.getDeclaringClass(), annotation);

        Field referenceField = MetadataUtils.getRelatoinTargetRefField(annotation);

        String condition = "";

        String tableSourceKey = "this." + targetSourceExpr.toString() + "$0";
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource relationTableSource = tableSourceInfo.getTableSource();
        String relationTableAlias = relationTableSource.getAlias();

        condition = "this." + keyField.getName() + " = " + relationTableAlias + "." + referenceField.getName();
        return OQLParseUtils.parseExpr(condition);
    }

    /**
     * Builds the one-to-many EXISTS link: the child's target field under "this" equals the outer
     * root table's key field. Only a direct identifier target such as items is handled; a nested
     * path fails.
     */
    private OQLExpr printExtstsExpr_oneToMany(OQLExpr targetSourceExpr, Field ownerField, OneToManyField annotation) {
        Field referenceField = MetadataUtils.getOneToManyTargetField(ownerField.getDeclaringClass(), annotation);

        String condition = "";

        String tableSourceKey = "this." + targetSourceExpr.toString();
        TableSourceInfo tableSourceInfo = tableSourceMap.get(tableSourceKey);
        Assert.notNull(tableSourceInfo);
        OQLSimpleTableSource ownerTableSource = tableSourceInfo.getTableSource();
        ownerTableSource.getAlias();

        if (targetSourceExpr instanceof OQLIdentifierExpr) {
            Field joinField = MetadataUtils.getKeyField(entity);

            String joinTableAlias = tableSourceMap.get("this").getTableSource().getAlias();

            condition = "this." + referenceField.getName() + " = " + joinTableAlias + "." + joinField.getName();
            return OQLParseUtils.parseExpr(condition);
        } else {
            throw new CodeGenException("TODO");
        }

    }

    /**
     * Rewrites the user's EXISTS condition to be relative to the target entity by removing the
     * target path prefix: with target items, the property items.price becomes price.
     */
    private OQLExpr printExtstsExpr_computeWhere(Class<?> targetSourceEntity, OQLExpr targetSourceExpr, OQLExpr condition) {
        if (condition == null) {
            return null;
        }

        // Both sides of an operator are rewritten; a null side stays null.
        if (condition instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr binaryOpExpr = (OQLBinaryOpExpr) condition;
            binaryOpExpr.setLeft(printExtstsExpr_computeWhere(targetSourceEntity, targetSourceExpr, binaryOpExpr.getLeft()));
            binaryOpExpr.setRight(printExtstsExpr_computeWhere(targetSourceEntity, targetSourceExpr, binaryOpExpr.getRight()));
            return binaryOpExpr;
        }

        // Variables are kept as they are, since they name parameters and not columns.
        if (condition instanceof OQLVariantExpr) {
            return condition;
        }

        if (condition instanceof OQLPropertyExpr) {
            String text = condition.toString();
            String prefix = targetSourceExpr.toString() + ".";
            if (text.startsWith(prefix)) {
                String restExpr = text.substring(prefix.length());
                return OQLParseUtils.parseExpr(restExpr);
            }

            // A property outside the target path, or any other node type such as a literal, is
            // rejected.
            throw new LeviathanRuntimeException("TODO");
        }

        throw new LeviathanRuntimeException("TODO : " + condition.getClass());
    }
}

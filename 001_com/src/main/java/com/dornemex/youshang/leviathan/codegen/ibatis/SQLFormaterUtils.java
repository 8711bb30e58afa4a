/*
 * Resolves OQL expressions against entity classes through reflection and the relationship
 * annotations, and builds the placeholder names for extension tables and columns. The main job is
 * to fill a SelectSQLFormater's tableSourceMap. The root entity goes under the key "this", each
 * super entity under "super(class name)", and each referenced relation under "this.<owner path>"
 * (with "$0" added for many-to-many link tables). Each new entry takes a fresh alias from the
 * formatter's createAlias. getField and getFieldRefEntity follow the same annotations to find
 * which class a property path refers to.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.model.AssistanceField;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.annotation.model.ManyToManyField;
import com.dornemex.youshang.leviathan.annotation.model.MappingField;
import com.dornemex.youshang.leviathan.annotation.model.OneToManyField;
import com.dornemex.youshang.leviathan.oql.OQLParserException;
import com.dornemex.youshang.leviathan.oql.ast.OQLSimpleTableSource;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAnnotationExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;
import com.dornemex.youshang.leviathan.runtime.LeviathanRuntimeException;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import metadata.com.kingdee.youshang.extension.Extension;

import org.apache.commons.lang.Validate;

/**
 * 
 * 包含{@link SQLFormater}用到的一些基本算法
 * 
 */
public class SQLFormaterUtils {

    /**
     * Uses the entity's fully qualified class name, for example metadata.a.b.Foo with field bar
     * gives "$EXT_COL_a_b_Foo_bar$".
     */
    public static String getExtensionColumnName(Class<?> entity, String extensionFieldName) {
        String className = entity.getName();
        return getExtensionColumnName(extensionFieldName, className);
    }

    /**
     * Only a leading "metadata." is stripped, and then every dot becomes an underscore, so a.b.Foo
     * and a_b.Foo give the same name.
     */
    private static String getExtensionColumnName(String extensionFieldName, String className) {
        if (className.startsWith("metadata.")) {
            className = className.substring("metadata.".length());
        }

        className = className.replace('.', '_');

        return "$EXT_COL_" + className + "_" + extensionFieldName + "$";
    }

    /**
     * Builds the table placeholder from the class name. For example metadata.a.b.Foo gives
     * "$EXT_TAB_a_b_Foo$".
     */
    public static String getExtensionTableName(Class<?> entity) {
        String className = entity.getName();
        return getExtensionTableName(className);
    }

    /**
     * The name is normalised the same way as in the column helper, so a table and its columns
     * share the same class part.
     */
    private static String getExtensionTableName(String className) {
        if (className.startsWith("metadata.")) {
            className = className.substring("metadata.".length());
        }

        className = className.replace('.', '_');

        return "$EXT_TAB_" + className + "$";
    }

    /**
     * Gives the key column placeholder of an entity's extension table. For example
     * metadata.a.b.Foo gives "$EXT_COL_a_b_Foo_id$".
     */
    public static String getExtensionKeyColumnName(Class<?> entity) {
        String className = entity.getName();
        return getExtensionKeyColumnName(className);
    }

    private static String getExtensionKeyColumnName(String className) {
        if (className.startsWith("metadata.")) {
            className = className.substring("metadata.".length());
        }

        className = className.replace('.', '_');

        return "$EXT_COL_" + className + "_id$";
    }

    /**
     * Returns true only for a method call named one of the seven conditional element names. For a
     * match it also checks the argument count: iterate_ needs exactly 5 arguments and every other
     * name needs exactly 2. Other method names, and expressions that are not method calls, return
     * false without any check.
     */
    public static boolean isElementCall(OQLExpr expr) {
        if (!(expr instanceof OQLMethodInvokeExpr)) {
            return false;
        }

        // The set is rebuilt on every call, and names are matched case-sensitively, including the
        // trailing underscore.
        Set<String> elementMethods = new HashSet<String>();
        elementMethods.add("isPropertyAvailable_");
        elementMethods.add("isNotPropertyAvailable_");
        elementMethods.add("isNull_");
        elementMethods.add("isNotNull_");
        elementMethods.add("isEmpty_");
        elementMethods.add("isNotEmpty_");
        elementMethods.add("iterate_");

        OQLMethodInvokeExpr methodInvoke = (OQLMethodInvokeExpr) expr;
        if (elementMethods.contains(methodInvoke.getMethodName())) {
            if ("iterate_".equals(methodInvoke.getMethodName())) {
                // Validate.isTrue throws IllegalArgumentException when the condition fails, so a
                // wrongly shaped call stops generation and does not return false.
                Validate.isTrue(methodInvoke.getArguments().size() == 5,
                    "iterate_" + "表达式的参数个数必须为4, '" + expr + "'");
            } else {
                Validate.isTrue(methodInvoke.getArguments().size() == 2, methodInvoke
                    .getMethodName()
                                                                         + "表达式的参数个数必须为2, '" + expr
                                                                         + "'");
            }
            // Every element call must have a variable expression as its first argument, whatever
            // its name.
            OQLExpr conditionalExpr = methodInvoke.getArguments().get(0);
            Validate.isTrue(conditionalExpr instanceof OQLVariantExpr,
                "conditional element" + "表达式的第一个参数必须为变量表达式, '" + expr + "'");
            return true;
        }

        return false;
    }

    /**
     * Matches case-insensitively on the identifier itself or on the last name of a property path.
     * "Extension" and "customer.EXTENSION" both match, while "extension.x" does not, because there
     * the last name is x.
     */
    public static boolean isExtension(OQLExpr expr) {
        if (expr instanceof OQLIdentifierExpr) {
            return ((OQLIdentifierExpr) expr).getName().equalsIgnoreCase("extension");
        }

        if (expr instanceof OQLPropertyExpr) {
            return ((OQLPropertyExpr) expr).getName().equalsIgnoreCase("extension");
        }

        return false;
    }

    /**
     * A bare identifier means the extension belongs to the entity itself. Any other expression is
     * cast to OQLPropertyExpr, its owner path is resolved to a field, and the class that field
     * refers to is returned. For example "customer.extension" gives the target class of the
     * customer field.
     */
    public static Class<?> getExtensionOwnerEntitiy(Class<?> entity, OQLExpr extensionExpr) {
        if (extensionExpr instanceof OQLIdentifierExpr) {
            return entity;
        }

        Field ownerField = getField(entity, ((OQLPropertyExpr) extensionExpr).getOwner());
        return getFieldRefEntity(ownerField);
    }

    /**
     * Checks the annotations in a fixed order and returns at the first one found. A MappingField
     * has its mapping string parsed as an expression and resolved on the declaring class, and the
     * method then repeats on that target field. After that come the target types of
     * ForeignKeyField, AssistanceField (the assistance entity), ManyToManyField and
     * OneToManyField. A field with none of these raises LeviathanRuntimeException.
     */
    public static Class<?> getFieldRefEntity(Field ownerField) {
        if (ownerField.getAnnotation(MappingField.class) != null) {
            MappingField mappingField = ownerField.getAnnotation(MappingField.class);
            String mapping = mappingField.mapping();
            Field targetField = getField(ownerField.getDeclaringClass(), OQLParseUtils
                .parseExpr(mapping));
            return getFieldRefEntity(targetField);
        }

        ForeignKeyField foreignKeyField = ownerField.getAnnotation(ForeignKeyField.class);
        if (foreignKeyField != null) {
            return foreignKeyField.targetType();
        }

        AssistanceField assistanceField = ownerField.getAnnotation(AssistanceField.class);
        if (assistanceField != null) {
            return MetadataUtils.getAssistanceEntity();
        }

        ManyToManyField manyToManyField = ownerField.getAnnotation(ManyToManyField.class);
        if (manyToManyField != null) {
            return manyToManyField.targetType();
        }

        OneToManyField oneToManyField = ownerField.getAnnotation(OneToManyField.class);
        if (oneToManyField != null) {
            return oneToManyField.targetType();
        }

        throw new LeviathanRuntimeException("not a reference field");
    }

    /**
     * Must run after the formatter's identList is filled. The root and super entity tables are
     * registered first, and then each collected expression adds the relation tables it needs.
     */
    public static void populateTableSouce(SelectSQLFormater formatter) throws OQLParserException {
        Class<?> entity = formatter.getEntity();

        String tableSourceKey = "this";

        String tableName = MetadataUtils.getTableName(entity);
        // Each createAlias call yields the alias for one table source, so the order of the calls
        // here fixes which alias each table gets.
        String tableAlias = formatter.createAlias();

        formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(entity, tableName,
            tableAlias));

        Class<?> superEntity = entity;
        // Walks up the super entity chain until getSuperEntity returns null, giving each ancestor
        // its own table and alias under a key built from its class name.
        while ((superEntity = MetadataUtils.getSuperEntity(superEntity)) != null) {
            tableSourceKey = "super(" + superEntity.getName() + ")";
            tableName = MetadataUtils.getTableName(superEntity);
            tableAlias = formatter.createAlias();

            formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(superEntity,
                tableName, tableAlias));
        }

        for (OQLExpr expr : formatter.identList) {
            populateTableSouce(formatter, expr);
        }
    }

    /**
     * Registers the table sources that one identifier or property expression needs. Among
     * identifiers, only many-to-many fields add anything. Property expressions add the table of
     * their owner path, one level deep. Branches that check for an existing key leave repeated
     * references to the first alias.
     */
    public static void populateTableSouce(SelectSQLFormater formatter, OQLExpr expr)
                                                                                    throws OQLParserException {
        Class<?> entity = formatter.getEntity();

        if (expr instanceof OQLIdentifierExpr) {
            Field ownerField = getField(entity, expr);

            // An identifier that resolves to no field, or to a field without ManyToManyField, adds
            // nothing.
            if (ownerField != null && ownerField.getAnnotation(ManyToManyField.class) != null) {
                ManyToManyField annotation = ownerField.getAnnotation(ManyToManyField.class);
                Class<?> relationship = annotation.relationship();
                String tableSourceKey;
                String tableName;
                String tableAlias;

                // A many-to-many field needs two sources: the link table under "this.roles$0" and
                // the target table under "this.roles". The link table is registered first, so it
                // takes the earlier alias.
                String relationTableSourceKey = "this." + expr.toString() + "$0";
                if (!formatter.tableSourceMap.containsKey(relationTableSourceKey)) {
                    tableName = MetadataUtils.getTableName(relationship);
                    tableAlias = formatter.createAlias();
                    formatter.tableSourceMap.put(relationTableSourceKey, new TableSourceInfo(
                        relationship, tableName, tableAlias));
                }

                Class<?> ownerClass = annotation.targetType();

                tableSourceKey = "this." + expr.toString();
                if (!formatter.tableSourceMap.containsKey(tableSourceKey)) {
                    tableName = MetadataUtils.getTableName(ownerClass);
                    tableAlias = formatter.createAlias();
                    formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(ownerClass,
                        tableName, tableAlias));
                }

                return;
            }

            return;
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;

            OQLExpr ownerExpr = propExpr.getOwner();
            Field ownerField = getField(entity, ownerExpr);
            // The owner path is not a field of the entity. A single-letter identifier (an alias,
            // compare isAlias), "this" and any other plain identifier add nothing. An extension
            // owner gets its own extension table, and anything else is rejected.
            if (ownerField == null) {
                if (ownerExpr instanceof OQLIdentifierExpr && !isExtension(ownerExpr)) {
                    OQLIdentifierExpr identOwnerExpr = (OQLIdentifierExpr) ownerExpr;
                    if (identOwnerExpr.getName().length() == 1) {
                        return;
                    }

                    if (identOwnerExpr.getName().equals("this")) {
                        return;
                    }

                    // TODO : 实体名的情况，例如：
                    // select StockBill.id from StockBill
                    return;
                }

                if (isExtension(ownerExpr)) {
                    // The key keeps the whole owner path, such as "this.extension" or
                    // "this.customer.extension". The table name comes from the entity that owns
                    // the extension, and the type is recorded as Extension.class.
                    String tableSourceKey = "this." + ownerExpr.toString();

                    Class<?> extensionOwnerEntity = getExtensionOwnerEntitiy(entity, ownerExpr);
                    String tableName = getExtensionTableName(extensionOwnerEntity);
                    String tableAlias = formatter.createAlias();
                    formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(
                        Extension.class, tableName, tableAlias));
                    return;
                }

                throw new OQLParserException("无法识别表达式 '" + expr + "'");
            }

            // An annotation found by MetadataUtils on the owner expression is checked before the
            // field's own ForeignKeyField. Its targetType parameter text is loaded as the joined
            // class.
            OQLAnnotationExpr annotation = MetadataUtils.getAnnotation(propExpr.getOwner(),
                ForeignKeyField.class);
            if (annotation != null) {
                OQLExpr ownerClassExpr = annotation.getParameters().get("targetType");
                Class<?> ownerClass = MetadataUtils.loadClass(ownerClassExpr.toString());

                // When the referenced property is the foreign key's reference field itself, no
                // table is registered for it.
                if (getField(entity, propExpr).equals(MetadataUtils.getReferenceField(annotation))) {
                    return;
                }

                String tableSourceKey = "this." + ownerExpr.toString();

                // A table registered by an earlier expression is reused, so every property on the
                // same owner path shares one alias.
                if (formatter.tableSourceMap.containsKey(tableSourceKey)) {
                    return;
                }
                String tableName = MetadataUtils.getTableName(ownerClass);
                String tableAlias = formatter.createAlias();
                formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(ownerClass,
                    tableName, tableAlias));
                return;
            }

            ForeignKeyField foreignKeyField = ownerField.getAnnotation(ForeignKeyField.class);
            if (foreignKeyField != null) {
                Class<?> ownerClass = foreignKeyField.targetType();

                if (getField(entity, propExpr).equals(MetadataUtils.getReferenceField(foreignKeyField))) {
                    return;
                }

                String tableSourceKey = "this." + ownerExpr.toString();

                if (formatter.tableSourceMap.containsKey(tableSourceKey)) {
                    return;
                }
                String tableName = MetadataUtils.getTableName(ownerClass);
                String tableAlias = formatter.createAlias();
                formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(ownerClass,
                    tableName, tableAlias));
                return;
            }

            // Every assistance field joins the single assistance entity given by MetadataUtils.
            // Unlike the foreign key branches, it has no reference field check, so any property
            // registers the table.
            AssistanceField assistanceField = ownerField.getAnnotation(AssistanceField.class);
            if (assistanceField != null) {
                Class<?> ownerClass = MetadataUtils.getAssistanceEntity();

                String tableSourceKey = "this." + ownerExpr.toString();

                if (formatter.tableSourceMap.containsKey(tableSourceKey)) {
                    return;
                }
                String tableName = MetadataUtils.getTableName(ownerClass);
                String tableAlias = formatter.createAlias();
                formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(ownerClass,
                    tableName, tableAlias));
                return;
            }

            ManyToManyField manyToManyField = ownerField.getAnnotation(ManyToManyField.class);
            if (manyToManyField != null) {
                Class<?> relationship = manyToManyField.relationship();
                String tableSourceKey;
                String tableName;
                String tableAlias;

                // Same two-entry scheme as the identifier case: the link table under the "$0" key,
                // then the target table.
                String relationTableSourceKey = "this." + ownerExpr.toString() + "$0";
                if (!formatter.tableSourceMap.containsKey(relationTableSourceKey)) {
                    tableName = MetadataUtils.getTableName(relationship);
                    tableAlias = formatter.createAlias();
                    formatter.tableSourceMap.put(relationTableSourceKey, new TableSourceInfo(
                        relationship, tableName, tableAlias));
                }

                Class<?> ownerClass = manyToManyField.targetType();

                tableSourceKey = "this." + ownerExpr.toString();
                if (!formatter.tableSourceMap.containsKey(tableSourceKey)) {
                    tableName = MetadataUtils.getTableName(ownerClass);
                    tableAlias = formatter.createAlias();
                    formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(ownerClass,
                        tableName, tableAlias));
                }

                return;
            }

            // One-to-many fields need only the target table, with no link table.
            OneToManyField oneToManyField = ownerField.getAnnotation(OneToManyField.class);
            if (oneToManyField != null) {
                Class<?> ownerClass = oneToManyField.targetType();

                String tableSourceKey = "this." + ownerExpr.toString();
                if (!formatter.tableSourceMap.containsKey(tableSourceKey)) {
                    String tableName = MetadataUtils.getTableName(ownerClass);
                    String tableAlias = formatter.createAlias();
                    formatter.tableSourceMap.put(tableSourceKey, new TableSourceInfo(ownerClass,
                        tableName, tableAlias));
                }
                return;
            }

            // An owner field that has none of the handled annotations is rejected with
            // OQLParserException.
            throw new OQLParserException("无法识别表达式 '" + expr + "'");
        }

        // Only identifier and property expressions are accepted here.
        throw new OQLParserException("无法识别表达式 '" + expr + "'");
    }

    public static String getTableSourceKey(Class<?> clazz, OQLExpr expr) {
        throw new CodeGenException("TODO");
    }

    /**
     * Resolves a property path one step at a time. An identifier is looked up by name on the
     * class. For a property, the owner is resolved first, and the last name is then looked up on
     * the class the owner refers to. For example "customer.name" finds the customer field, follows
     * its target type, and returns that type's name field. A null expression gives null, and any
     * other expression kind raises CodeGenException.
     */
    public static Field getField(Class<?> clazz, OQLExpr expr) {
        if (expr == null) {
            return null;
        }

        if (expr instanceof OQLIdentifierExpr) {
            String fieldName = ((OQLIdentifierExpr) expr).getName();
            return MetadataUtils.getField(clazz, fieldName);
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;

            Field ownerField = getField(clazz, propExpr.getOwner());

            // An unresolved owner throws here, while populateTableSouce checks the same case
            // itself before calling and handles it.
            if (ownerField == null) {
                throw new CodeGenException("无法解释表达式" + expr);
            }

            // Annotations are checked in this order: the annotation on the owner expression, then
            // ForeignKeyField, AssistanceField, OneToManyField and ManyToManyField. Unlike
            // getFieldRefEntity, a MappingField is not followed here.
            OQLAnnotationExpr annotation = MetadataUtils.getAnnotation(propExpr.getOwner(),
                ForeignKeyField.class);
            if (annotation != null) {
                OQLExpr ownerClassExpr = annotation.getParameters().get("targetType");
                Class<?> ownerClass = MetadataUtils.loadClass(ownerClassExpr.toString());
                return getField(ownerClass, new OQLIdentifierExpr(propExpr.getName()));
            }

            ForeignKeyField foreignKeyField = ownerField.getAnnotation(ForeignKeyField.class);
            if (foreignKeyField != null) {
                Class<?> ownerClass = foreignKeyField.targetType();
                return getField(ownerClass, new OQLIdentifierExpr(propExpr.getName()));
            }

            AssistanceField assistanceField = ownerField.getAnnotation(AssistanceField.class);
            if (assistanceField != null) {
                Class<?> ownerClass = MetadataUtils.getAssistanceEntity();
                return getField(ownerClass, new OQLIdentifierExpr(propExpr.getName()));
            }

            OneToManyField oneToManyField = ownerField.getAnnotation(OneToManyField.class);
            if (oneToManyField != null) {
                Class<?> ownerClass = oneToManyField.targetType();
                return getField(ownerClass, new OQLIdentifierExpr(propExpr.getName()));
            }

            ManyToManyField manyToManyField = ownerField.getAnnotation(ManyToManyField.class);
            if (manyToManyField != null) {
                Class<?> ownerClass = manyToManyField.targetType();
                return getField(ownerClass, new OQLIdentifierExpr(propExpr.getName()));
            }

            throw new CodeGenException("无法解释表达式" + expr);
        }

        throw new CodeGenException("TODO");
    }

    /**
     * Pairs the entity class behind a table source with its table name and alias; toString prints
     * only the table source.
     */
    public static class TableSourceInfo {

        private Class<?> type;
        private OQLSimpleTableSource tableSource;

        public TableSourceInfo(Class<?> type, OQLSimpleTableSource tableSource) {
            super();
            this.type = type;
            this.tableSource = tableSource;
        }

        /**
         * Builds the table source from a table name and an alias given by the formatter's
         * createAlias.
         */
        public TableSourceInfo(Class<?> type, String tableName, String alias) {
            super();
            this.type = type;
            this.tableSource = new OQLSimpleTableSource(tableName, alias);
        }

        public Class<?> getType() {
            return type;
        }

        public void setType(Class<?> type) {
            this.type = type;
        }

        public OQLSimpleTableSource getTableSource() {
            return tableSource;
        }

        public void setTableSource(OQLSimpleTableSource tableSource) {
            this.tableSource = tableSource;
        }

        @Override
        public String toString() {
            return tableSource.toString();
        }

    }

    /**
     * True only for an identifier with a one-character name: "a" counts as an alias, "ab" does
     * not, and property expressions never do. This is the same rule populateTableSouce uses to
     * skip alias owners.
     */
    public static boolean isAlias(OQLExpr expr) {
        if (expr instanceof OQLIdentifierExpr) {
            return ((OQLIdentifierExpr) expr).getName().length() == 1;
        }

        return false;
    }
}

/*
 * Builds an iBatis mapping document for one entity class and for the slave entities that
 * MetadataUtils returns for it. The constructor fixes the database type and the class list.
 * generate() then fills one shared IbatisConfigDocument in steps: namespace, type aliases, result
 * maps, then insert, update, find, count, exist and delete statements. Fixed statements are built
 * per class. The others come from fields that MetadataUtils marks, or from OQL tied to methods,
 * which is parsed, reshaped and rendered to SQL by formatters from the dbType's SQLProvider.
 * getConfigDocument() hands back that document, which holds statements only after generate() has
 * run.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.annotation.behavior.method.FindListMethod;
import com.dornemex.youshang.leviathan.annotation.model.MappingField;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigDelete;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigDocument;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigInsert;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigResultMap;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigSelect;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigTypeAlias;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigUpdate;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLDeleteStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLUpdateStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;
import com.dornemex.youshang.leviathan.utils.FieldInfo;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;
import com.dornemex.youshang.leviathan.utils.MethodInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Each instance serves one entity and one database type, and every generator method writes into
 * the single config document that the instance owns.
 */
public class IbatisConfigGenerator {

    /**
     * Root entity: it names the namespace, and MetadataUtils is asked for its marked fields and
     * methods.
     */
    private final Class<?>           entity;
    private final IbatisConfigDocument config;
    /**
     * The root entity comes first, then its slave entities; each per-class step (type alias,
     * result map, insert, update, find, findAll, delete) emits one element per entry, in this
     * order.
     */
    private List<Class<?>>           classes = new ArrayList<Class<?>>();
    /**
     * Chooses the SQLProvider, and so the SQL dialect, for every formatter created here.
     */
    protected final DbType           dbType;

    /**
     * The class list is filled once here, so every per-class step walks the same classes in the
     * same order.
     */
    public IbatisConfigGenerator(DbType dbType, Class<?> clazz){
        this.entity = clazz;
        this.dbType = dbType;
        config = new IbatisConfigDocument();

        classes.add(this.entity);
        classes.addAll(MetadataUtils.getSlaveEntities(this.entity));
    }

    /**
     * Looked up from dbType on each call rather than kept in a field.
     */
    public SQLProvider getSQLProvider() {
        return SQLProvider.getProvider(dbType);
    }

    /**
     * Type aliases and result maps go in before any statement; select elements name their result
     * map by the id <SimpleName>Result that resultMap_ assigns.
     */
    public void generate() {
        config.setNamespace(MetadataUtils.getIbatisNamespace(this.entity));

        typeAlias_();

        resultMap_();

        insert_();

        update_();

        findBy_();

        findListBy_();

        findCountBy_();

        findExistBy_();

        find_();

        findAll_();

        findList_();

        deleteBy_();

        delete_();
        
        dataQuery_();
        
        objectQuery_();
        
        objectListQuery_();
        
        countQuery_();
        
        existQuery_();
        
        deleteMethod_();
        
        updateMethod_();
    }

    /**
     * For each update method, parses the OQL tied to it, renders it with the update formatter of
     * the class that declares the method, and stores it under the id MetadataUtils derives, with
     * the OQL text as the element's comment.
     */
    private void updateMethod_() {
        for (MethodInfo methodInfo : MetadataUtils.getUpdateMethods(entity)) {
            Method method = methodInfo.getMethod();
            // The declaring entity, not the root, is used for rendering and for the id, so a
            // method declared on a slave entity is rendered against that slave.
            Class<?> declareClass = methodInfo.getEntity();
            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLUpdateStatement updateStatement = OQLParseUtils.parseUpdateStatement(oql);

            UpdateSQLFormatter formatter = getSQLProvider().createUpdateSQLFormatter(declareClass, updateStatement, "\t\t");
            formatter.generateInternal();
            String sql = formatter.getSql();
            
            IbatisConfigUpdate updateElement = new IbatisConfigUpdate();
            updateElement.setSql(sql);
            
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            updateElement.setId(sqlId);
            updateElement.setComment(oql);
            
            config.addSql(updateElement);
        }
    }

    /**
     * Same flow as updateMethod_, with delete statements: the method's OQL is parsed, rendered for
     * the declaring class, and stored under the method's statement id with the OQL as comment.
     */
    private void deleteMethod_() {
        for (MethodInfo methodInfo : MetadataUtils.getDeleteMethods(entity)) {
            Method method = methodInfo.getMethod();
            Class<?> declareClass = methodInfo.getEntity();
            
            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLDeleteStatement statement = OQLParseUtils.parseDeleteStatement(oql);

            DeleteSQLFormatter formatter = getSQLProvider().createDeleteSQLFormatter(declareClass, statement, "\t\t");
            formatter.generateInternal();
            String sql = formatter.getSql();

            IbatisConfigDelete deleteElement = new IbatisConfigDelete();
            deleteElement.setSql(sql);

            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            deleteElement.setId(sqlId);
            deleteElement.setComment(oql);

            config.addSql(deleteElement);
        }
    }

    /**
     * Turns each exist-query method's OQL into a select of the constant 1 capped at one row, with
     * result class boolean.
     */
    private void existQuery_() {
        for (MethodInfo methodInfo : MetadataUtils.getExistQueryMethods(entity)) {
            Method method = methodInfo.getMethod();
            Class<?> declareClass = methodInfo.getEntity();

            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            // The constant 1 is added as a select item on the parsed statement itself.
            select.addSelectItem(OQL.value_(1));
            
            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(declareClass, select, "\t\t");
            // The limit is set on the same select object the formatter was given, before
            // generateInternal runs, so it is in place when the SQL is rendered.
            select.setLimit(OQL.limit_(1));
            formater.generateInternal();
            
            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            selectElement.setResultClass("boolean");
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setComment(oql);

            config.addSql(selectElement);
        }
    }


    /**
     * Same shape as existQuery_, but it selects COUNT over all columns, declares result class int
     * and adds no limit.
     */
    private void countQuery_() {
        for (MethodInfo methodInfo : MetadataUtils.getCountQueryMethods(entity)) {
            Method method = methodInfo.getMethod();
            Class<?> declareClass = methodInfo.getEntity();

            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            select.addSelectItem(OQL.call_("COUNT", OQL.all_column_()));
            
            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(declareClass, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            selectElement.setResultClass("int");
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setComment(oql);

            config.addSql(selectElement);
        }
    }

    /**
     * Builds one generic delete per class, with id delete<prefix>; its where clause is only an
     * isNotEmpty block on the filter parameter.
     */
    private void delete_() {
        for (Class<?> item : classes) {
            OQLDeleteStatement statement = new OQLDeleteStatement();
            statement.setWhere(OQL.isNotEmpty_("filter", OQL.variant$_("filter")));

            DeleteSQLFormatter formatter = getSQLProvider().createDeleteSQLFormatter(item, statement, "\t\t");
            formatter.generateInternal();
            String sql = formatter.getSql();

            IbatisConfigDelete deleteElement = new IbatisConfigDelete();
            deleteElement.setSql(sql);

            deleteElement.setId("delete" + MetadataUtils.getPrefix(item));

            config.addSql(deleteElement);
        }
    }

    /**
     * For each delete-by field, builds a delete whose where clause is 1 = 0 OR an iterate over the
     * collection parameter <field>Set, which joins field = item terms with OR. For example, a
     * field named code uses parameter codeSet, and its id is delete<prefix>By followed by
     * getFormalName of the field.
     */
    private void deleteBy_() {
        for (FieldInfo fieldInfo : MetadataUtils.getDeleteByFields(entity)) {
            Field field = fieldInfo.getField();
            Class<?> itemEntity = fieldInfo.getEntity();

            OQLDeleteStatement statement = new OQLDeleteStatement();
            String parameterName = field.getName() + "Set";
            // The 1 = 0 branch keeps the condition false when the iterate adds no terms, so an
            // empty set matches no rows instead of every row.
            statement.setWhere(OQL.or_(OQL.equals_(OQL.int_(1), OQL.int_(0)), OQL.iterate_(parameterName,
                                                                                           OQL.equals_(OQL.ident_(field),
                                                                                                       OQL.variant_(parameterName)),
                                                                                           "OR")));

            DeleteSQLFormatter formatter = getSQLProvider().createDeleteSQLFormatter(itemEntity, statement, "\t\t");
            formatter.generateInternal();
            String sql = formatter.getSql();

            IbatisConfigDelete deleteElement = new IbatisConfigDelete();
            deleteElement.setSql(sql);

            deleteElement.setId("delete" + MetadataUtils.getPrefix(itemEntity) + "By"
                                + MetadataUtils.getFormalName(field));

            config.addSql(deleteElement);
        }
    }

    /**
     * Builds selects for FindListMethod methods, but only for those that list at least one dotted
     * field path; a method whose fields are all plain is skipped by the continue below.
     */
    private void findList_() {
        for (Method method : MetadataUtils.getFindListMethods(entity)) {
            FindListMethod annotation = method.getAnnotation(FindListMethod.class);
            Class<?> declareClass = this.declareClass(method);

            // An annotation with no fields fails here with an IllegalArgumentException, naming the
            // class and method, before any SQL is built.
            Validate.isTrue(annotation.fields().length > 0, declareClass.getSimpleName() + "." + method.getName() + ", 过滤字段个数不能为0");

            OQLSelectStatement select = new OQLSelectStatement();

            boolean hasForeignKey = false;
            OQLExpr filter = null;
            for (int i = 0; i < annotation.fields().length; ++i) {
                String fieldName = annotation.fields()[i];
                // A field entry may carry a suffix after '$', and only the part before it is kept
                // as the path; for example, a.b$x becomes a.b.
                int seperatorIndex = fieldName.indexOf('$');
                if (seperatorIndex != -1) {
                    fieldName = fieldName.substring(0, seperatorIndex);
                }

                // A dot in the path marks a path through another entity; one such field is enough
                // to keep this method.
                if (fieldName.indexOf('.') != -1) {
                    hasForeignKey = true;
                }

                // Resolves the path against the declaring class; a path that matches no field
                // fails the notNull check with an IllegalArgumentException.
                Field field = SQLFormaterUtils.getField(declareClass, OQL.expr_(fieldName));
                Validate.notNull(field, declareClass.getSimpleName() + "." + method.getName() + ", 找不到字段" + fieldName);

                // filter starts null, and each pass ANDs in one equality between the path and the
                // field's parameter.
                filter = OQL.and_(filter, OQL.equals_(OQL.expr_(fieldName), OQL.variant_(field)));
            }

            if (!hasForeignKey) {
                continue;
            }

            select.setWhere(filter);
            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(declareClass, select, "\t\t");
            // compute() runs while the where clause still holds the field equalities, so the
            // formatter works out its state from those paths.
            formater.compute();

            // After compute(), the where clause is replaced by dbid equal to the dbid parameter
            // AND the filter block; printSql() then renders with this replacement in place.
            filter = OQL.equals_(OQL.ident_("dbid"), OQL.variant_("dbid"));
            filter = OQL.and_(filter, OQL.isNotEmpty_("filter", OQL.variant$_("filter")));
            select.setWhere(filter);

            formater.printSql();
            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setResultMap(declareClass.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }
    
    /**
     * Renders each object-query method's OQL as parsed and maps the rows through the declaring
     * class's <SimpleName>Result map, with the OQL kept as comment.
     */
    private void objectQuery_() {
        for (MethodInfo methodInfo : MetadataUtils.getObjectQueryMethods(entity)) {
            Method method = methodInfo.getMethod();
            Class<?> declareClass = methodInfo.getEntity();

            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(declareClass, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setComment(oql);
            
            selectElement.setResultMap(declareClass.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }
    
    /**
     * Built the same way as objectQuery_; only the list of methods that MetadataUtils supplies
     * differs.
     */
    private void objectListQuery_() {
        for (MethodInfo methodInfo : MetadataUtils.getObjectListQueryMethods(entity)) {
            Method method = methodInfo.getMethod();
            Class<?> declareClass = methodInfo.getEntity();

            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(declareClass, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setComment(oql);
            
            selectElement.setResultMap(declareClass.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }
    
    /**
     * Data queries declare JSONObject as the result class, so rows come back as JSON objects
     * rather than through a result map.
     */
    private void dataQuery_() {
        for (MethodInfo methodInfo : MetadataUtils.getDataQueryMethods(entity)) {
            Method method = methodInfo.getMethod();
            Class<?> declareClass = methodInfo.getEntity();

            String oql = MetadataUtils.getOQL(declareClass, method);
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(declareClass, select, "\t\t");
            // ajustAndValidate() runs before the alias loop, and generateInternal() runs after it,
            // so the rendered SQL carries the filled-in aliases.
            formater.ajustAndValidate();
            
            for (OQLSelectStatement.SelectItem item : select.getSelectList()) {
                // An item with a blank alias takes its expression's string form as its alias, so
                // each column of the JSONObject row has a name.
                if (StringUtils.isBlank(item.getAlias())) {
                    item.setAlias(item.getExpr().toString());
                }
            }
            
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            
            String sqlId = MetadataUtils.getIbatisStatementId(declareClass, method);
            selectElement.setResultClass(JSONObject.class.getName());
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setComment(oql);

            config.addSql(selectElement);
        }
    }

    /**
     * Per class, builds a select of all of that class's columns filtered only by the isNotEmpty
     * filter block, with id find<prefix>.
     */
    private void find_() {
        for (Class<?> item : classes) {
            OQLSelectStatement select = new OQLSelectStatement();

            select.getSelectList().addAll(OQL.all_column_(item));
            select.setWhere(OQL.isNotEmpty_("filter", OQL.variant$_("filter")));

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(item, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = "find" + MetadataUtils.getPrefix(item);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setResultMap(item.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }

    private void findAll_() {
        // Rebuilds the same root-plus-slave list that the constructor stores in the classes field;
        // this local variable hides that field.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        classes.add(entity);
        classes.addAll(MetadataUtils.getSlaveEntities(entity));

        for (Class<?> item : classes) {
            OQLSelectStatement select = new OQLSelectStatement();

            select.getSelectList().addAll(OQL.all_column_(item));
            // Paging comes from the offset and limit parameters passed to the statement.
            select.setLimit(new OQLLimit(OQL.variant_("offset"), OQL.variant_("limit")));

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(item, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = "findAll" + MetadataUtils.getPrefix(item);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setResultMap(item.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }

    /**
     * Uses the same where shape as deleteBy_, 1 = 0 OR an iterate over <field>Set, here selecting
     * all columns of the field's entity, with id find<prefix>By plus the field's formal name.
     */
    private void findBy_() {
        for (FieldInfo fieldInfo : MetadataUtils.getFindByFields(entity)) {
            Field field = fieldInfo.getField();
            Class<?> itemEntity = fieldInfo.getEntity();

            OQLSelectStatement select = new OQLSelectStatement();
            select.getSelectList().addAll(OQL.all_column_(itemEntity));

            String parameterName = field.getName() + "Set";
            select.setWhere(OQL.or_(OQL.equals_(OQL.int_(1), OQL.int_(0)), OQL.iterate_(parameterName,
                                                                                        OQL.equals_(OQL.ident_(field),
                                                                                                    OQL.variant_(parameterName)),
                                                                                        "OR")));

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(itemEntity, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = "find" + MetadataUtils.getPrefix(itemEntity) + "By" + MetadataUtils.getFormalName(field);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setResultMap(itemEntity.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }

    /**
     * Selects all columns where the field equals its own parameter, with id find<prefix>ListBy
     * plus the field's formal name.
     */
    private void findListBy_() {
        for (FieldInfo fieldInfo : MetadataUtils.getFindListByFields(entity)) {
            Field field = fieldInfo.getField();
            Class<?> itemEntity = fieldInfo.getEntity();

            OQLSelectStatement select = new OQLSelectStatement();
            select.getSelectList().addAll(OQL.all_column_(itemEntity));
            select.setWhere(OQL.equals_(OQL.ident_(field), OQL.variant_(field)));

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(itemEntity, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = "find" + MetadataUtils.getPrefix(itemEntity) + "ListBy" + MetadataUtils.getFormalName(field);
            selectElement.setId(sqlId);
            selectElement.setSql(sql);
            selectElement.setResultMap(itemEntity.getSimpleName() + "Result");

            config.addSql(selectElement);
        }
    }

    /**
     * Counts the rows where the field equals its parameter; it declares result class int and sets
     * no result map.
     */
    private void findCountBy_() {
        for (FieldInfo fieldInfo : MetadataUtils.getFindCountByFields(entity)) {
            Field field = fieldInfo.getField();
            Class<?> itemEntity = fieldInfo.getEntity();

            OQLSelectStatement select = new OQLSelectStatement();
            select.addSelectItem(OQL.call_("count", OQL.all_column_()));

            select.setWhere(OQL.equals_(OQL.ident_(field), OQL.variant_(field)));

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(itemEntity, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = "find" + MetadataUtils.getPrefix(itemEntity) + "CountBy" + MetadataUtils.getFormalName(field);

            selectElement.setResultClass("int");
            selectElement.setId(sqlId);
            selectElement.setSql(sql);

            config.addSql(selectElement);
        }
    }

    /**
     * Selects the constant 1 for a field equality, limited to one row, with result class boolean
     * and id find<prefix>ExistBy plus the field's formal name.
     */
    private void findExistBy_() {
        for (FieldInfo fieldInfo : MetadataUtils.getFindExistByFields(entity)) {
            Field field = fieldInfo.getField();
            Class<?> itemEntity = fieldInfo.getEntity();

            OQLSelectStatement select = new OQLSelectStatement();
            select.addSelectItem(OQL.value_(1));

            select.setWhere(OQL.equals_(OQL.ident_(field), OQL.variant_(field)));
            select.setWhere(select.getWhere());

            // Only the limit part of the OQLLimit is set; no offset is given.
            OQLLimit limit = new OQLLimit();
            limit.setLimit(OQL.value_(1));
            select.setLimit(limit);

            SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(itemEntity, select, "\t\t");
            formater.generateInternal();

            String sql = formater.getSql();

            IbatisConfigSelect selectElement = new IbatisConfigSelect();
            String sqlId = "find" + MetadataUtils.getPrefix(itemEntity) + "ExistBy" + MetadataUtils.getFormalName(field);

            selectElement.setResultClass("boolean");
            selectElement.setId(sqlId);
            selectElement.setSql(sql);

            config.addSql(selectElement);
        }
    }

    /**
     * Builds one insert per class, with id insert<prefix>, holding one column-to-parameter entry
     * per field of the current entity.
     */
    private void insert_() {
        for (Class<?> clazz : classes) {
            InsertSQLFormatter formatter = getSQLProvider().createInsertSQLFormatter(clazz, "\t\t");
            // A dbid column with its dbid parameter goes in first, and only when the provider
            // reports that a dbid filter is wanted.
            if (getSQLProvider().isCreateDBIDFilter()) {
                formatter.addEntry(OQL.ident_("dbid"), OQL.variant_("dbid"));
            }

            for (Field field : MetadataUtils.getCurrentEntityFields(clazz)) {
                // Fields annotated with MappingField are left out of the insert.
                if (field.getAnnotation(MappingField.class) != null) {
                    continue;
                }

                formatter.addEntry(OQL.ident_(field), OQL.variant_(field));
            }

            formatter.generateInternal();

            String sql = formatter.getSql();

            IbatisConfigInsert insertElement = new IbatisConfigInsert();
            insertElement.setSql(sql);

            insertElement.setId("insert" + MetadataUtils.getPrefix(clazz));

            config.addSql(insertElement);
        }
    }

    /**
     * Builds one update per class, with id update<prefix>; when the class has a key field, the
     * where clause matches on that field alone.
     */
    private void update_() {
        for (Class<?> clazz : classes) {
            OQLUpdateStatement updateStatement = new OQLUpdateStatement();
            Field keyField = MetadataUtils.getKeyField(clazz);
            if (keyField != null) {
                updateStatement.setWhere(OQL.equals_(OQL.ident_(keyField), OQL.variant_(keyField)));
            } else {
                // Without a key field, the condition starts null and ANDs in an equality for every
                // simple field; for a class with no simple fields it stays null and is set as the
                // where clause.
                OQLExpr condition = null;
                for (Field field : MetadataUtils.getSimpleFields(clazz)) {
                    condition = OQL.and_(condition, OQL.equals_(OQL.ident_(field), OQL.variant_(field)));
                }
                updateStatement.setWhere(condition);
            }

            UpdateSQLFormatter formatter = getSQLProvider().createUpdateSQLFormatter(clazz, updateStatement, "\t\t");
            formatter.generateInternal();
            String sql = formatter.getSql();

            IbatisConfigUpdate updateElement = new IbatisConfigUpdate();
            updateElement.setSql(sql);

            updateElement.setId("update" + MetadataUtils.getPrefix(clazz));

            config.addSql(updateElement);
        }
    }

    /**
     * Builds one result map per class, with id <SimpleName>Result and the simple name as its type,
     * the same name typeAlias_ registers as the alias.
     */
    private void resultMap_() {
        for (Class<?> item : classes) {
            IbatisConfigResultMap resultMap = new IbatisConfigResultMap();
            resultMap.setId(item.getSimpleName() + "Result");
            resultMap.setType(item.getSimpleName());
            config.getResultMaps().add(resultMap);

            for (Field field : MetadataUtils.getSimpleFields(item)) {
                IbatisConfigResultMap.Property property = new IbatisConfigResultMap.Property();

                property.setProperty(field.getName());
                
                property.setColumn(MetadataUtils.getColumnName(field));
                property.setJdbcType(IbatisConfigUtils.getFieldJdbcType(field));
                
                // Only the types listed in this chain get a javaType; a field of any other type is
                // added with no javaType.
                if (long.class.equals(field.getType()) || Long.class.equals(field.getType())) {
                    property.setJavaType("long");
                } else if (int.class.equals(field.getType()) || Integer.class.equals(field.getType())) {
                    property.setJavaType("int");
                } else if (boolean.class.equals(field.getType()) || Boolean.class.equals(field.getType())) {
                    property.setJavaType("boolean");
                } else if (BigDecimal.class.equals(field.getType())) {
                    property.setJavaType("java.math.BigDecimal");
                } else if (String.class.equals(field.getType())) {
                    property.setJavaType("string");
                } else if (Date.class.equals(field.getType())) {
                    property.setJavaType("java.util.Date");
                } else if (field.getType().isEnum()) {
                    property.setProperty(field.getName() + "Name");
                }
                
                
                resultMap.getProperties().add(property);
            }
        }
    }

    /**
     * The alias is the simple name; a class name that starts with metadata. loses that prefix, so
     * metadata.shop.Order is registered as shop.Order with alias Order.
     */
    private void typeAlias_() {
        for (Class<?> item : classes) {
            String alias = item.getSimpleName();
            
            String className = item.getName();
            if (className.startsWith("metadata.")) {
                className = className.substring("metadata.".length());
            }
            
            config.getTypeAliases().add(new IbatisConfigTypeAlias(className, alias));
        }
    }

    public IbatisConfigDocument getConfigDocument() {
        return config;
    }

    public Class<?> getEntityClass() {
        return entity;
    }

    /**
     * Asks MetadataUtils which entity declares the field, relative to the root entity.
     */
    public Class<?> declareClass(Field field) {
        return MetadataUtils.getDeclareEntity(entity, field);
    }

    /**
     * Same lookup for a method; findList_ uses it to pick the class that the SQL is rendered
     * against.
     */
    public Class<?> declareClass(Method method) {
        return MetadataUtils.getDeclareEntity(entity, method);
    }
}

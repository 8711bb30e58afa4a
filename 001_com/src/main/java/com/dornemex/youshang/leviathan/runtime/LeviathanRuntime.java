/*
 * Turns OQL queries and JSON entity data into SQL run through iBatis, keeping one EntitySpace per
 * entity class. For each new request a space generates SQL with the KSQL SQLProvider and wraps it
 * in an iBatis config document whose namespace is the entity class name. It parses that document
 * into the shared XmlParserState so the statement can later be looked up by id, and caches the
 * resulting ExecutePlan. Queries run through IbatisUtils.executeQuery, and each row becomes a
 * JSONObject keyed by select-item alias; inserts go through the SqlMapClientTemplate. One lazily
 * created instance is reached through getRuntime().
 */
package com.dornemex.youshang.leviathan.runtime;

import com.ibatis.common.xml.NodeletException;
import com.ibatis.sqlmap.engine.builder.xml.SqlMapParser;
import com.ibatis.sqlmap.engine.builder.xml.XmlParserState;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.dornemex.youshang.Env;
import com.dornemex.youshang.json.JSONArray;
import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.codegen.ibatis.InsertSQLFormatter;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigDocument;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigInsert;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigSelect;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.OQLExprUtils;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLInsertStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;
import com.dornemex.youshang.util.IbatisUtils;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

public class LeviathanRuntime {
	private static final Log LOG = LogFactory.getLog(LeviathanRuntime.class);

	/**
	 * Holds the generated plans for one entity class. Insert plans are keyed by the literal
	 * "addNew" and query plans by the adjusted OQL text; statementIdSeed numbers query statements
	 * 0, 1, 2 and so on within the entity's namespace.
	 */
	public class EntitySpace {
		protected final Class<?> entity;
		protected final AtomicInteger statementIdSeed = new AtomicInteger(0);
		protected final ConcurrentMap<String, ExecutePlan<?>> plans = new ConcurrentHashMap<String, ExecutePlan<?>>();

		public EntitySpace(Class<?> entity) {
			this.entity = entity;
		}

		public Class<?> getEntity() {
			return entity;
		}
		
		/**
		 * 添加实体
		 * @param session
		 * @param parameterObject 对象的json 表示。
		 */
		public void addNew(SessionScope session, Map<String, Object> parameterObject) throws Exception {
			ExecutePlan<OQLInsertStatement> plan = getAddNewPlan();
			// Adds the current database id to the caller's map under "dbid", matching the dbid
			// entry that createAddNewFormatter puts in the INSERT; the map is changed in place.
			parameterObject.put("dbid", Env.getContext().getDatabaseId());
			sqlClientTemplate.insert(plan.getStatementId(), parameterObject);
		}

		/**
		 * Synchronized, so concurrent callers do not generate and parse the insert statement twice
		 * for the same space.
		 */
		public synchronized ExecutePlan<OQLInsertStatement> getAddNewPlan() throws Exception {
			String request = "addNew";
			@SuppressWarnings("unchecked")
			ExecutePlan<OQLInsertStatement> plan = (ExecutePlan<OQLInsertStatement>) plans
					.get(request);
			if (plan == null) {
				InsertSQLFormatter formatter = createAddNewFormatter();

				IbatisConfigInsert insertElement = new IbatisConfigInsert();
				insertElement.setSql(formatter.getSql());
				insertElement.setId(request);
				IbatisConfigDocument document = new IbatisConfigDocument();
				document.addSql(insertElement);
				document.setNamespace(entity.getName());

				// 解析配置文件
				ibatisParser.parse(new StringReader(document.toString()));

				// The statement id is the namespace plus the request, e.g. com.example.Foo.addNew
				// for entity com.example.Foo. Re-reading the map returns the plan that is actually
				// stored.
				plan = new ExecutePlan<OQLInsertStatement>(formatter.getInsertStatment(), document.getNamespace() + "." + request);
				plans.putIfAbsent(request, plan);
				plan = (ExecutePlan<OQLInsertStatement>) plans.get(request);

				if (LOG.isDebugEnabled()) {
					LOG.debug("generate " + entity.getName() + "%addNew Plan");
				}
			}
			return plan;
		}

		/**
		 * 添加实体的INSERT：dbid及每个简单字段
		 */
		protected InsertSQLFormatter createAddNewFormatter() {
			// The INSERT lists dbid first, then one entry per field returned by
			// MetadataUtils.getSimpleFields, each pairing OQL.ident_ with OQL.variant_ for the
			// same name or field.
			InsertSQLFormatter formatter = getSQLProvider().createInsertSQLFormatter(entity, "");
			formatter.addEntry(OQL.ident_("dbid"), OQL.variant_("dbid"));
			for (Field field : MetadataUtils.getSimpleFields(entity)) {
				formatter.addEntry(OQL.ident_(field), OQL.variant_(field));
			}
			formatter.generateInternal();
			return formatter;
		}

		public Object find(DataSource dataSource, String oql) {
			return find(dataSource, oql, new HashMap<String, Object>(1));
		}

		public JSONObject find(DataSource dataSource, String oql, Map<String, Object> parameterObject) {
			// The cast assumes parseQueryStatement returns a select. The WHERE clause is rewritten
			// by OQLExprUtils.parameterize against the parameter map before the plan is looked up.
			OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);
			select.setWhere(OQLExprUtils.parameterize(select.getWhere(), parameterObject));
			return find(dataSource, select, parameterObject);
		}

		public JSONArray findList(DataSource dataSource, String oql, Map<String, Object> parameterObject) {
			OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);
			select.setWhere(OQLExprUtils.parameterize(select.getWhere(), parameterObject));
			return findList(dataSource, select, parameterObject);
		}

		/**
		 * 查询单个对象，结果多于一条时抛出异常，没有结果时返回null
		 * 
		 * @param select
		 * @return
		 */
		public JSONObject find(DataSource dataSource, OQLSelectStatement select, Map<String, Object> parameterObject) {
			// Adjusting before toString puts the defaulted columns and aliases into the text that
			// serves as both the plan cache key and the error message.
			adjustSelect(select);
			String oql = select.toString();
			try {
				ExecutePlan<OQLSelectStatement> plan = createPlanForAdHocQuery(select, oql);
				JSONArray jsonArray = executeQuery(dataSource, plan, parameterObject);
				// More than one row is an error and no row yields null. The
				// LeviathanRuntimeException thrown here passes through the first catch unwrapped,
				// while any other exception is wrapped with the entity name and query text.
				if (jsonArray.size() > 1) {
					throw new LeviathanRuntimeException("many value");
				}
				if (jsonArray.size() == 0) {
					return null;
				}
				return jsonArray.getJSONObject(0);
			} catch (LeviathanRuntimeException e) {
				throw e;
			} catch (Exception ex) {
				throw new LeviathanRuntimeException("find '" + entity.getName()
						+ "' eror, query : " + oql, ex);
			}
		}

		public JSONArray findList(DataSource dataSource, OQLSelectStatement select, Map<String, Object> parameterObject) {
			adjustSelect(select);
			String oql = select.toString();
			try {
				ExecutePlan<OQLSelectStatement> plan = createPlanForAdHocQuery(select, oql);
				return executeQuery(dataSource, plan, parameterObject);
			} catch (LeviathanRuntimeException e) {
				throw e;
			} catch (Exception ex) {
				throw new LeviathanRuntimeException("find '" + entity.getName()
						+ "' eror, query : " + oql, ex);
			}
		}

		/**
		 * 调整select，添加需要的默认项。
		 * 
		 * @param select
		 */
		private void adjustSelect(OQLSelectStatement select) {
			// An empty select list is filled from OQL.all_column_ for the entity. Otherwise each
			// item without an alias gets its expression text as alias, e.g. item a.name gets alias
			// "a.name", which later becomes the JSON key.
			if (select.getSelectList().size() == 0) {
				select.getSelectList().addAll(OQL.all_column_(entity, true));
			} else {
				for (OQLSelectStatement.SelectItem item : select.getSelectList()) {
					if (item.getAlias() == null) {
						item.setAlias(item.getExpr().toString());
					}
				}
			}
		}

		private JSONArray executeQuery(DataSource dataSource, final ExecutePlan<OQLSelectStatement> plan, Map<String, Object> parameterObject) throws SQLException {
			final JSONArray jsonArray = new JSONArray();
			IbatisUtils.ResultSetHandler resultSetHandler = new IbatisUtils.ResultSetHandler() {

				@Override
				public void handleResultSet(ResultSet rs) throws SQLException {
					while (rs.next()) {
						JSONObject json = new JSONObject();

						// The select list is read from the plan's statement, the one the formatter
						// produced the SQL from, so item i lines up with result column i + 1 (JDBC
						// columns start at 1).
						OQLSelectStatement select = plan.getOqlStatement();
						for (int i = 0; i < select.getSelectList().size(); i++) {
							OQLSelectStatement.SelectItem item = select.getSelectList().get(i);
							String alias = item.getAlias();
							// An empty alias falls back to the expression text so every column
							// still gets a key in the row's JSON object.
							if (StringUtils.isEmpty(alias)) {
								alias = item.getExpr().toString();
							}
							Object value = rs.getObject(i + 1);
							json.put(alias, value);
						}
						jsonArray.add(json);
					}
				}
			};

			// The statement was registered when the plan's config document was parsed, so it is
			// found under the plan's namespaced id.
			MappedStatement ibatisStatement = state.getConfig().getClient().getMappedStatement(plan.getStatementId());

			IbatisUtils.executeQuery(ibatisStatement, dataSource, parameterObject, resultSetHandler);
			return jsonArray;
		}

		private ExecutePlan<OQLSelectStatement> createPlanForAdHocQuery(OQLSelectStatement select, String oql) throws NodeletException {
			// There is no lock here, so concurrent callers with the same new query can each build
			// and register a statement under its own id. putIfAbsent followed by the re-read makes
			// all of them use the plan stored first.
			ExecutePlan<OQLSelectStatement> plan = (ExecutePlan<OQLSelectStatement>) plans.get(oql);
			if (plan == null) {
				// Ids come from the per-space counter, so the third new query for entity
				// com.example.Foo is registered as com.example.Foo.2.
				String sqlId = Integer.toString(statementIdSeed.getAndIncrement());
				SelectSQLFormater formater = getSQLProvider().createSelectSQLFormatter(entity, select, "");
				formater.ajustAndValidate();
				formater.generateInternal();
				String sql = formater.getSql();

				IbatisConfigSelect selectElement = new IbatisConfigSelect();
				selectElement.setId(sqlId);
				selectElement.setSql(sql);
				selectElement.setResultClass(JSONObject.class.getName());
				IbatisConfigDocument document = new IbatisConfigDocument();
				document.addSql(selectElement);
				document.setNamespace(entity.getName());

				// 解析配置文件
				ibatisParser.parse(new StringReader(document.toString()));

				plan = new ExecutePlan<OQLSelectStatement>(formater.getStatement(), document.getNamespace() + "." + sqlId);
				plans.putIfAbsent(oql, plan);
				plan = (ExecutePlan<OQLSelectStatement>) plans.get(oql);
			}
			return plan;
		}
	}

	/**
	 * One EntitySpace per entity class, created on first request by getEntitySpace.
	 */
	private final ConcurrentMap<Class<?>, EntitySpace> entitySpaces = new ConcurrentHashMap<Class<?>, EntitySpace>();
	protected final XmlParserState state;
	protected final SqlMapParser ibatisParser;
	protected DataSource dataSource;
	protected SqlMapClientTemplate sqlClientTemplate;

	/**
	 * Statement namespaces are enabled, so every entity's statement ids are prefixed with its
	 * class name. The data source comes from the "dataSource" bean and is given to both the parser
	 * state and the insert template.
	 */
	public LeviathanRuntime() {
		state = new XmlParserState();
		state.setUseStatementNamespaces(true);
		ibatisParser = new SqlMapParser(state);
		dataSource = (DataSource) Env.getBean("dataSource");
		state.setDataSource(dataSource);
		sqlClientTemplate = new SqlMapClientTemplate(dataSource, state.getConfig().getClient());
	}

	public EntitySpace getEntitySpace(Class<?> entity) {
		EntitySpace space = entitySpaces.get(entity);
		if (space == null) {
			// putIfAbsent followed by get makes concurrent first callers share one space; a losing
			// thread's new instance is discarded.
			entitySpaces.putIfAbsent(entity, new EntitySpace(entity));
			space = entitySpaces.get(entity);
		}
		return space;
	}

	public void addNew(Class<?> entity, List<JSONObject> objects) {
		if (objects.size() == 0) {
			return;
		}
		addNew(entity, objects.toArray(new JSONObject[objects.size()]));
	}
	
	public SQLProvider getSQLProvider(){
		return SQLProvider.getProvider(DbType.KSQL);
	}
	
	/**
	 * Returns immediately when there are no objects; otherwise each object is inserted in turn
	 * through the entity's space, whose insert plan is built on first use. Failures other than
	 * LeviathanRuntimeException are wrapped with the entity name.
	 */
	public <T> void addNew(Class<T> entity, JSONObject ... objects){
		try{
			if(objects.length == 0){
				return;
			}
			EntitySpace space = getEntitySpace(entity);
			InsertSQLFormatter insertFormatter =  getSQLProvider().createInsertSQLFormatter(entity, "");
			insertFormatter.generateInternal();
			insertFormatter.getSql();
			getInsertSql(entity);
			
			SessionScope session = null;
			for(JSONObject object : objects){
				space.addNew(session, object);
			}
		}catch(LeviathanRuntimeException ex){
			throw ex;
		}catch(Exception ex){
			throw new LeviathanRuntimeException("addNew error, entity '" + entity.getName() + "'", ex);
		}
	}
	
	/**
	 * Builds a fresh formatter on every call, so the SQL is regenerated rather than read from the
	 * cached plan.
	 */
	public String getInsertSql(Class<?> entity) {
		return getEntitySpace(entity).createAddNewFormatter().getSql();
	}

	public SqlMapClientImpl getSqlMapClient() {
		return state.getConfig().getClient();
	}

	public SqlMapParser getIbatisParser() {
		return ibatisParser;
	}

	public DataSource getDataSource() {
		return dataSource;
	}
	
	/**
	 * Updates both the template that runs inserts and the field returned by getDataSource.
	 */
	public void setDataSource(DataSource dataSource) {
		this.sqlClientTemplate.setDataSource(dataSource);
		this.dataSource = dataSource;
	}

	/**
	 * Holder class: the runtime is created the first time getRuntime touches it, and class
	 * initialization ensures that happens once.
	 */
	private static final class InternalResource {
		public static final LeviathanRuntime runtime = new LeviathanRuntime();
	}

	public static final LeviathanRuntime getRuntime() {
		return InternalResource.runtime;
	}
}

/*
 * Derives code-generation names and metadata from annotated entity classes by reflection: Spring
 * bean names, service and DAO class and method names, iBatis namespaces and statement ids, table
 * and column names, key and relationship fields, and query OQL text. Most lookups read one
 * annotation after another in a fixed order and fall back to a name built from the simple class or
 * field name. Slave entities are redirected to their master for service, DAO and namespace names,
 * while the field and method collectors also recurse into the slaves an entity lists and
 * concatenate the results. The class keeps two pieces of static state: a HashMap cache behind
 * getEntityList and a ThreadLocal that getAssistanceEntity consults first. Per-entity side files,
 * an XML file and a JS file next to the class, are read through JavaSourceUtils to resolve OQL
 * references and initial data.
 */
package com.dornemex.youshang.leviathan.utils;

import com.dornemex.youshang.json.JSONArray;
import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.CONSTANTS;
import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.Comment;
import com.dornemex.youshang.leviathan.annotation.JSONSupport;
import com.dornemex.youshang.leviathan.annotation.behavior.field.DeleteByField;
import com.dornemex.youshang.leviathan.annotation.behavior.field.FindByField;
import com.dornemex.youshang.leviathan.annotation.behavior.field.FindCountByField;
import com.dornemex.youshang.leviathan.annotation.behavior.field.FindExistByField;
import com.dornemex.youshang.leviathan.annotation.behavior.field.FindListByField;
import com.dornemex.youshang.leviathan.annotation.behavior.method.CountQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.DataQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.DeleteMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ExistQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.FindListMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ObjectListQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ObjectQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ServiceMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.UpdateMethod;
import com.dornemex.youshang.leviathan.annotation.config.Ibatis;
import com.dornemex.youshang.leviathan.annotation.config.Spring;
import com.dornemex.youshang.leviathan.annotation.model.AssistanceField;
import com.dornemex.youshang.leviathan.annotation.model.CascadeType;
import com.dornemex.youshang.leviathan.annotation.model.Column;
import com.dornemex.youshang.leviathan.annotation.model.Entity;
import com.dornemex.youshang.leviathan.annotation.model.EntityIbatisConfig;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.annotation.model.KeyField;
import com.dornemex.youshang.leviathan.annotation.model.ManyToManyField;
import com.dornemex.youshang.leviathan.annotation.model.MappingField;
import com.dornemex.youshang.leviathan.annotation.model.OneToManyField;
import com.dornemex.youshang.leviathan.annotation.model.RelationshipEntity;
import com.dornemex.youshang.leviathan.annotation.model.SlaveEntity;
import com.dornemex.youshang.leviathan.annotation.model.Table;
import com.dornemex.youshang.leviathan.annotation.model.TreeEntity;
import com.dornemex.youshang.leviathan.annotation.model.UniqueField;
import com.dornemex.youshang.leviathan.annotation.ui.F7;
import com.dornemex.youshang.leviathan.annotation.ui.Label;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLFormaterUtils;
import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.JavaSourceUtils;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnnotation;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaField;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.engin.JavaScriptEngin;
import com.dornemex.youshang.leviathan.domain.javascript.parser.JavaExprParser;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAnnotationExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;
import com.dornemex.youshang.leviathan.runtime.LeviathanRuntime;
import com.dornemex.youshang.leviathan.runtime.LeviathanRuntimeException;
import com.dornemex.youshang.uid.UIDUtils;
import com.dornemex.youshang.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MetadataUtils {
	/**
	 * A slave entity is swapped for its master first, so a master and its slaves share one service
	 * bean. An explicit Spring name wins; otherwise the lowercased simple name is used, e.g.
	 * OrderBill with no Spring name gives "orderbill-service".
	 */
	public static String getSpringServiceBeanName(Class<?> entity) {
		SlaveEntity annotation = entity
				.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			entity = annotation.master();
		}
		String springBeanName = null;
		Spring springAnno = entity.getAnnotation(Spring.class);
		if (springAnno != null) {
			springBeanName = springAnno.name();
		}
		// Both null and empty fall back to the class name; a name made only of spaces is kept as
		// given.
		if ((springBeanName == null) || (springBeanName.length() == 0)) {
			// The located Java file is not used; the only visible effect is that a failed lookup
			// stops the derivation, rethrown as CodeGenException.
			try {
				JavaSourceUtils.getJavaFile(entity);
			} catch (Exception e) {
				throw new CodeGenException(e.getMessage(), e);
			}
			springBeanName = entity.getSimpleName().toLowerCase();
		}
		return springBeanName + "-service";
	}

	/**
	 * Walks from the entity towards Object, remembering the latest concrete class passed. When the
	 * field turns up among a class's declared fields, that remembered class is returned, so a
	 * field from an abstract base is credited to the nearest concrete class below it. Example: C
	 * (concrete) extends B (abstract) extends A (abstract); a field declared in A yields C. If the
	 * entity itself is abstract and declares the field, the result is null.
	 */
	public static Class<?> getDeclareEntity(Class<?> entity, Field field) {
		Class<?> declareEntity = null;
		Class<?> superEntity = entity;
		while (!Object.class.equals(superEntity)) {
			if (!Modifier.isAbstract(superEntity.getModifiers())) {
				declareEntity = superEntity;
			}
			for (Field item : superEntity.getDeclaredFields()) {
				if (item.equals(field)) {
					return declareEntity;
				}
			}
			superEntity = superEntity.getSuperclass();
		}
		throw new CodeGenException("entity not found, " + field);
	}

	/**
	 * Same walk as the field variant, but for methods. Requiring a concrete start class means the
	 * first loop pass always sets declareEntity, so a found method never yields null.
	 */
	public static Class<?> getDeclareEntity(Class<?> entity, Method method) {
		Validate.isTrue(!Modifier.isAbstract(entity.getModifiers()));
		Class<?> declareEntity = null;
		Class<?> superEntity = entity;
		while (!Object.class.equals(superEntity)) {
			if (!Modifier.isAbstract(superEntity.getModifiers())) {
				declareEntity = superEntity;
			}
			for (Method item : superEntity.getDeclaredMethods()) {
				if (item.equals(method)) {
					return declareEntity;
				}
			}
			superEntity = superEntity.getSuperclass();
		}
		throw new CodeGenException("entity not found, " + method);
	}

	/**
	 * Skips abstract ancestors and returns the first concrete one. Returns null when only abstract
	 * classes lie between the entity and Object.
	 */
	public static Class<?> getSuperEntity(Class<?> entity) {
		Validate.isTrue(!Modifier.isAbstract(entity.getModifiers()));
		Class<?> superEntity = entity.getSuperclass();
		while (!Object.class.equals(superEntity)) {
			if (!Modifier.isAbstract(superEntity.getModifiers())) {
				return superEntity;
			}
			superEntity = superEntity.getSuperclass();
		}
		return null;
	}

	/**
	 * Unlike the service name, there is no slave-to-master redirect and no source lookup: Customer
	 * gives "customer-dao", and a slave gets its own DAO bean name.
	 */
	public static String getSpringDaoBeanName(Class<?> clazz) {
		String springBeanName = null;
		Spring annotation = clazz.getAnnotation(Spring.class);
		if (annotation != null) {
			springBeanName = annotation.name();
		}
		if ((springBeanName == null) || (springBeanName.length() == 0)) {
			springBeanName = clazz.getSimpleName().toLowerCase();
		}
		return springBeanName + "-dao";
	}

	/**
	 * Recurses through the master chain, so a slave of a slave ends up with the top master's name,
	 * e.g. "OrderService".
	 */
	public static String getServiceClassName(Class<?> clazz) {
		SlaveEntity annotation = clazz
				.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			return getServiceClassName(annotation.master());
		}
		return clazz.getSimpleName() + "Service";
	}

	public static String getDaoClassName(Class<?> clazz) {
		SlaveEntity annotation = clazz
				.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			return getDaoClassName(annotation.master());
		}
		return clazz.getSimpleName() + "Dao";
	}

	/**
	 * Returns the part of a slave's simple name after its master's name. With master Order and
	 * slave OrderEntry the result is "Entry". It is empty for non-slaves and for slaves whose name
	 * does not start with the master's name. It is used to keep generated names of master and
	 * slaves apart.
	 */
	public static String getPrefix(Class<?> clazz) {
		SlaveEntity annotation = clazz
				.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			Class<?> master = annotation.master();
			if (clazz.getSimpleName().startsWith(master.getSimpleName())) {
				return clazz.getSimpleName().substring(
						master.getSimpleName().length());
			}
		}
		return "";
	}

	/**
	 * Builds "find" + prefix + "By" + capitalised field name: a field sku on OrderEntry gives
	 * "findEntryBySku", and on Order itself "findBySku". The sibling builders below differ only in
	 * the middle word.
	 */
	public static String getFindByServiceMethodName(Class<?> entity, Field field) {
		return "find" + getPrefix(entity) + "By" + getFormalName(field);
	}

	public static String getFindCountByServiceMethodName(Class<?> entity,
			Field field) {
		return "find" + getPrefix(entity) + "CountBy" + getFormalName(field);
	}

	public static String getFindExistByServiceMethodName(Class<?> entity,
			Field field) {
		return "find" + getPrefix(entity) + "ExistBy" + getFormalName(field);
	}

	public static String getFindListByServiceMethodName(Class<?> entity,
			Field field) {
		return "find" + getPrefix(entity) + "ListBy" + getFormalName(field);
	}

	public static String getDeleteByServiceMethodName(Class<?> entity,
			Field field) {
		return "delete" + getPrefix(entity) + "By" + getFormalName(field);
	}

	/**
	 * DAO method names reuse the service names, so service, DAO and SQL map use the same
	 * identifier for each generated query.
	 */
	public static String getFindByDaoMethodName(Class<?> entity, Field field) {
		return getFindByServiceMethodName(entity, field);
	}

	public static String getFindCountByDaoMethodName(Class<?> entity,
			Field field) {
		return getFindCountByServiceMethodName(entity, field);
	}

	public static String getFindExistByDaoMethodName(Class<?> entity,
			Field field) {
		return getFindExistByServiceMethodName(entity, field);
	}

	public static String getFindListByDaoMethodName(Class<?> entity,
			Field field) {
		return getFindListByServiceMethodName(entity, field);
	}

	public static String getDeleteByDaoMethodName(Class<?> entity, Field field) {
		return getDeleteByServiceMethodName(entity, field);
	}

	/**
	 * iBatis statement names are likewise the service method names, so a DAO method and its SQL
	 * statement share one id.
	 */
	public static String getFindByDaoIbatisSqlName(Class<?> entity, Field field) {
		return getFindByServiceMethodName(entity, field);
	}

	public static String getFindCountByDaoIbatisSqlName(Class<?> entity,
			Field field) {
		return getFindCountByServiceMethodName(entity, field);
	}

	public static String getFindExistByDaoIbatisSqlName(Class<?> entity,
			Field field) {
		return getFindExistByServiceMethodName(entity, field);
	}

	public static String getFindListByDaoIbatisSqlName(Class<?> entity,
			Field field) {
		return getFindListByServiceMethodName(entity, field);
	}

	public static String getDeleteByDaoIbatisSqlName(Class<?> entity,
			Field field) {
		return getDeleteByServiceMethodName(entity, field);
	}

	/**
	 * A present Ibatis annotation is returned as is, even when its namespace is empty. Otherwise
	 * the master's simple name is used, so slave statements live in the master's namespace.
	 */
	public static String getIbatisNamespace(Class<?> clazz) {
		Class<?> entityClass = clazz;
		SlaveEntity annotation = entityClass
				.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			entityClass = annotation.master();
		}
		Ibatis ibatisAnno = entityClass.getAnnotation(Ibatis.class);
		if (ibatisAnno != null) {
			return ibatisAnno.namespace();
		}
		return entityClass.getSimpleName();
	}

	/**
	 * Example: slave OrderEntry under master Order with no Ibatis annotation gives
	 * "Order.insertEntry"; Order itself gives "Order.insert".
	 */
	public static String getInsertIbatisSqlName(Class<?> clazz) {
		return getIbatisNamespace(clazz) + ".insert" + getPrefix(clazz);
	}

	public static String getUpdateIbatisSqlName(Class<?> clazz) {
		return getIbatisNamespace(clazz) + ".update" + getPrefix(clazz);
	}

	/**
	 * Only Entity and TreeEntity count; SlaveEntity and RelationshipEntity classes are not
	 * entities here.
	 */
	public static boolean isEntity(Class<?> clazz) {
		if (clazz.getAnnotation(Entity.class) != null) {
			return true;
		}
		if (clazz.getAnnotation(TreeEntity.class) != null) {
			return true;
		}
		return false;
	}

	public static boolean isSlaveEntity(Class<?> clazz) {
		return clazz.getAnnotation(SlaveEntity.class) != null;
	}

	/**
	 * Collects fields, including inherited ones, that get a generated find-by method, then appends
	 * the same for each slave listed on an Entity annotation (TreeEntity slaves are not visited).
	 * A HashSet removes duplicates, so the list order within one class is not fixed. Each
	 * FieldInfo pairs the field with the class being scanned, which for an inherited field is the
	 * subclass, not the declaring class.
	 */
	public static List<FieldInfo> getFindByFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<FieldInfo> list = new ArrayList<FieldInfo>();
		Set<Field> fields = new HashSet<Field>();
		Set<String> defaultSupports = new HashSet<String>();
		defaultSupports.add("id");
		defaultSupports.add("number");
		for (Field field : getFields(clazz)) {
			// Checks in order: FindByField, KeyField.findBy, UniqueField.findBy, then the default
			// names. A KeyField with findBy false still falls through, so a key field named "id"
			// is included by name anyway.
			if (field.getAnnotation(FindByField.class) != null) {
				fields.add(field);
			} else {
				KeyField annotation = field
						.getAnnotation(KeyField.class);
				UniqueField uniqueAnno;
				if ((annotation != null) && (annotation.findBy())) {
					fields.add(field);
				} else if (((uniqueAnno = field
						.getAnnotation(UniqueField.class)) != null)
						&& (uniqueAnno.findBy())) {
					fields.add(field);
				} else if (defaultSupports.contains(field.getName())) {
					fields.add(field);
				}
			}
		}
		for (Field field : fields) {
			list.add(new FieldInfo(field, clazz));
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				list.addAll(getFindByFields(slave));
			}
		}
		return list;
	}

	/**
	 * Same selection as getFindByFields with an extra step: after KeyField and UniqueField, the
	 * model Field annotation's findExistBy is checked before the default names "id" and "number".
	 */
	public static List<FieldInfo> getFindExistByFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<FieldInfo> list = new ArrayList<FieldInfo>();
		Set<Field> fields = new HashSet<Field>();
		Set<String> defaultSupports = new HashSet<String>();
		defaultSupports.add("id");
		defaultSupports.add("number");
		for (Field field : getFields(clazz)) {
			if (field.getAnnotation(FindExistByField.class) != null) {
				fields.add(field);
			} else {
				KeyField annotation = field
						.getAnnotation(KeyField.class);
				UniqueField uniqueAnno;
				if ((annotation != null) && (annotation.findExistBy())) {
					fields.add(field);
				} else if (((uniqueAnno = field
						.getAnnotation(UniqueField.class)) != null)
						&& (uniqueAnno.findExistBy())) {
					fields.add(field);
				} else {
					com.dornemex.youshang.leviathan.annotation.model.Field fieldAnno = field
							.getAnnotation(com.dornemex.youshang.leviathan.annotation.model.Field.class);
					if ((fieldAnno != null)
							&& (fieldAnno.findExistBy())) {
						fields.add(field);
					} else if (defaultSupports.contains(field.getName())) {
						fields.add(field);
					}
				}
			}
		}
		for (Field field : fields) {
			list.add(new FieldInfo(field, clazz));
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				list.addAll(getFindExistByFields(slave));
			}
		}
		return list;
	}

	/**
	 * Only fields declared directly on the class are scanned, not inherited ones. The default-name
	 * set stays empty, so only FindCountByField, Field.findCountBy or ForeignKeyField.findCountBy
	 * select a field.
	 */
	public static List<FieldInfo> getFindCountByFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<FieldInfo> list = new ArrayList<FieldInfo>();
		Set<Field> fields = new HashSet<Field>();
		Set<String> defaultSupports = new HashSet<String>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.getAnnotation(FindCountByField.class) != null) {
				fields.add(field);
			} else {
				com.dornemex.youshang.leviathan.annotation.model.Field annotation = field
						.getAnnotation(com.dornemex.youshang.leviathan.annotation.model.Field.class);
				if ((annotation != null)
						&& (annotation.findCountBy())) {
					fields.add(field);
				} else {
					ForeignKeyField fkAnno = field
							.getAnnotation(ForeignKeyField.class);
					if ((fkAnno != null) && (fkAnno.findCountBy())) {
						fields.add(field);
					} else if (defaultSupports.contains(field.getName())) {
						fields.add(field);
					}
				}
			}
		}
		for (Field field : fields) {
			list.add(new FieldInfo(field, clazz));
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				list.addAll(getFindCountByFields(slave));
			}
		}
		return list;
	}

	/**
	 * Scans getCurrentEntityFields, meaning the class and its abstract ancestors with collection
	 * relationship fields removed and the key field forced in. The chain runs DeleteByField,
	 * KeyField, UniqueField, model Field and ForeignKeyField deleteBy flags, then the default
	 * names "id" and "number". Slaves are appended recursively.
	 */
	public static List<FieldInfo> getDeleteByFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<FieldInfo> list = new ArrayList<FieldInfo>();
		Set<Field> fields = new HashSet<Field>();
		Set<String> defaultSupports = new HashSet<String>();
		defaultSupports.add("id");
		defaultSupports.add("number");
		for (Field field : getCurrentEntityFields(clazz)) {
			if (field.getAnnotation(DeleteByField.class) != null) {
				fields.add(field);
			} else {
				KeyField annotation = field
						.getAnnotation(KeyField.class);
				UniqueField uniqueAnno;
				if ((annotation != null) && (annotation.deleteBy())) {
					fields.add(field);
				} else if (((uniqueAnno = field
						.getAnnotation(UniqueField.class)) != null)
						&& (uniqueAnno.deleteBy())) {
					fields.add(field);
				} else {
					com.dornemex.youshang.leviathan.annotation.model.Field fieldAnno = field
							.getAnnotation(com.dornemex.youshang.leviathan.annotation.model.Field.class);
					if ((fieldAnno != null)
							&& (fieldAnno.deleteBy())) {
						fields.add(field);
					} else {
						ForeignKeyField fkAnno = field
								.getAnnotation(ForeignKeyField.class);
						if ((fkAnno != null) && (fkAnno.deleteBy())) {
							fields.add(field);
						} else if (defaultSupports.contains(field.getName())) {
							fields.add(field);
						} else if (defaultSupports.contains(field.getName())) {
							fields.add(field);
						}
					}
				}
			}
		}
		for (Field field : fields) {
			list.add(new FieldInfo(field, clazz));
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				list.addAll(getDeleteByFields(slave));
			}
		}
		return list;
	}

	/**
	 * Annotation attribute values are never null, so the first of Table, Entity, TreeEntity,
	 * SlaveEntity and RelationshipEntity that is present decides. If its table value is blank, the
	 * default applies, e.g. Customer gives "T_CUSTOMER".
	 */
	public static String getTableName(Class<?> clazz) {
		String tableName = null;
		Table table = clazz.getAnnotation(Table.class);
		if (table != null) {
			tableName = table.name();
		}
		if (tableName == null) {
			Entity annotation = clazz.getAnnotation(Entity.class);
			if (annotation != null) {
				tableName = annotation.table();
			}
		}
		if (tableName == null) {
			TreeEntity annotation = clazz
					.getAnnotation(TreeEntity.class);
			if (annotation != null) {
				tableName = annotation.table();
			}
		}
		if (tableName == null) {
			SlaveEntity annotation = clazz
					.getAnnotation(SlaveEntity.class);
			if (annotation != null) {
				tableName = annotation.table();
			}
		}
		if (tableName == null) {
			RelationshipEntity annotation = clazz
					.getAnnotation(RelationshipEntity.class);
			if (annotation != null) {
				tableName = annotation.table();
			}
		}
		if (StringUtils.isNotBlank(tableName)) {
			return tableName;
		}
		return "T_" + clazz.getSimpleName().toUpperCase();
	}

	/**
	 * Inherited fields count too. Fields are selected only by FindListByField or
	 * ForeignKeyField.findListBy, because the default-name set is empty.
	 */
	public static List<FieldInfo> getFindListByFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<FieldInfo> list = new ArrayList<FieldInfo>();
		Set<Field> fields = new HashSet<Field>();
		Set<String> defaultSupports = new HashSet<String>();
		for (Field field : getFields(clazz)) {
			if (field.getAnnotation(FindListByField.class) != null) {
				fields.add(field);
			} else {
				ForeignKeyField annotation = field
						.getAnnotation(ForeignKeyField.class);
				if ((annotation != null) && (annotation.findListBy())) {
					fields.add(field);
				} else if (defaultSupports.contains(field.getName())) {
					fields.add(field);
				}
			}
		}
		for (Field field : fields) {
			list.add(new FieldInfo(field, clazz));
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				list.addAll(getFindListByFields(slave));
			}
		}
		return list;
	}

	/**
	 * Returns ManyToMany fields of the class, its ancestors and its Entity slaves. A set removes
	 * duplicates, so the order is not fixed.
	 */
	public static List<Field> getRelationshipFields(Class<?> clazz) {
		Validate.notNull(clazz);
		Set<Field> fields = new HashSet<Field>();
		Set<String> defaultSupports = new HashSet<String>();
		for (Field field : getFields(clazz)) {
			if (field.getAnnotation(ManyToManyField.class) != null) {
				fields.add(field);
			} else if (defaultSupports.contains(field.getName())) {
				fields.add(field);
			}
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				fields.addAll(getRelationshipFields(slave));
			}
		}
		return new ArrayList<Field>(fields);
	}

	/**
	 * Only methods declared on the class itself and on its slaves are considered; inherited
	 * methods are not.
	 */
	public static List<Method> getFindListMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		Set<Method> methods = new HashSet<Method>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(FindListMethod.class) != null) {
				methods.add(method);
			}
		}
		Entity entity = clazz
				.getAnnotation(Entity.class);
		if (entity != null) {
			for (Class<?> slave : entity.slaves()) {
				methods.addAll(getFindListMethods(slave));
			}
		}
		return new ArrayList<Method>(methods);
	}

	/**
	 * Because annotation values are never null, the first present annotation among Comment, Entity
	 * and SlaveEntity supplies the text, even when it is empty. Null is returned only when none is
	 * present.
	 */
	public static String getComment(Class<?> clazz) {
		Validate.notNull(clazz);
		String comment = null;
		Comment annotation = clazz.getAnnotation(Comment.class);
		if (annotation != null) {
			comment = annotation.content();
		}
		if (comment == null) {
			Entity entity = clazz.getAnnotation(Entity.class);
			if (entity != null) {
				comment = entity.comment();
			}
		}
		if (comment == null) {
			SlaveEntity entity = clazz
					.getAnnotation(SlaveEntity.class);
			if (entity != null) {
				comment = entity.comment();
			}
		}
		return comment;
	}

	/**
	 * An explicit Label wins; otherwise the field's comment serves as its label.
	 */
	public static String getLabel(Field field) {
		Label label = field.getAnnotation(Label.class);
		if (label != null) {
			return label.text();
		}
		return getComment(field);
	}

	/**
	 * Takes the first present annotation among Comment, ForeignKeyField, KeyField, UniqueField and
	 * model Field. Without any of them, the comment is looked up by field name in the CONSTANTS
	 * default table, and null is returned if that has no entry.
	 */
	public static String getComment(Field field) {
		Validate.notNull(field);
		String comment = null;
		Comment annotation = field.getAnnotation(Comment.class);
		if (annotation != null) {
			comment = annotation.content();
		}
		if (comment == null) {
			ForeignKeyField fkAnno = field
					.getAnnotation(ForeignKeyField.class);
			if (fkAnno != null) {
				comment = fkAnno.comment();
			}
		}
		if (comment == null) {
			KeyField keyAnno = field.getAnnotation(KeyField.class);
			if (keyAnno != null) {
				comment = keyAnno.comment();
			}
		}
		if (comment == null) {
			UniqueField uniqueAnno = field
					.getAnnotation(UniqueField.class);
			if (uniqueAnno != null) {
				comment = uniqueAnno.comment();
			}
		}
		if (comment == null) {
			com.dornemex.youshang.leviathan.annotation.model.Field fieldAnno = field
					.getAnnotation(com.dornemex.youshang.leviathan.annotation.model.Field.class);
			if (fieldAnno != null) {
				comment = fieldAnno.comment();
			}
		}
		if (comment == null) {
			comment = (String) CONSTANTS.getDefaultComments().get(
					field.getName());
		}
		return comment;
	}

	/**
	 * An explicit Column setting wins; otherwise a column is nullable exactly when isRequired says
	 * the field is optional.
	 */
	public static boolean getColumnNullable(Field field) {
		Column anno = field.getAnnotation(Column.class);
		if (anno != null) {
			return anno.nullable();
		}
		return !isRequired(field);
	}

	/**
	 * Works on the parsed source AST rather than on reflection. The Column "name" argument is cast
	 * to a string literal expression. Without a non-blank name, a boolean-typed field (the type
	 * name is compared case-insensitively) gets "FIS" + upper name, e.g. enabled gives FISENABLED;
	 * any other field gets "F" + upper name, e.g. name gives FNAME.
	 */
	public static String getColumnName(JavaField jfield) {
		String column = null;
		JavaAnnotation anno = jfield
				.getAnnotation(Column.class);
		if (anno != null) {
			JavaAnnotation.Argument arg = anno.getArgument("name");
			if (arg != null) {
				column = ((JavaStringExpr) arg.getValue())
						.getValue();
			}
		}
		if (StringUtils.isNotBlank(column)) {
			return column;
		}
		if ("boolean".equalsIgnoreCase(jfield.getType().getName())) {
			return "FIS" + jfield.getName().toUpperCase();
		}
		return "F" + jfield.getName().toUpperCase();
	}

	/**
	 * A MappingField is followed through its parsed OQL mapping to the target field, recursively,
	 * so a chain of mappings ends at a real column's table. Otherwise the declaring class's table
	 * is used, not that of any subclass.
	 */
	public static String getTableName(Field field) {
		if (field.getAnnotation(MappingField.class) != null) {
			MappingField mappingAnno = field
					.getAnnotation(MappingField.class);
			String mapping = mappingAnno.mapping();
			Field targetField = SQLFormaterUtils.getField(
					field.getDeclaringClass(), OQLParseUtils.parseExpr(mapping));
			return getTableName(targetField);
		}
		return getTableName(field.getDeclaringClass());
	}

	/**
	 * A OneToMany field maps to the column of the key field on this side: the annotation's
	 * keyField if named, else the entity's key. ManyToMany fields have no column and throw. Mapped
	 * fields are followed to their target, as in getTableName(Field).
	 */
	public static String getColumnName(Field field) {
		String column = null;
		if (field.getAnnotation(OneToManyField.class) != null) {
			return getColumnName(getOneToManyKeyField(
					field.getDeclaringClass(),
					field
							.getAnnotation(OneToManyField.class)));
		}
		if (field.getAnnotation(ManyToManyField.class) != null) {
			throw new CodeGenException("Fatal Error.");
		}
		if (field.getAnnotation(ManyToManyField.class) != null) {
			return null;
		}
		if (field.getAnnotation(MappingField.class) != null) {
			MappingField mappingAnno = field
					.getAnnotation(MappingField.class);
			String mapping = mappingAnno.mapping();
			Field targetField = SQLFormaterUtils.getField(
					field.getDeclaringClass(), OQLParseUtils.parseExpr(mapping));
			return getColumnName(targetField);
		}
		// Unlike getTableName(Class), blank values fall through here: the first non-blank of
		// Column, ForeignKeyField, KeyField and model Field column wins. The default naming
		// matches the AST variant, for both boolean and Boolean types.
		Column anno = field.getAnnotation(Column.class);
		if (anno != null) {
			column = anno.name();
		}
		if (StringUtils.isBlank(column)) {
			ForeignKeyField fkAnno = field
					.getAnnotation(ForeignKeyField.class);
			if (fkAnno != null) {
				column = fkAnno.column();
			}
		}
		if (StringUtils.isBlank(column)) {
			KeyField keyAnno = field.getAnnotation(KeyField.class);
			if (keyAnno != null) {
				column = keyAnno.column();
			}
		}
		if (StringUtils.isBlank(column)) {
			com.dornemex.youshang.leviathan.annotation.model.Field fieldAnno = field
					.getAnnotation(com.dornemex.youshang.leviathan.annotation.model.Field.class);
			if (fieldAnno != null) {
				column = fieldAnno.column();
			}
		}
		if (StringUtils.isNotBlank(column)) {
			return column;
		}
		if ((boolean.class.equals(field.getType()))
				|| (Boolean.class.equals(field.getType()))) {
			return "FIS" + field.getName().toUpperCase();
		}
		return "F" + field.getName().toUpperCase();
	}

	/**
	 * Upper-cases only the first character, e.g. "sku" gives "Sku". An empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getFormalName(String fieldName) {
		return fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
	}

	/**
	 * Strips a slave's master prefix, then lower-cases the first letter: OrderEntry under Order
	 * gives "entry", and Customer gives "customer".
	 */
	public static String getVariantName(Class<?> clazz) {
		Validate.notNull(clazz);
		String className = clazz.getSimpleName();
		SlaveEntity annotation = clazz
				.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			if (className.startsWith(annotation.master().getSimpleName())) {
				className = className.substring(
						annotation.master().getSimpleName().length(),
						className.length());
			}
		}
		if (className.length() == 1) {
			return className.toLowerCase();
		}
		return className.substring(0, 1).toLowerCase() + className.substring(1);
	}

	public static String getFormalName(Field field) {
		return getFormalName(field.getName());
	}

	/**
	 * Both boolean and Boolean fields get an "is" getter, e.g. active gives isActive; everything
	 * else gets "get".
	 */
	public static String getGetterMethodName(Field field) {
		Validate.notNull(field);
		if ((boolean.class.equals(field.getType()))
				|| (Boolean.class.equals(field.getType()))) {
			return "is" + getFormalName(field);
		}
		return "get" + getFormalName(field);
	}

	public static String getsetterMethodName(Field field) {
		Validate.notNull(field);
		return "set" + getFormalName(field);
	}

	/**
	 * Loads through the thread's context class loader. A class that cannot be found yields null;
	 * other loading errors propagate.
	 */
	public static Class<?> getEntity(String clazzName) {
		try {
			return Thread.currentThread().getContextClassLoader()
					.loadClass(clazzName);
		} catch (ClassNotFoundException e) {
		}
		return null;
	}

	/**
	 * Searches public methods, inherited ones included, and matches the name case-insensitively.
	 * The first match is returned, so with overloads the choice follows the JVM's unspecified
	 * getMethods order.
	 */
	public static Method getMehotd(Class<?> clazz, String methodName) {
		Validate.notNull(clazz);
		for (Method method : clazz.getMethods()) {
			if (method.getName().equalsIgnoreCase(methodName)) {
				return method;
			}
		}
		if (Object.class.equals(clazz.getSuperclass())) {
			return getMehotd(clazz.getSuperclass(), methodName);
		}
		return null;
	}

	/**
	 * Case-insensitive search of declared fields, any visibility, moving up until the superclass
	 * is Object. Returns null when no class on the way has the field.
	 */
	public static Field getField(Class<?> clazz, String fieldName) {
		Validate.notNull(clazz);
		for (Field field : clazz.getDeclaredFields()) {
			if (field.getName().equalsIgnoreCase(fieldName)) {
				return field;
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			return getField(clazz.getSuperclass(), fieldName);
		}
		return null;
	}

	/**
	 * An explicit keyField name is resolved by getField; otherwise the entity's key field is the
	 * owning side of the one-to-many link.
	 */
	public static Field getOneToManyKeyField(Class<?> clazz,
			OneToManyField onetoManyAnno) {
		if (StringUtils.isNotBlank(onetoManyAnno.keyField())) {
			return getField(clazz, onetoManyAnno.keyField());
		}
		return getKeyField(clazz);
	}

	/**
	 * Without an explicit targetField, returns the first ForeignKeyField on the target type whose
	 * targetType equals this class exactly. A foreign key that points at a superclass does not
	 * match, and null is returned when nothing matches.
	 */
	public static Field getOneToManyTargetField(Class<?> clazz,
			OneToManyField onetoManyAnno) {
		if (StringUtils.isNotBlank(onetoManyAnno.targetField())) {
			return getField(onetoManyAnno.targetType(),
					onetoManyAnno.targetField());
		}
		for (Field field : getFields(onetoManyAnno.targetType())) {
			ForeignKeyField anno = field
					.getAnnotation(ForeignKeyField.class);
			if ((anno != null) && (anno.targetType().equals(clazz))) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Ancestor fields come first, the topmost ancestor leading, then the class's own declared
	 * fields, static ones included. Example: C extends B gives B's fields, then C's. The list is
	 * unmodifiable.
	 */
	public static List<Field> getFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<Field> fields = new ArrayList<Field>();
		if (!Object.class.equals(clazz.getSuperclass())) {
			fields.addAll(getFields(clazz.getSuperclass()));
		}
		for (Field field : clazz.getDeclaredFields()) {
			fields.add(field);
		}
		fields = Collections.unmodifiableList(fields);
		return fields;
	}

	public static List<Field> getOneToManyFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : getFields(clazz)) {
			if (field.getAnnotation(OneToManyField.class) != null) {
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Only OneToMany fields carry a delete action; any other field throws CodeGenException.
	 */
	public static CascadeType getOnDeleteAction(Field field) {
		OneToManyField onetoManyAnno = field
				.getAnnotation(OneToManyField.class);
		if (onetoManyAnno != null) {
			return onetoManyAnno.onDelete();
		}
		throw new CodeGenException("TODO");
	}

	/**
	 * Looks only at fields of this class and its abstract ancestors. A "modifyTime" field must be
	 * a Date, and a field named "modifiedTime" is rejected. Whichever of the two comes first in
	 * field order decides the outcome.
	 */
	public static Field getModifyTimeField(Class<?> clazz) {
		for (Field field : getSimpleFields(clazz)) {
			if (field.getName().equals("modifyTime")) {
				if (!field.getType().equals(Date.class)) {
					throw new CodeGenException("modifyTime's type must be Date");
				}
				return field;
			}
			if (field.getName().equals("modifiedTime")) {
				throw new CodeGenException("不能使用modifiedTime，请用modifyTime");
			}
		}
		return null;
	}

	public static List<Field> getSimpleFields(Class<?> clazz) {
		return getSimpleFields(clazz, false);
	}

	/**
	 * Ancestor fields are added while the superclass is abstract, or at every level when recursion
	 * is true. Example: Order extends abstract AbstractBill, which extends concrete BaseEntity.
	 * Without recursion the result is AbstractBill's and Order's fields; with recursion
	 * BaseEntity's fields are added too. OneToMany and ManyToMany fields are always left out.
	 */
	public static List<Field> getSimpleFields(Class<?> clazz, boolean recursion) {
		Validate.notNull(clazz);
		List<Field> fields = new ArrayList<Field>();
		if ((!Object.class.equals(clazz.getSuperclass()))
				&& ((Modifier.isAbstract(clazz.getSuperclass().getModifiers())) || (recursion))) {
			fields.addAll(getSimpleFields(clazz.getSuperclass(), recursion));
		}
		for (Field field : clazz.getDeclaredFields()) {
			if ((field
					.getAnnotation(ManyToManyField.class) == null)
					&& (field
							.getAnnotation(OneToManyField.class) == null)) {
				fields.add(field);
			}
		}
		fields = Collections.unmodifiableList(fields);
		return fields;
	}

	/**
	 * Same field set as getSimpleFields without recursion, but mutable, because the key field is
	 * prepended when missing. That can happen when the key is declared on a concrete ancestor,
	 * which getKeyField still finds.
	 */
	public static List<Field> getCurrentEntityFields(Class<?> clazz) {
		Validate.notNull(clazz);
		List<Field> fields = new ArrayList<Field>();
		fields = new ArrayList<Field>();
		Class<?> superClass = clazz.getSuperclass();
		if ((!Object.class.equals(superClass))
				&& (Modifier.isAbstract(superClass.getModifiers()))) {
			fields.addAll(getCurrentEntityFields(clazz.getSuperclass()));
		}
		for (Field field : clazz.getDeclaredFields()) {
			if ((field
					.getAnnotation(ManyToManyField.class) == null)
					&& (field
							.getAnnotation(OneToManyField.class) == null)) {
				fields.add(field);
			}
		}
		Field keyField = getKeyField(clazz);
		if ((keyField != null) && (!fields.contains(keyField))) {
			fields.add(0, keyField);
		}
		return fields;
	}

	/**
	 * Gathers DataQueryMethod methods in this order: the class's own, then those of every ancestor
	 * (concrete ones included), then those of each slave. Each MethodInfo records the class at
	 * whose level the method was found. The ancestors' own slaves are visited as well, and nothing
	 * is deduplicated.
	 */
	public static List<MethodInfo> getDataQueryMethods(
			Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(DataQueryMethod.class) != null) {
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getDataQueryMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getDataQueryMethods(slaveEntityClasse));
		}
		return methods;
	}

	/**
	 * The first DeleteMethod whose return type is not primitive int stops the collection with
	 * CodeGenException. Traversal order and pairing follow getDataQueryMethods.
	 */
	public static List<MethodInfo> getDeleteMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(DeleteMethod.class) != null) {
				if (!int.class.equals(method.getReturnType())) {
					throw new CodeGenException(
							"DeleteMethod的返回类型必须为int, " + method.toString());
				}
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getDeleteMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getDeleteMethods(slaveEntityClasse));
		}
		return methods;
	}

	/**
	 * UpdateMethod methods may return primitive int or boolean; any other return type throws at
	 * the first offender.
	 */
	public static List<MethodInfo> getUpdateMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(UpdateMethod.class) != null) {
				if ((!int.class.equals(method.getReturnType()))
						&& (!boolean.class.equals(method.getReturnType())))
					throw new CodeGenException(
							"UpdateMethod的返回类型必须为int或者boolean " + method.toString());
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getUpdateMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getUpdateMethods(slaveEntityClasse));
		}
		return methods;
	}

	/**
	 * Same traversal as the MethodInfo collectors, but returns plain Method objects, losing which
	 * class level each came from.
	 */
	public static List<Method> getServiceMethodMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		List<Method> methods = new ArrayList<Method>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(ServiceMethod.class) != null) {
				methods.add(method);
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getServiceMethodMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getServiceMethodMethods(slaveEntityClasse));
		}
		return methods;
	}

	/**
	 * CountQueryMethod methods must return primitive int; Integer is rejected as well.
	 */
	public static List<MethodInfo> getCountQueryMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(CountQueryMethod.class) != null) {
				if (!int.class.equals(method.getReturnType())) {
					throw new CodeGenException(
							"CountQueryMethod的返回类型必须为int, " + method.toString());
				}
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getCountQueryMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getCountQueryMethods(slaveEntityClasse));
		}
		return methods;
	}

	/**
	 * ExistQueryMethod methods must return primitive boolean.
	 */
	public static List<MethodInfo> getExistQueryMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(ExistQueryMethod.class) != null) {
				if (!boolean.class.equals(method.getReturnType())) {
					throw new CodeGenException(
							"ExistQueryMethod的返回类型必须为boolean, " + method.toString());
				}
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getExistQueryMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getExistQueryMethods(slaveEntityClasse));
		}
		return methods;
	}

	public static List<MethodInfo> getObjectQueryMethods(
			Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(ObjectQueryMethod.class) != null) {
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getObjectQueryMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getObjectQueryMethods(slaveEntityClasse));
		}
		return methods;
	}

	public static List<MethodInfo> getObjectListQueryMethods(Class<?> clazz) {
		Validate.notNull(clazz);
		List<MethodInfo> methods = new ArrayList<MethodInfo>();
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getAnnotation(ObjectListQueryMethod.class) != null) {
				methods.add(new MethodInfo(method, clazz));
			}
		}
		if (!Object.class.equals(clazz.getSuperclass())) {
			methods.addAll(getObjectListQueryMethods(clazz.getSuperclass()));
		}
		for (Class<?> slaveEntityClasse : getSlaveEntities(clazz)) {
			methods.addAll(getObjectListQueryMethods(slaveEntityClasse));
		}
		return methods;
	}

	public static boolean isJSONSupport(Class<?> clazz) {
		return clazz.getAnnotation(JSONSupport.class) != null;
	}

	/**
	 * True for an explicit KeyField and also for the implicit key, such as an unannotated "id"
	 * field that getKeyField resolves.
	 */
	public static boolean isKeyField(Field field) {
		if (field.getAnnotation(KeyField.class) != null) {
			return true;
		}
		Field keyField = getKeyField(field.getDeclaringClass());
		if (field.equals(keyField)) {
			return true;
		}
		return false;
	}

	/**
	 * Each class level is searched for a KeyField-annotated field first, then for a field named
	 * "id", before moving to the superclass. So a subclass's plain "id" field beats an ancestor's
	 * annotated key. Returns null if no level before Object has either.
	 */
	public static Field getKeyField(Class<?> entity) {
		Validate.notNull(entity);
		for (Field field : entity.getDeclaredFields()) {
			if (field.getAnnotation(KeyField.class) != null) {
				return field;
			}
		}
		Field[] fields = entity.getDeclaredFields();
		for (int i = 0; i < fields.length; ++i) {
			if ("id".equals(fields[i].getName())) {
				return fields[i];
			}
		}
		if (!Object.class.equals(entity.getSuperclass())) {
			return getKeyField(entity.getSuperclass());
		}
		return null;
	}

	/**
	 * Resolves the field a foreign key refers to: the named targetKeyField if given, else the
	 * target type's key field.
	 */
	public static Field getReferenceField(ForeignKeyField fkAnno) {
		Class<?> clazz = fkAnno.targetType();
		if (StringUtils.isNotBlank(fkAnno.targetKeyField())) {
			return getField(clazz, fkAnno.targetKeyField());
		}
		return getKeyField(clazz);
	}

	/**
	 * Parsed-OQL form of the reference lookup. The targetType parameter's text, e.g.
	 * "a.b.Customer.class", is loaded by loadClass, and the parameter must be present.
	 * ObjectUtils.toString turns a missing targetKeyField into an empty string, which falls back
	 * to the key field.
	 */
	public static Field getReferenceField(OQLAnnotationExpr fkAnno) {
		OQLExpr ownerClassExpr = fkAnno.getParameters().get(
				"targetType");
		Class<?> clazz = loadClass(ownerClassExpr.toString());
		if (StringUtils.isNotBlank(ObjectUtils.toString((fkAnno.getParameters()).get(
				"targetKeyField")))) {
			return getField(clazz,
					ObjectUtils.toString(fkAnno.getParameters()
							.get("targetKeyField")));
		}
		return getKeyField(clazz);
	}

	/**
	 * A property expression is unwrapped to its name expression recursively. The first pass looks
	 * for the fully qualified annotation name, the second for the simple name, so a qualified
	 * match wins even when a simple-name entry comes earlier.
	 */
	public static <T extends Annotation> OQLAnnotationExpr getAnnotation(
			OQLExpr field, Class<T> annotationClass) {
		if (annotationClass == null) {
			throw new NullPointerException();
		}
		if ((field instanceof OQLPropertyExpr)) {
			return getAnnotation(((OQLPropertyExpr) field).getNameExpr(),
					annotationClass);
		}
		for (OQLAnnotationExpr item : field.getAnnotations()) {
			if (item.getName().equals(
					annotationClass.getName())) {
				return item;
			}
		}
		for (OQLAnnotationExpr item : field.getAnnotations()) {
			if (item.getName().equals(
					annotationClass.getSimpleName())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Accepts class-literal text by dropping a trailing ".class" before resolving the name with
	 * commons-lang ClassUtils. A lookup failure becomes the unchecked LeviathanRuntimeException.
	 */
	public static Class<?> loadClass(String oql) {
		String className = oql;
		if (className.endsWith(".class")) {
			className = className.substring(0,
					className.length() - ".class".length());
		}
		try {
			return ClassUtils.getClass(className);
		} catch (ClassNotFoundException e) {
			throw new LeviathanRuntimeException("load Class error", e);
		}
	}

	/**
	 * Finds the field in the ManyToMany relationship class that points back at this entity: the
	 * named keyRelationField, else the first foreign key whose targetType is this class. Example:
	 * with a relationship class holding user→User and role→Role, User gets the user field. For a
	 * self-relation, both this and the target-side lookup match the same first field unless names
	 * are given.
	 */
	public static Field getRelatoinKeyRefField(Class<?> clazz,
			ManyToManyField relationAnno) {
		Class<?> relationShip = relationAnno.relationship();
		if (StringUtils.isNotBlank(relationAnno.keyRelationField())) {
			return getField(relationShip, relationAnno.keyRelationField());
		}
		for (Field field : getFields(relationShip)) {
			ForeignKeyField anno = field
					.getAnnotation(ForeignKeyField.class);
			if (anno != null) {
				if (anno.targetType().equals(clazz)) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Target-side counterpart: the named targetRelationField, else the first foreign key in the
	 * relationship class whose targetType equals the annotation's targetType.
	 */
	public static Field getRelatoinTargetRefField(ManyToManyField relationAnno) {
		Class<?> relationShip = relationAnno.relationship();
		if (StringUtils.isNotBlank(relationAnno.targetRelationField())) {
			return getField(relationShip, relationAnno.targetRelationField());
		}
		for (Field field : getFields(relationShip)) {
			ForeignKeyField anno = field
					.getAnnotation(ForeignKeyField.class);
			if (anno != null) {
				if (anno.targetType().equals(relationAnno.targetType())) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Tree helpers throw UnsupportedOperationException for classes without TreeEntity. A blank
	 * name falls back to a fixed default, here "parentId". The lookup is case-insensitive, may
	 * reach ancestors and returns null when the field is absent.
	 */
	public static Field getTreeEntityParentField(Class<?> clazz) {
		TreeEntity annotation = clazz
				.getAnnotation(TreeEntity.class);
		if (annotation == null) {
			throw new UnsupportedOperationException();
		}
		String parentFieldName = annotation.parentField();
		if (StringUtils.isBlank(parentFieldName)) {
			parentFieldName = "parentId";
		}
		Field field = getField(clazz, parentFieldName);

		return field;
	}

	/**
	 * Defaults to "rootId" when the annotation leaves the root-id field blank.
	 */
	public static Field getTreeEntityRootIdField(Class<?> clazz) {
		TreeEntity annotation = clazz
				.getAnnotation(TreeEntity.class);
		if (annotation == null) {
			throw new UnsupportedOperationException();
		}
		String rootIdFieldName = annotation.rootIdField();
		if (StringUtils.isBlank(rootIdFieldName)) {
			rootIdFieldName = "rootId";
		}
		Field field = getField(clazz, rootIdFieldName);

		return field;
	}

	/**
	 * Defaults to "number" when the annotation leaves the number field blank.
	 */
	public static Field getTreeEntityNumberField(Class<?> clazz) {
		TreeEntity annotation = clazz
				.getAnnotation(TreeEntity.class);
		if (annotation == null) {
			throw new UnsupportedOperationException();
		}
		String numberFieldName = annotation.numberField();
		if (StringUtils.isBlank(numberFieldName)) {
			numberFieldName = "number";
		}
		Field field = getField(clazz, numberFieldName);

		return field;
	}

	/**
	 * Defaults to "fullNumber" when the annotation leaves the full-number field blank.
	 */
	public static Field getTreeEntityFullNumberField(Class<?> clazz) {
		TreeEntity annotation = clazz
				.getAnnotation(TreeEntity.class);
		if (annotation == null) {
			throw new UnsupportedOperationException();
		}
		String fullNumberFieldName = annotation.fullNumberField();
		if (StringUtils.isBlank(fullNumberFieldName)) {
			fullNumberFieldName = "fullNumber";
		}
		Field field = getField(clazz, fullNumberFieldName);

		return field;
	}

	/**
	 * Defaults to "level" when the annotation leaves the level field blank.
	 */
	public static Field getTreeEntityLevelField(Class<?> clazz) {
		TreeEntity annotation = clazz
				.getAnnotation(TreeEntity.class);
		if (annotation == null) {
			throw new UnsupportedOperationException();
		}
		String levelFieldName = annotation.levelField();
		if (StringUtils.isBlank(levelFieldName)) {
			levelFieldName = "level";
		}
		Field field = getField(clazz, levelFieldName);

		return field;
	}

	/**
	 * Returns the separator text itself rather than a field, defaulting to "!" when blank.
	 */
	public static String getTreeEntityNumberSeperator(Class<?> clazz) {
		TreeEntity annotation = clazz
				.getAnnotation(TreeEntity.class);
		if (annotation == null) {
			throw new UnsupportedOperationException();
		}
		String separator = annotation.numberSeperator();
		if (StringUtils.isBlank(separator)) {
			separator = "!";
		}
		return separator;
	}

	public static boolean isTreeEntity(Class<?> clazz) {
		return clazz.getAnnotation(TreeEntity.class) != null;
	}

	/**
	 * Rules are checked in order, and the first that applies decides. Key, unique and implicit key
	 * fields are required; a model Field annotation's flag decides next. A tree's parent field is
	 * optional; then the ForeignKeyField, AssistanceField and Column settings apply. Primitive int
	 * and boolean are optional, "number" is required, "desc" and "remark" are optional, and
	 * anything else is required. Example: an unannotated Integer field "qty" is required, since
	 * only primitive int is exempt.
	 */
	public static boolean isRequired(Field field) {
		if (field.getAnnotation(KeyField.class) != null) {
			return true;
		}
		if (field.getAnnotation(UniqueField.class) != null) {
			return true;
		}
		if (field.equals(getKeyField(field.getDeclaringClass()))) {
			return true;
		}
		com.dornemex.youshang.leviathan.annotation.model.Field anno = field
				.getAnnotation(com.dornemex.youshang.leviathan.annotation.model.Field.class);
		if (anno != null) {
			return anno.required();
		}
		if ((isTreeEntity(field.getDeclaringClass()))
				&& (field.equals(getTreeEntityParentField(field
						.getDeclaringClass())))) {
			return false;
		}
		ForeignKeyField fkAnno = field
				.getAnnotation(ForeignKeyField.class);
		if (fkAnno != null) {
			return fkAnno.required();
		}
		AssistanceField assAnno = field
				.getAnnotation(AssistanceField.class);
		if (assAnno != null) {
			return assAnno.required();
		}
		Column c = field.getAnnotation(Column.class);
		if (c != null) {
			return !c.nullable();
		}
		if (field.getType().equals(int.class)) {
			return false;
		}
		if (field.getType().equals(boolean.class)) {
			return false;
		}
		if ("number".equals(field.getName())) {
			return true;
		}
		if ("desc".equals(field.getName())) {
			return false;
		}
		if ("remark".equals(field.getName())) {
			return false;
		}
		return true;
	}

	/**
	 * The many-to-many owning side uses the named keyField if given, else the entity's key.
	 */
	public static Field getRelationKeyField(Class<?> clazz,
			ManyToManyField manyToManyAnno) {
		if (StringUtils.isNotBlank(manyToManyAnno.keyField())) {
			return getField(clazz, manyToManyAnno.keyField());
		}
		return getKeyField(clazz);
	}

	/**
	 * The target side uses the named targetField on the target type, else that type's key field.
	 */
	public static Field getRelationTargetField(ManyToManyField manyToManyAnno) {
		if (StringUtils.isNotBlank(manyToManyAnno.targetField())) {
			return getField(manyToManyAnno.targetType(),
					manyToManyAnno.targetField());
		}
		return getKeyField(manyToManyAnno.targetType());
	}

	/**
	 * Passes the generic type, so type arguments such as those of a List field reach
	 * Utils.getSimpleName.
	 */
	public static String getFieldTypeSimpleName(Field field) {
		return Utils.getSimpleName(field.getGenericType());
	}

	/**
	 * Annotation kinds are tried in a fixed order: data, object, object list, count, exist,
	 * delete, update. For each present one, inline oql wins; otherwise oqlRef is resolved from the
	 * entity's XML file, and a blank result moves on to the next kind. Because annotation values
	 * are never null, getOQLRef always searches, and an unknown ref throws instead of falling
	 * through.
	 */
	public static String getOQL(Class<?> entityClass, Method method) {
		DataQueryMethod annotation = method
				.getAnnotation(DataQueryMethod.class);
		if (annotation != null) {
			String oql = annotation.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, annotation.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		ObjectQueryMethod objectQueryAnno = method
				.getAnnotation(ObjectQueryMethod.class);
		if (objectQueryAnno != null) {
			String oql = objectQueryAnno.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, objectQueryAnno.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		ObjectListQueryMethod objectListQueryAnno = method
				.getAnnotation(ObjectListQueryMethod.class);
		if (objectListQueryAnno != null) {
			String oql = objectListQueryAnno.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, objectListQueryAnno.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		CountQueryMethod countQueryAnno = method
				.getAnnotation(CountQueryMethod.class);
		if (countQueryAnno != null) {
			String oql = countQueryAnno.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, countQueryAnno.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		ExistQueryMethod existQueryAnno = method
				.getAnnotation(ExistQueryMethod.class);
		if (existQueryAnno != null) {
			String oql = existQueryAnno.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, existQueryAnno.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		DeleteMethod deleteAnno = method
				.getAnnotation(DeleteMethod.class);
		if (deleteAnno != null) {
			String oql = deleteAnno.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, deleteAnno.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		UpdateMethod updateAnno = method
				.getAnnotation(UpdateMethod.class);
		if (updateAnno != null) {
			String oql = updateAnno.oql();
			if (StringUtils.isBlank(oql)) {
				oql = getOQLRef(entityClass, updateAnno.oqlRef());
			}
			if (StringUtils.isNotBlank(oql)) {
				return oql;
			}
		}
		throw new CodeGenException("TODO");
	}

	/**
	 * Reads "<SimpleName>.xml" next to the class and parses it as UTF-8. It then scans OQL
	 * elements at any depth and returns the text content of the first whose id equals refId. A
	 * CodeGenException passes through unchanged, other failures are wrapped, and a ref matching no
	 * element throws.
	 */
	public static String getOQLRef(Class<?> clazz, String refId) {
		if (refId == null) {
			return null;
		}
		try {
			JavaSource configSource = JavaSourceUtils.getSourceFile(clazz,
					clazz.getSimpleName() + ".xml");

			DocumentBuilder builder = XmlUtils.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(
					configSource.getSource().getBytes("UTF-8")));
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("OQL");
			int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				Element oqlElement = (Element) nodeList.item(i);
				if ((oqlElement.getNodeName().equals("OQL"))
						&& (oqlElement.getAttribute("id") != null)) {
					String id = oqlElement.getAttribute("id");
					if (id.equals(refId)) {
						return oqlElement.getTextContent();
					}
				}
			}
		} catch (CodeGenException e) {
			throw e;
		} catch (Exception e) {
			throw new CodeGenException("getOQLRef error", e);
		}

		throw new CodeGenException("TODO, 无法获取OQL");
	}

	/**
	 * Returns the raw text of "<SimpleName>.js" beside the entity, or null when JavaSourceUtils
	 * returns no source. FileNotFoundException is passed through to the caller; any other failure
	 * is wrapped.
	 */
	public static String getInitScript(Class<?> entity) throws FileNotFoundException {
		String fileName = entity.getSimpleName() + ".js";
		try {
			JavaSource configSource = JavaSourceUtils.getSourceFile(entity,
					fileName);
			if (configSource == null) {
				return null;
			}
			return configSource.getSource();
		}catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new CodeGenException("读取初始化数据出错 " + fileName, e);
		}
	}

	/**
	 * Reads the first InitData element of the entity's XML file and parses its text as an
	 * expression. It evaluates the text in a context that exposes UIDUtils, a newid function and
	 * one entity space per typeAlias. The result must be a JSONArray, whose elements are returned
	 * as objects. Missing source or a missing InitData element gives an empty immutable list.
	 * Unlike getInitScript, every failure, including a missing file or a non-array result, is
	 * wrapped in CodeGenException.
	 */
	public static List<JSONObject> getInitData(Class<?> entity) {
		String fileName = entity.getSimpleName() + ".xml";
		List<JSONObject> objects = new ArrayList<JSONObject>();
		try {
			JavaSource configSource = JavaSourceUtils.getSourceFile(entity,
					fileName);
			if (configSource == null) {
				return Collections.emptyList();
			}

			DocumentBuilder builder = XmlUtils.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(
					configSource.getSource().getBytes("UTF-8")));
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("InitData");
			Element element = null;
			if (nodeList.getLength() > 0) {
				element = (Element) nodeList.item(0);
			}
			if (element == null) {
				return Collections.emptyList();
			}
			String text = element.getTextContent();
			JavaScriptExpr expr = new JavaExprParser(text).expr();
			JavaScriptEngin engine = new JavaScriptEngin();
			JavaScriptEngin.Context context = new JavaScriptEngin.Context();
			context.declare(UIDUtils.class.getSimpleName(), UIDUtils.class);

			// Binds newid to the createUIDValue method, which is found by a case-insensitive
			// public-method search.
			Method method = MetadataUtils.getMehotd(UIDUtils.class, "createUIDValue");
			context.declare("newid", method);

			// Aliases are declared before evaluation so the expression can refer to them.
			nodeList = root.getElementsByTagName("typeAlias");
			int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				element = (Element) nodeList.item(i);
				if (!element.getNodeName().equals("typeAlias")) {
					continue;
				}
				String alias = element.getAttribute("alias");
				String typeName = element.getAttribute("type");
				Validate.notNull(alias, "alias is null");
				Validate.notNull(typeName, "typeName is null");
				// Type names are taken relative to the metadata package, e.g. "a.b.Unit" becomes
				// "metadata.a.b.Unit"; names already starting with "metadata." are left unchanged.
				if (!typeName.startsWith("metadata.")) {
					typeName = "metadata." + typeName;
				}

				Class<?> type = getEntity(typeName);
				Validate.notNull(type, "class not found, '" + typeName + "'");
				LeviathanRuntime.EntitySpace entitySpace = LeviathanRuntime.getRuntime()
						.getEntitySpace(type);
				context.declare(alias, entitySpace);
			}
			JSONArray array = (JSONArray) engine.eval(context, expr);
			for (int i = 0; i < array.length(); i++) {

				objects.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new CodeGenException("读取初始化数据出错 " + fileName, e);
		}
		return objects;
	}

	/**
	 * Resolves a slave to its master, then gathers every DAO method name generated for find-by,
	 * find-list-by, count-by and exist-by across the master and its slaves, plus insert, delete
	 * and update. Delete-by names are not included. getIbatisStatementId uses this set to avoid
	 * clashing with generated statements.
	 */
	public static Set<String> getAllGenerateMethodNames(Class<?> clazz) {
		SlaveEntity annotation = clazz.getAnnotation(SlaveEntity.class);
		if (annotation != null) {
			clazz = annotation.master();
		}
		Set<String> methods = new HashSet<String>();
		for (FieldInfo field : getFindByFields(clazz)) {
			methods.add(getFindByDaoMethodName(field.getEntity(),
					field.getField()));
		}
		for (FieldInfo field : getFindListByFields(clazz)) {
			methods.add(getFindListByDaoMethodName(field.getEntity(),
					field.getField()));
		}
		for (FieldInfo field : getFindCountByFields(clazz)) {
			methods.add(getFindCountByDaoMethodName(field.getEntity(),
					field.getField()));
		}
		for (FieldInfo field : getFindExistByFields(clazz)) {
			methods.add(getFindExistByDaoMethodName(field.getEntity(),
					field.getField()));
		}
		methods.add("insert");
		methods.add("delete");
		methods.add("update");
		return methods;
	}

	/**
	 * Numbers same-named methods by their position in the declaring class's getDeclaredMethods
	 * array, whose order the JVM does not specify. Position 0 keeps the plain name unless the name
	 * collides with a generated one. Otherwise the name gets "-" plus the position. Example:
	 * overloads query/query give "query" and "query-1"; a single custom findByNumber that collides
	 * gives "findByNumber-0".
	 */
	public static String getIbatisStatementId(Class<?> clazz, Method method) {

		Set<String> generatedMethods = getAllGenerateMethodNames(clazz);

		List<Method> sameNameMethods = new ArrayList<Method>();
		for (Method item : method.getDeclaringClass().getDeclaredMethods()) {
			if (item.getName().equals(method.getName())) {
				sameNameMethods.add(item);
			}
		}
		int index = sameNameMethods.indexOf(method);
		if (generatedMethods.contains(method.getName())) {
			index++;
		}
		if (index == 0) {
			return method.getName();
		}
		return method.getName() + "-" + sameNameMethods.indexOf(method);
	}

	/**
	 * Drops the simple class name and a leading "metadata." segment: "metadata.a.b.Order" gives
	 * "a.b". The class must be in a named package, because lastIndexOf returning -1 makes
	 * substring throw.
	 */
	public static String getEntityPackageName(Class<?> clazz) {
		String clazzName = clazz.getName();
		String packageName = clazzName.substring(0,
				clazzName.lastIndexOf('.'));
		if (packageName.startsWith("metadata.")) {
			packageName = packageName.substring("metadata.".length());
		}
		return packageName;
	}

	/**
	 * Same derivation as getEntityPackageName, so DAOs are placed in the entity's package.
	 */
	public static String getDaoPackageName(Class<?> clazz) {
		String clazzName = clazz.getName();
		String packageName = clazzName.substring(0,
				clazzName.lastIndexOf('.'));
		if (packageName.startsWith("metadata.")) {
			packageName = packageName.substring("metadata.".length());
		}
		return packageName;
	}

	/**
	 * Same derivation again, so services share the entity's package.
	 */
	public static String getServicePackageName(Class<?> clazz) {
		String clazzName = clazz.getName();
		String packageName = clazzName.substring(0,
				clazzName.lastIndexOf('.'));
		if (packageName.startsWith("metadata.")) {
			packageName = packageName.substring("metadata.".length());
		}
		return packageName;
	}

	/**
	 * Entity slaves take precedence over TreeEntity slaves. Each call returns a new mutable list,
	 * except for the shared immutable empty list when the class has neither annotation.
	 */
	public static List<Class<?>> getSlaveEntities(Class<?> clazz) {
		Entity annotation = clazz.getAnnotation(Entity.class);
		if (annotation != null) {
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Class<?> item : annotation.slaves()) {
				classes.add(item);
			}
			return classes;
		}
		TreeEntity treeAnno = clazz.getAnnotation(TreeEntity.class);
		if (treeAnno != null) {
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Class<?> item : treeAnno.slaves()) {
				classes.add(item);
			}
			return classes;
		}
		return Collections.emptyList();
	}

	/**
	 * Lazily filled by getEntityList; nothing in this class removes entries, so a result stays
	 * fixed for the class's lifetime.
	 */
	private static final Map<Class<?>, List<Class<?>>> cache_getEntityList = new HashMap<Class<?>, List<Class<?>>>();

	/**
	 * Returns the class itself followed by its slaves when it is an Entity or TreeEntity. The list
	 * is unmodifiable and cached, so later calls return the same instance.
	 */
	public static List<Class<?>> getEntityList(Class<?> clazz) {
		List<Class<?>> classes = MetadataUtils.cache_getEntityList.get(clazz);
		if (classes != null) {
			return classes;
		}
		classes = new ArrayList<Class<?>>();
		classes.add(clazz);
		if (isEntity(clazz)) {
			classes.addAll(getSlaveEntities(clazz));
		}
		classes = Collections.unmodifiableList(classes);
		MetadataUtils.cache_getEntityList.put(clazz, classes);
		return classes;
	}

	/**
	 * Uses a non-blank Table.primaryKeyName; otherwise "PK_" plus the table name without its first
	 * two characters, which for the default name are "T_". Example: T_CUSTOMER gives PK_CUSTOMER.
	 */
	public static String getTablePrimaryKeyName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if ((table != null) && (StringUtils.isNotBlank(table.primaryKeyName()))) {
			return table.primaryKeyName();
		}
		String tableName = getTableName(clazz);
		if ((tableName != null) && (tableName.length() > 0)) {
			return "PK_" + tableName.substring(2);
		}
		return "PK_" + clazz.getSimpleName().toUpperCase();
	}

	/**
	 * Every non-empty result starts with "FDBID". Explicit Table primary-key columns are appended
	 * as given; otherwise the key field's column is added, e.g. an "id" key gives [FDBID, FID].
	 * With no explicit columns and no key field, the result is an empty list without FDBID.
	 */
	public static List<String> getTablePrimaryKeyColumns(Class<?> clazz) {
		Field keyField = getKeyField(clazz);
		List<String> columns = new ArrayList<String>();
		columns.add("FDBID");
		Table table = clazz.getAnnotation(Table.class);
		if ((table == null) || (table.primaryKeyColumns().length == 0)) {
			if (keyField == null) {
				return Collections.emptyList();
			}
		} else {
			for (int i = 0; i < table.primaryKeyColumns().length; i++) {
				columns.add(table.primaryKeyColumns()[i]);
			}

			return columns;
		}
		columns.add(getColumnName(keyField));
		return columns;
	}

	/**
	 * A non-blank file name on EntityIbatisConfig wins; otherwise "<SimpleName>.xml".
	 */
	public static String getEntityIbatisConfigFileName(Class<?> clazz) {
		EntityIbatisConfig annotation = clazz
				.getAnnotation(EntityIbatisConfig.class);
		if ((annotation != null) && (StringUtils.isNotBlank(annotation.file()))) {
			return annotation.file();
		}
		return clazz.getSimpleName() + ".xml";
	}

	/**
	 * Per-thread override for getAssistanceEntity; this class only reads it.
	 */
	private static final ThreadLocal<Class<?>> assistanceEntity = new ThreadLocal<Class<?>>();

	/**
	 * Tries, in order, the thread-local override, then the "Assistance" system property, trimmed.
	 * It then tries a fixed default class name through the context class loader and finally the
	 * bundled Assistance template class. A class named in the property that cannot be loaded
	 * throws, while a missing fixed default is silently skipped.
	 */
	public static Class<?> getAssistanceEntity() {
		String defaultAssistance = "metadata.com.kingdee.youshang.bs.assist.Assist";
		Class<?> entity = assistanceEntity.get();
		if (entity == null) {
			String property = System.getProperty("Assistance");
			if (StringUtils.isNotBlank(property)) {
				try {
					entity = Thread.currentThread().getContextClassLoader()
							.loadClass(property.trim());
				} catch (ClassNotFoundException e) {
					throw new CodeGenException("can not found assistance entity.");
				}
			}
		}
		if (entity == null) {
			try {
				entity = Thread
						.currentThread()
						.getContextClassLoader()
						.loadClass(
								"metadata.com.kingdee.youshang.bs.assist.Assist");
			} catch (ClassNotFoundException e) {
			}
		}
		if (entity == null) {
			entity = Assistance.class;
		}
		return entity;
	}

	/**
	 * Each class level may declare at most one F7 method; two or more throw at once. With none,
	 * the superclass is searched recursively. Because that call throws rather than return null,
	 * any method added is a real F7 method. Reaching a class whose superclass is Object without a
	 * match throws.
	 */
	public static Method getF7Method(Class<?> entity) {
		Validate.notNull(entity);
		List<Method> methods = new ArrayList<Method>();
		for (Method method : entity.getDeclaredMethods()) {
			if (method.getAnnotation(F7.class) != null) {
				methods.add(method);
			}
		}
		if (methods.size() > 1) {
			throw new CodeGenException("不止一个F7方法");
		}
		if (methods.size() == 1) {
			return methods.get(0);
		}
		if (!Object.class.equals(entity.getSuperclass())) {
			methods.add(getF7Method(entity.getSuperclass()));
		}
		if (methods.size() == 1) {
			return methods.get(0);
		}
		throw new CodeGenException("找不到F7方法");
	}

	/**
	 * Uses the runtime Package when the class loader defined one; otherwise the package is taken
	 * from the class name text, and the result is empty when the name has no '.'.
	 */
	public static String getPackageName(Class<?> clazz) {
		Package pkg = clazz.getPackage();
		if (pkg != null) {

			return pkg.getName();
		}
		String name = clazz.getName();
		int index = name.lastIndexOf('$');
		if (index != -1) {
			return name.substring(index + 1);
		}
		index = name.lastIndexOf('.');
		if (index != -1) {
			return name.substring(0, index);
		}
		return "";
	}
}

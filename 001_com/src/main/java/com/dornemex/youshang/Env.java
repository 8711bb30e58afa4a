/*
 * Lazily builds one Spring application context from the classpath XML named by CONFIG_LOCATION and
 * hands out its beans; getContext fetches the bean named envContext and casts it to the nested
 * Context holder, which carries only a database id.
 */
package com.dornemex.youshang;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 运行环境：bean和设置都来自classpath中的spring-context-env.xml
 */
public class Env {
	public final static String CONFIG_LOCATION = "spring-context-env.xml";

	public final static String CONTEXT_BEAN_NAME = "envContext";

	private static ApplicationContext applicationContext;

	/**
	 * Synchronized so concurrent first callers create the context only once; later calls return
	 * the cached instance. If construction throws, the field stays null and the next call tries
	 * again.
	 */
	public static synchronized ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			applicationContext = new ClassPathXmlApplicationContext(CONFIG_LOCATION);
		}
		return applicationContext;
	}

	public static Object getBean(String name) {
		return getApplicationContext().getBean(name);
	}

	public static Context getContext() {
		// Throws ClassCastException if the envContext bean is not an Env.Context.
		return (Context) getBean(CONTEXT_BEAN_NAME);
	}

	/**
	 * 环境设置，在spring-context-env.xml中声明为bean envContext
	 */
	public static class Context {
		private Integer databaseId;

		public Integer getDatabaseId() {
			return databaseId;
		}

		public void setDatabaseId(Integer databaseId) {
			this.databaseId = databaseId;
		}
	}
}

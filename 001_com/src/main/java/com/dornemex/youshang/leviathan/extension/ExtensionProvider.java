/*
 * Per-entity lookup of the extension table, the extension fields and each field's mapped column,
 * registered under a fixed bean name.
 */
package com.dornemex.youshang.leviathan.extension;

import java.util.Collection;

public interface ExtensionProvider {

    public final static String SPRING_BEAN_NAME = "leviathan-extension-provider";

    String getExtensionTableName(Class<?> entity);

    Collection<String> getExtensionFields(Class<?> entity);

    String getMappingColumn(Class<?> entity, String field);

}

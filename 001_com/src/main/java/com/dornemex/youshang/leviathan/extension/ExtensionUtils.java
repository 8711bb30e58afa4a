/*
 * Fetches the extension provider bean from Env by its fixed name and casts it.
 */
package com.dornemex.youshang.leviathan.extension;

import com.dornemex.youshang.Env;

public class ExtensionUtils {

    public static ExtensionProvider getExtensionProvider() {
        return (ExtensionProvider) Env.getBean(ExtensionProvider.SPRING_BEAN_NAME);
    }
}

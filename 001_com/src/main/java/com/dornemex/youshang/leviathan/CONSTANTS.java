/*
 * Loads two classpath property files that sit in this class's package, and holds three property
 * key names as constants. getDefaultComments returns the whole comment file, and getResource looks
 * up one key in the codegen file. Each call reopens and rereads its file, and nothing is cached.
 */
package com.dornemex.youshang.leviathan;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;

public class CONSTANTS {
	public static final String          ID_GENERATE_EXPR = "id.generate.expr";
	public static final String			ID_GENERATOR_CLASS = "id.generator.class";
	public static final String		 IBATIS_CONFIG_COMMENT = "ibatis.config.comment";
	public static Properties       getDefaultComments(){
	 try {
			Properties props = new Properties();
			InputStream is = null;
			try{
				is = CONSTANTS.class.getResourceAsStream("defaultcoment.properties");
				// A missing resource makes notNull throw IllegalArgumentException before load
				// runs, while read errors are rethrown as IllegalStateException.
				Validate.notNull(is);
				props.load(is);
			}finally{
				IOUtils.closeQuietly(is);
			}
			return props;
	 } catch (IOException e) {
		throw new IllegalStateException(e.getMessage(), e);
	 }
	}
	
	public static String      getResource(final String key){
		 try {
				Properties props = new Properties();
				InputStream is = null;
				try{
					is = CONSTANTS.class.getResourceAsStream("codegen.properties");
					Validate.notNull(is);
					props.load(is);
				}finally{
					IOUtils.closeQuietly(is);
				}
				// Returns null when the key is absent from the file.
				return props.getProperty(key);
		 } catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		 }
		}
}

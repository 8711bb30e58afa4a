/*
 * Class loader for a Maven-style project, shared as a replaceable singleton. Classes are looked up
 * in this order: classes this loader already defined, an optional project URLClassLoader, .class
 * files under the registered lookup directories, then the thread context loader. loadClass(File)
 * parses a Java source, takes its class name and the project root from its path, and fixes the
 * project directory on first use. It then defines the compiled class found under target/classes or
 * target-eclipse/classes. Static helpers build a Spring context from spring-context-env.xml to
 * obtain a DataSource.
 */
package com.dornemex.youshang.leviathan.utils;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaFileParser;
import com.dornemex.youshang.leviathan.domain.maven.MavenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.util.Assert;

public class MetadataClassLoader extends ClassLoader {

	private static final Log			LOG				= LogFactory.getLog(MetadataClassLoader.class);
	
	/**
	 * Replaced wholesale by reset, so callers holding the old instance keep its directories and
	 * defined classes.
	 */
	private static MetadataClassLoader instance = new MetadataClassLoader();

	private File						projectDirectory;

	/**
	 * Filled only by setProjectDirectory and addProjectDirectory, five directories per project; as
	 * a HashSet it collapses duplicates and leaves the search order among directories unspecified.
	 */
	private final Set<File>				lookupDirectories	= new HashSet<File>();
	
	private URLClassLoader projectClassLoader = null;

	public URLClassLoader getProjectClassLoader() {
		return projectClassLoader;
	}

	public void setProjectClassLoader(URLClassLoader projectClassLoader) {
		this.projectClassLoader = projectClassLoader;
	}

	@Override
	public URL getResource(String name) {
		// The system class path wins; the lookup directories are searched only when it has no
		// match.
		URL url = ClassLoader.getSystemResource(name);
		if (url != null) {
			return url;
		}

		// Turns every dot except the last into a slash and treats the last segment as an
		// extension: "com.foo.Bar.xml" becomes "com/foo/Bar.xml", "a.txt" stays "a.txt", and a
		// name without a dot is used unchanged.
		int lastDotIndex = name.lastIndexOf('.');
		String path = lastDotIndex == -1 ? name : name.substring(0, lastDotIndex).replace('.', '/') + '.'
		                + name.substring(lastDotIndex + 1);

		for (File dir : lookupDirectories) {
			File resourceFile = new File(dir, path);

			if (resourceFile.exists()) {

				try {
					return resourceFile.toURL();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}

			String dirPath = dir.getPath();
			dirPath = dirPath.replace('\\', '/');
			// For a compiled-output directory, the project root two levels up is also searched
			// under src/main/java and src/test/java, so sources resolve alongside classes.
			if (dirPath.endsWith("/target/classes")) {
				File srcDir = new File(dir.getParentFile().getParentFile(), "src/main/java");
				resourceFile = new File(srcDir, path);
				if (resourceFile.exists()) {
					try {
						return resourceFile.toURL();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}

				File testSrcDir = new File(dir.getParentFile().getParentFile(), "src/test/java");
				resourceFile = new File(testSrcDir, path);
				if (resourceFile.exists()) {
					try {
						return resourceFile.toURL();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}

			}
		}
		// Reached only when no lookup directory held the resource.
		return super.getResource(name);
	}

	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve)
	                                                                       throws ClassNotFoundException {
		// 首先, 检查系统类缓存
		Class<?> clazz = findLoadedClass(name);
		if (clazz != null) {
			return clazz;
		}
		
		// A class the project loader finds is returned as defined by that loader, not by this one;
		// its ClassNotFoundException just moves on to the directory search.
		if (projectClassLoader != null) {
			try {
				Class<?> projectClass = projectClassLoader.loadClass(name);
				if (projectClass != null) {
					return projectClass;
				}
			} catch (ClassNotFoundException ex) {
				// skip
			}
		}		

		String clazzPath = name.replace('.', '/') + ".class";

		for (File dir : lookupDirectories) {
			File clazzFile = new File(dir, clazzPath);
			if (!clazzFile.exists()) {
				continue;
			}

			// A file that exists but cannot be read fails the load instead of trying the next
			// directory.
			byte[] data = getClassData(clazzFile);
			if (data == null) {
				throw new ClassNotFoundException("load class error, " + clazzFile.getPath());
			}
			return defineClass(name, data, 0, data.length);
		}

		// With no project loader set, JDK and library classes are resolved only here.
		return Thread.currentThread().getContextClassLoader().loadClass(name);
	}

	public static MetadataClassLoader getInstance() {
		return instance;
	}
	
	public static void reset() {
		instance = new MetadataClassLoader();
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		// Unlike getResource, reads only from the system class path and ignores the lookup
		// directories.
		return ClassLoader.getSystemResourceAsStream(name);
	}

	/**
	 * Defines the bytes of the given .class file under the given name without consulting
	 * findLoadedClass or any other loader.
	 */
	public Class<?> loadClass(String name, File file) throws ClassNotFoundException {
		byte[] data = getClassData(file);
		if (data == null) {
			throw new ClassNotFoundException("load class error, " + file.getPath());
		}
		return defineClass(name, data, 0, data.length);
	}

	public Class<?> loadClass(File file) throws ClassNotFoundException {
		try {
			JavaSource source = new JavaSource(file);

			JavaFileParser parser = new JavaFileParser(source);
			parser.parse();
			JavaFile javaFile = parser.getJavaFile();
			
			String packageName = javaFile.getPackageName();
			if (getPackage(packageName) == null) {
				// Registers each package name once, so later getPackage calls return it.
				definePackage(packageName, packageName, "1.0", "www.vendor.example", "metadata", "1.0", "www.vendor.example", null);
			}

			// Exactly one top-level type is accepted; a file with zero types also ends here.
			if (javaFile.getTypes().size() != 1) {
				throw new IllegalArgumentException("illegal metadata, classs's size > 1, '" + file.getPath()
				                                   + "'");
			}
			String typeName = javaFile.getTypes().get(0).getName();
			String className = packageName + '.' + typeName;


			Class<?> clazz = findLoadedClass(className);
			if (clazz != null) {
				return clazz;
			}
			
			if (projectClassLoader != null) {
				try {
					Class<?> projectClass = projectClassLoader.loadClass(className);
					if (projectClass != null) {
						return projectClass;
					}
				} catch (ClassNotFoundException ex) {
					// skip
				}
			}		

			// Example: /p/src/main/java/com/a/Foo.java in package com.a gives filePath
			// "/p/src/main/java/com/a", metadataPath "com/a" and srcPath "/p/src/main/java/",
			// whose third parent is the project root "/p".
			String filePath = file.getParentFile().getPath().replace('\\', '/');
			String metadataPath = packageName.replace('.', '/');

			// Spring's Assert throws IllegalArgumentException when the package does not match the
			// directory path; like the other IllegalArgumentExceptions here, it is not wrapped
			// into ClassNotFoundException.
			Assert.isTrue(filePath.endsWith(metadataPath));

			String srcPath = filePath.substring(0, filePath.length() - metadataPath.length());

			if (!(srcPath.endsWith("src/main/java/") || //
			          srcPath.endsWith("src/main/resources/") || //
			          srcPath.endsWith("src/test/java/") || //
			      srcPath.endsWith("src/test/resources/"))) {
				throw new IllegalArgumentException("illegal metadata, must be maven project layout '"
				                                   + file.getPath() + "'");
			}

			File projectFile = new File(srcPath).getParentFile().getParentFile().getParentFile();

			// The first file loaded fixes the project root, and files under any other root are
			// then rejected.
			if (projectDirectory == null) {
				setProjectDirectory(projectFile);
			} else if (!projectFile.equals(projectDirectory)) {
				throw new ClassNotFoundException("文件在工程路径之外");
			}

			File buildFile = new File(projectFile, "target/classes");

			File clazzFile = new File(new File(buildFile, metadataPath), typeName + ".class");

			// Falls back to the target-eclipse build output when target/classes has no compiled
			// class.
			if (!clazzFile.exists()) {
				buildFile = new File(projectFile, "target-eclipse/classes");
				clazzFile = new File(new File(buildFile, metadataPath), typeName + ".class");
			}

			if (clazzFile.exists()) {
				byte[] data = getClassData(clazzFile);
				if (data == null) {
					throw new ClassNotFoundException("load class error, " + clazzFile.getPath());
				}
				return defineClass(className, data, 0, data.length);
			}
		} catch (IOException ex) {
			throw new ClassNotFoundException("load class error, " + file.getPath(), ex);
		}

		// Reached when neither build directory holds the compiled class.
		throw new ClassNotFoundException(file.getPath());
	}

	/**
	 * Reads the whole file in 1000-byte chunks and returns null on any IOException, which every
	 * caller turns into ClassNotFoundException.
	 */
	public byte[] getClassData(File f) {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = stream.read(b)) != -1)
				out.write(b, 0, n);
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// skip
				}
			}
		}
	}

	public File getProjectDirectory() {
		return projectDirectory;
	}

	/**
	 * Sets the root used by loadClass(File) and getDataSource() and registers its source, resource
	 * and target/classes directories; addProjectDirectory registers the same five without changing
	 * the root.
	 */
	public void setProjectDirectory(File projectDirectory) {
		if (LOG.isInfoEnabled()) {
			LOG.info("set project directory " + projectDirectory);
		}
		this.projectDirectory = projectDirectory;
		lookupDirectories.add(new File(projectDirectory, "src/main/java"));
		lookupDirectories.add(new File(projectDirectory, "src/main/resources"));
		lookupDirectories.add(new File(projectDirectory, "src/test/java"));
		lookupDirectories.add(new File(projectDirectory, "src/test/resources"));
		lookupDirectories.add(new File(projectDirectory, "target/classes"));
	}

	public void addProjectDirectory(File projectDirectory) {
		if (LOG.isInfoEnabled()) {
			LOG.info("add project directory " + projectDirectory);
		}
		lookupDirectories.add(new File(projectDirectory, "src/main/java"));
		lookupDirectories.add(new File(projectDirectory, "src/main/resources"));
		lookupDirectories.add(new File(projectDirectory, "src/test/java"));
		lookupDirectories.add(new File(projectDirectory, "src/test/resources"));
		lookupDirectories.add(new File(projectDirectory, "target/classes"));
	}
	
	/**
	 * Each call builds a new Spring context from the config file and requires its bean named
	 * dataSource to be a DataSource, or Validate throws IllegalArgumentException.
	 */
	public static DataSource getDataSource(File dir) {
		File configFile = getDataSourceConfigFile(dir);
		Validate.isTrue(configFile != null, "datasource config not found.");

		ApplicationContext context = new FileSystemXmlApplicationContext(configFile.toURI().toString());

		Object dataSourceBean = context.getBean("dataSource");
		Validate.isTrue(dataSourceBean instanceof DataSource);
		return (DataSource) dataSourceBean;
	}

	public static DataSource getDataSourceByConfigFile(File configFile) {
		return getDataSourceByConfigFile(configFile, "dataSource");
	}
	
	public static DataSource getDataSourceByConfigFile(File configFile, String dataSourceName) {
		ApplicationContext context = new FileSystemXmlApplicationContext(configFile.toURI().toString());
		Object dataSourceBean = context.getBean(dataSourceName);
		Validate.isTrue(dataSourceBean instanceof DataSource);
		return (DataSource) dataSourceBean;
	}

	/**
	 * Prefers src/test/resources/spring-context-env.xml over the one in src/main/resources and
	 * returns null when neither exists; dir must be non-null and accepted by
	 * MavenUtils.isMavenProject.
	 */
	public static File getDataSourceConfigFile(File dir) {
		Validate.notNull(dir);
		Validate.isTrue(MavenUtils.isMavenProject(dir), "target dir is not maven project : " + dir);

		File configFile = null;
		
		if (configFile == null) {
			File file = new File(dir , "src/test/resources/spring-context-env.xml");
			if (file.exists()) {
				configFile = file;
			}
		}

		if (configFile == null) {
			File file = new File(dir , "src/main/resources/spring-context-env.xml");
			if (file.exists()) {
				configFile = file;
			}
		}
		
		return configFile;
	}

	/**
	 * Uses the root set by setProjectDirectory; before that call it is null and
	 * getDataSourceConfigFile rejects it.
	 */
	public DataSource getDataSource() {
		return getDataSource(projectDirectory);
	}
}

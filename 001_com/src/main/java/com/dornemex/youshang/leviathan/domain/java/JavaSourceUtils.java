/*
 * Locates the .java source of a loaded class and reads it into a JavaSource. getSourceFileInternal
 * tries, in order: the class's own resource lookup, the MetadataClassLoader, a Maven project
 * beside target/classes or target/test-classes, an Eclipse-style src folder beside bin or build,
 * and finally a sources archive next to the jar the class came from. getClassDir turns the .class
 * resource URL into the classpath root that these layout checks inspect. Further helpers find
 * class and source files, list a jar package's classes and read text through readAll.
 */
package com.dornemex.youshang.leviathan.domain.java;

import com.dornemex.youshang.leviathan.domain.maven.MavenProject;
import com.dornemex.youshang.leviathan.domain.maven.MavenUtils;
import com.dornemex.youshang.leviathan.utils.MetadataClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * 根据{@link Class}实例获取{@link JavaSource}实例
 */
public class JavaSourceUtils {
	/**
	 * Returns null when no lookup strategy finds the file.
	 */
	public static JavaSource getSourceFile(Class<?> clazz, String fileName) throws Exception {
		JavaSource javaSource = getSourceFileInternal(clazz, fileName);
		if (javaSource == null) {
			return null;
		}

		return javaSource;
	}

	public static JavaSource getSourceFileInternal(Class<?> clazz, String fileName) throws Exception {
		// A bare file name resolves relative to the class's package, so this finds a .java placed
		// beside the .class on the classpath.
		URL resource = clazz.getResource(fileName);
		if (resource != null) {
			return getSource(resource);
		}

		// The second try uses an absolute path built from the package, e.g. com/foo/Bar.java for
		// package com.foo, through a separate class loader.
		String resourceName = clazz.getPackage().getName().replace('.', '/') + "/" + fileName;
		resource = MetadataClassLoader.getInstance().getResource(resourceName);
		if (resource != null) {
			return getSource(resource);
		}

		// dir is the classpath root the class was loaded from; its name decides which project
		// layout is tried next.
		File dir = getClassDir(clazz);
		String javaFilePath = clazz.getPackage().getName().replace('.', '/') + "/" + fileName;

		// Maven格式: target/classes, target/test-classes
		if (("classes".equals(dir.getName()) || "test-classes".equals(dir.getName()))
				&& "target".equals(dir.getParentFile().getName())) {
			// From target/classes the project root is two levels up; its pom is read and, for an
			// aggregator, its modules are searched as well.
			File rootDir = dir.getParentFile().getParentFile();
			MavenProject project = MavenUtils.readProjectInfo(rootDir);

			if (project != null) {
				JavaSource source = getMavenSourceFile(javaFilePath, project);
				if (source != null) {
					return source;
				}

			}
		}

		// Eclipse格式
		if ("bin".equals(dir.getName()) || "build".equals(dir.getName())) {
			File rootDir = dir.getParentFile();

			File javaFile = new File(rootDir, "src/" + javaFilePath);
			if (javaFile.exists()) {
				return new JavaSource(javaFile);
			}
		}

		// For a class in a jar the derived directory is the jar path plus '!', e.g. /x/lib/a.jar!,
		// as traced in getClassDir.
		if (dir.getName().endsWith("!")) {
			return getSourceFileFromJar(dir, clazz);
		}

		return null;
	}

	/**
	 * 读取资源: file: 的URL解码成文件, jar: 的从jar里读
	 */
	private static JavaSource getSource(URL resource) throws Exception {
		// A jar: URL is read through the archive its connection opens; any other protocol is
		// treated as a file path.
		if ("jar".equals(resource.getProtocol())) {
			JarURLConnection connection = (JarURLConnection) resource.openConnection();
			return new JavaSource(connection.getJarFile(), connection.getJarEntry(), "UTF-8");
		}

		File file;
		try {
			file = new File(resource.toURI());
		} catch (URISyntaxException e) {
			// File.toURL() leaves a space as it is
			file = new File(resource.getPath());
		}
		return new JavaSource(file, "UTF-8");
	}

	/**
	 * 读取Java文件
	 * 
	 * 循环递归查找，找到再返回
	 */
	private static JavaSource getMavenSourceFile(String javaFilePath, MavenProject project) throws IOException {
		// Modules of a pom-packaged project are searched depth-first before its own folders, and
		// the first hit wins; then src/main/java is tried before src/test/java.
		if (MavenProject.Packaging.pom.equals(project.getPackaging())) {
			for (MavenProject module : project.getModules()) {
				JavaSource source = getMavenSourceFile(javaFilePath, module);
				if (source != null) {
					return source;
				}
			}
		}
		File javaFile = new File(project.getProjectDirectory(), "src/main/java/" + javaFilePath);
		if (javaFile.exists()) {
			return new JavaSource(javaFile);
		}

		javaFile = new File(project.getProjectDirectory(), "src/test/java/" + javaFilePath);
		if (javaFile.exists()) {
			return new JavaSource(javaFile);
		}

		return null;
	}

	public static JavaSource getSourceFile(Class<?> clazz) throws Exception {
		// a nested class is in the source file of its top-level class
		while (clazz.getDeclaringClass() != null) {
			clazz = clazz.getDeclaringClass();
		}
		// Because of the climb above, Outer$Inner resolves to Outer.java.
		String fileName = clazz.getSimpleName() + ".java";
		return getSourceFile(clazz, fileName);
	}

	/**
	 * Drops everything from the last '$' and turns dots into backslashes, e.g. com.foo.Bar$Inner
	 * becomes com\foo\Bar; listClass turns them back into '/' for entry names.
	 */
	public static String getJavaPath(String packageName) {
		int seperatorIndex = packageName.lastIndexOf('$');
		if (seperatorIndex != -1) {
			packageName = packageName.substring(0, seperatorIndex);
		}
		StringBuffer buf = new StringBuffer();
		for (char ch : packageName.toCharArray()) {
			if (ch == '.') {
				buf.append("\\");
			} else {
				buf.append(ch);
			}
		}

		return buf.toString();
	}

	/**
	 * If the .class resource is missing for a nested class, the class named before the last '$' is
	 * loaded and used instead, and null is returned when that fails.
	 */
	public static File getClassDir(Class<?> clazz) throws IOException {
		String resourceName = clazz.getSimpleName() + ".class";
		URL clazzResource = clazz.getResource(resourceName);

		if (clazzResource == null) {
			int seperatorIndex = clazz.getName().lastIndexOf('$');
			if (seperatorIndex != -1) {
				String className = clazz.getName().substring(0, seperatorIndex);
				try {
					clazz = Class.forName(className);
					return getClassDir(clazz);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		}

		if (clazzResource == null) {
			throw new FileNotFoundException("resource '" + clazz.getName() + "' not found.");
		}

		String clazzFilePath = URLDecoder.decode(clazzResource.getFile(), "UTF-8");
		if (clazzFilePath.startsWith("file://")) {
			clazzFilePath = clazzFilePath.substring("file://".length());
		} else if (clazzFilePath.startsWith("file:/")) {
			clazzFilePath = clazzFilePath.substring(File.separatorChar == '/' ? "file:".length() : "file:/".length());
		}
		// Dotted and slashed class names have equal length, so cutting com.foo.Bar.class off
		// /w/target/classes/com/foo/Bar.class leaves /w/target/classes/; for
		// jar:file:/x/lib/a.jar!/com/foo/Bar.class it leaves /x/lib/a.jar!/, whose File name is
		// a.jar!.
		String dirPath = clazzFilePath.substring(0, clazzFilePath.length() - (clazz.getName() + ".class").length());
		return new File(dirPath);
	}

	/**
	 * Resolves the .class file itself with the same nested-class fallback as getClassDir, throwing
	 * IOException when nothing is found.
	 */
	public static File getClassFile(Class<?> clazz) throws IOException {
		String resourceName = clazz.getSimpleName() + ".class";
		URL clazzResource = clazz.getResource(resourceName);

		if (clazzResource == null) {
			int seperatorIndex = clazz.getName().lastIndexOf('$');
			if (seperatorIndex != -1) {
				String className = clazz.getName().substring(0, seperatorIndex);
				try {
					clazz = Class.forName(className);
					return getClassFile(clazz);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		}

		if (clazzResource == null) {
			throw new IOException("resource '" + clazz.getName() + "' not found.");
		}

		String clazzFilePath = URLDecoder.decode(clazzResource.getFile(), "UTF-8");
		if (clazzFilePath.startsWith("file:/")) {
			clazzFilePath = clazzFilePath.substring("file:/".length() + 1);
		}
		return new File(clazzFilePath);
	}

	/**
	 * Like getClassFile but for the .java resource, with the MetadataClassLoader as a second
	 * lookup on the full class path, e.g. com/foo/Bar.java.
	 */
	public static File getJavaFile(Class<?> clazz) throws IOException {
		String resourceName = clazz.getSimpleName() + ".java";
		URL clazzResource = clazz.getResource(resourceName);

		if (clazzResource == null) {
			int seperatorIndex = clazz.getName().lastIndexOf('$');
			if (seperatorIndex != -1) {
				String className = clazz.getName().substring(0, seperatorIndex);
				try {
					clazz = Class.forName(className);
					return getJavaFile(clazz);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		}

		if (clazzResource == null) {
			clazzResource = MetadataClassLoader.getInstance()
					.getResource(clazz.getName().replace('.', '/') + ".java");
		}

		if (clazzResource == null) {
			throw new IOException("resource '" + clazz.getName() + "' not found.");
		}

		String javaFilePath = URLDecoder.decode(clazzResource.getFile(), "UTF-8");
		if (javaFilePath.startsWith("file:/")) {
			javaFilePath = javaFilePath.substring("file:/".length() + 1);
		}
		return new File(javaFilePath);
	}

	/**
	 * Only a jar-derived directory ending in '!' is handled: the mark is dropped to open the
	 * archive, and each entry under the package prefix is loaded through the context class loader,
	 * with names that fail to load skipped.
	 */
	public static List<Class<?>> listClass(File dir, String packageName) throws IOException {
		List<Class<?>> classes = new ArrayList<Class<?>>();

		if (dir.getName().endsWith("!")) {
			String dirName = dir.getPath();
			ZipFile srcZipFile = new ZipFile(dirName.substring(0, dirName.length() - 1));

			String packagePath = JavaSourceUtils.getJavaPath(packageName);
			String entryFileName = packagePath.replace('\\', '/') + "/";

			Enumeration<? extends ZipEntry> entries = srcZipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry element = entries.nextElement();
				if (element.getName().startsWith(entryFileName)) {
					String className = packageName + "." + new File(element.getName()).getName();
					// E.g. entry com/foo/Bar.class under package com.foo gives the class name
					// com.foo.Bar.
					className = className.substring(0, className.length() - ".class".length());

					try {
						Class<?> clazz = Thread.currentThread().getContextClassLoader()
								.loadClass(className);
						classes.add(clazz);
					} catch (ClassNotFoundException e) {
					}
				}
			}
			srcZipFile.close();

			return classes;
		} else {
			throw new IOException("TODO");
		}
	}

	/**
	 * The entry path is the full class name with dots as '/', tried first without and then with
	 * the .java suffix, e.g. com/foo/Bar then com/foo/Bar.java.
	 */
	private static JavaSource getSourceFileFromJar(File jarFile, Class<?> clazz) throws IOException {
		File srcFile = getSourceJar(jarFile, clazz);
		if (srcFile == null) {
			return null;
		}

		if (srcFile.exists()) {
			String javaFilePath = clazz.getName().replace('.', '\\');

			// JavaSource reads the entry at once, so the archive is closed on the way out
			ZipFile srcZipFile = new ZipFile(srcFile);
			try {
				// 尝试不带.java的文件名读取
				String entryFileName = javaFilePath.replace('\\', '/');
				ZipEntry zipEntry = srcZipFile.getEntry(entryFileName);
				if (zipEntry != null) {
					srcZipFile.getInputStream(zipEntry);
					return new JavaSource(srcZipFile, zipEntry);
				}

				javaFilePath = clazz.getName().replace('.', '\\') + ".java";

				entryFileName = javaFilePath.replace('\\', '/');
				zipEntry = srcZipFile.getEntry(entryFileName);

				if (zipEntry != null) {
					srcZipFile.getInputStream(zipEntry);
					return new JavaSource(srcZipFile, zipEntry);
				}
			} finally {
				srcZipFile.close();
			}
		}
		return null;
	}

	/**
	 * Two places are tried. For a jar in /jdk/jre/lib the JDK's src.zip at /jdk/src.zip is used.
	 * Otherwise the name before the last dot plus -sources.jar in the same directory is used, so
	 * a.jar! gives a-sources.jar. The result is null when neither exists.
	 */
	public static File getSourceJar(File jarFile, Class<?> clazz) {
		File jarDir = jarFile.getParentFile();

		File srcFile = null;
		if (jarDir.getPath().replace('\\', '/').endsWith("/jre/lib")) {
			File file = new File(jarDir.getParentFile().getParentFile(), "src.zip");
			if (file.exists()) {
				srcFile = file;
			}
		}
		if (srcFile == null) {
			String jarFileName = jarFile.getName();
			int dotIndex = jarFileName.lastIndexOf('.');
			String sourceFileName = jarFileName.substring(0, dotIndex) + "-sources.jar";
			File file = new File(jarDir, sourceFileName);
			if (file.exists()) {
				srcFile = file;
			}
		}
		return srcFile;
	}

	public static String readAll(File file, String encoding) throws IOException {
		InputStreamReader reader = null;
		try {
			InputStream in = new FileInputStream(file);
			// The reader wraps the file stream, so closing it in finally also closes the file.
			reader = new InputStreamReader(in, encoding);
			return JavaSourceUtils.readAll(reader);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	public static String readAll(Reader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		int blockSize = 1024;
		char[] cbuf = new char[blockSize];

		int len;
		// Appends 1024-char blocks until read returns -1 at end of input; closing the reader is
		// left to the caller.
		while ((len = reader.read(cbuf)) > 0) {
			buf.append(cbuf, 0, len);
		}

		return buf.toString();
	}
}

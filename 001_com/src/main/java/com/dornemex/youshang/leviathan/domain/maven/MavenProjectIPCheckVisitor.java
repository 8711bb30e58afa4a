/*
 * Scans one Maven project's main sources and resources for text that IPUtils reports as containing
 * an IP address, and collects each hit as a file paired with the matching text. visit() walks both
 * trees. Java files are parsed and their string literals checked by the inner IPCheckVisitor,
 * while .xml and .properties files are read as text. The results list is shared across the whole
 * instance and is never cleared, so calling visit() more than once adds to the earlier hits.
 */
package com.dornemex.youshang.leviathan.domain.maven;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.domain.java.parser.JavaFileParser;
import com.dornemex.youshang.leviathan.utils.FileIterator;
import com.dornemex.youshang.util.IPUtils;
import com.dornemex.youshang.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MavenProjectIPCheckVisitor {

	/**
	 * Holds the Java file being parsed so that the inner visitor, which receives only AST nodes,
	 * can tell which file a string literal came from.
	 */
	private ThreadLocal<File>           javaFileLocal = new ThreadLocal<File>();
	private List<Pair<File, String>>    result        = new ArrayList<Pair<File, String>>();

	private static final Log            LOG           = LogFactory.getLog(MavenProjectIPCheckVisitor.class);

	private final MavenProject          project;

	/**
	 * When false, errors for a single file are ignored without logging. In either case, scanning
	 * moves on to the next file.
	 */
	private boolean                     outputError   = false;

	public MavenProjectIPCheckVisitor(MavenProject project){
		super();
		this.project = project;
	}

	public MavenProject getProject() {
		return project;
	}

	public void visit() {
		IPCheckVisitor visitor = new IPCheckVisitor();
		// Only dir, jar, war and ear projects are scanned; pom packaging or a null packaging from
		// an unknown value scans nothing.
		if (this.project.getPackaging() == MavenProject.Packaging.dir //
				|| this.project.getPackaging() == MavenProject.Packaging.jar //
				|| this.project.getPackaging() == MavenProject.Packaging.war //
				|| this.project.getPackaging() == MavenProject.Packaging.ear) {
			File sourceDirectory = project.getSourceDirectory();
			FileIterator fileIterator = new FileIterator(sourceDirectory);
			while (fileIterator.hasNext()) {
				File file = fileIterator.next();

				try {
					if (file.getPath().indexOf(".svn") != -1) {
						continue;
					}
					
					// 忽略package-info.java
					if(file.getName().equals("package-info.java")){
						continue;
					}
					if (file.getName().endsWith(".java")) {
						// Must be set before accept() runs, because IPCheckVisitor reads it for
						// every string literal it visits.
						javaFileLocal.set(file);
						JavaFileParser parser = new JavaFileParser(new JavaSource(file));
						parser.parse();

						JavaFile javaFile = parser.getJavaFile();
						javaFile.accept(visitor);
					}
                    if (file.getName().endsWith(".xml")) {
                        processXml(file);
                    }
                    if (file.getName().endsWith(".properties")) {
                        processProperites(file);
                    }
				} catch (Exception e) {
					if (LOG.isErrorEnabled() && this.outputError) {
						LOG.error("visit file '" + file.getPath() + "' error", e);
					}
				}
			}

			// The resource tree gets only the .xml and .properties checks; .java files here are
			// not parsed.
			File resourceDirectory = project.getResourceDirectory();
			FileIterator resourceFileIterator = new FileIterator(resourceDirectory);
			while (resourceFileIterator.hasNext()) {
				File file = resourceFileIterator.next();

				try {
					if (file.getPath().indexOf(".svn") != -1) {
						continue;
					}
					if (file.getName().endsWith(".xml")) {
						processXml(file);
					}
					if (file.getName().endsWith(".properties")) {
						processProperites(file);
					}
				} catch (Exception e) {
					if (LOG.isErrorEnabled() && this.outputError) {
						LOG.error("visit file '" + file.getPath() + "' error", e);
					}
				}
			}
		}
	}

	private void processProperites(File file) throws FileNotFoundException, IOException {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			properties.load(in);
			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				String value = (String) entry.getValue();
				if (IPUtils.constainsIP(value)) {
					result.add(new Pair<File, String>(file, entry.getKey() + "=" + value));
				}
			}
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * Reads the whole file as UTF-8 text and records whatever IPUtils writes into the buffer,
	 * rather than the whole text.
	 */
	private void processXml(File file) throws IOException {
		String text = FileUtils.readFileToString(file, "UTF-8");
		StringBuffer ip = new StringBuffer();
		if (IPUtils.constainsIP(text, ip)) {
			result.add(new Pair<File, String>(file, ip.toString()));
		}
	}

	public boolean isOutputError() {
		return outputError;
	}

	public void setOutputError(boolean outputError) {
		this.outputError = outputError;
	}

	class IPCheckVisitor extends JavaASTNodeVisitor {

		public IPCheckVisitor(){
		}

		@Override
		public boolean visit(JavaStringExpr node) {

			File javaFile = javaFileLocal.get();
			String value = node.getValue();
			if (IPUtils.constainsIP(value)) {
				result.add(new Pair<File, String>(javaFile, value));
			}

			return true;
		}
	}

	public List<Pair<File, String>> getResult() {
		return result;
	}

}

/*
 * Reads a Maven pom.xml from a project directory and keeps its packaging and its child modules,
 * then can write those two facts back out as a small XML document. Set the directory, through the
 * constructor or setter, before calling parse(), which fills the packaging and the module list
 * from the file. Each module becomes a new MavenProject pointing at a subdirectory, but its own
 * pom is not read until parse() is called on it. toString() renders toXml(), and the directory
 * getters build the standard src/main and src/test paths from the project directory.
 */
package com.dornemex.youshang.leviathan.domain.maven;

import com.dornemex.youshang.util.XmlUtils;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.EnumUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MavenProject {

	private File projectDirectory;
	/**
	 * Returned directly by getModules(), so entries that callers add or remove also appear in
	 * toXml().
	 */
	private final List<MavenProject> modules = new ArrayList<MavenProject>();;
	/**
	 * Keeps jar when the pom has no packaging element or an empty one; parsePackaging may set it
	 * to null.
	 */
	private Packaging packaging = Packaging.jar;

	public MavenProject() {
	}

	public MavenProject(File dir) {
		this.projectDirectory = dir;
	}

	public Packaging getPackaging() {
		return packaging;
	}

	public void setPackaging(Packaging packaging) {
		this.packaging = packaging;
	}

	public List<MavenProject> getModules() {
		return modules;
	}

	public enum Packaging {
		pom,
		war,
		jar,
		dir,
		ear
	}

	/**
	 * Fails with IllegalArgumentException if pom.xml is missing or the root element is not named
	 * project. Parser and I/O errors are passed to the caller.
	 */
	public void parse() throws Exception {
		// With the no-argument constructor and no setter call, the parent is null, so this
		// resolves to pom.xml in the working directory.
		File pomFile = new File(projectDirectory, "pom.xml");
		Validate.isTrue(pomFile.exists(), "pom.xml not exists.");

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// do not resolve external entities or DTDs while reading the pom
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(pomFile);

		Element root = doc.getDocumentElement();
		Validate.isTrue("project".equals(root.getNodeName()), "parse error.");

		parsePackaging(root);
		parseModules(root);
	}

	private void parseModules(Element root) {
		// parse modules
		NodeList nodeList = root.getElementsByTagName("modules");
		if (nodeList.getLength() == 0) {
			return;
		}

		Element element = (Element) nodeList.item(0);
		NodeList moduleNodeList = element.getElementsByTagName("module");
		int len = moduleNodeList.getLength();
		for (int i = 0; i < len; ++i) {
			Node item = moduleNodeList.item(i);
			Validate.isTrue("module".equals(item.getNodeName()));
			String moduleName = item.getTextContent();
			// Each module's text becomes a subdirectory of this project; for example, a module
			// named core gives projectDirectory/core.
			MavenProject subProjectInfo = new MavenProject(new File(projectDirectory, moduleName));
			modules.add(subProjectInfo);
		}

		// done modules
		String content = element.getTextContent(); // maybe as empty slot.
		if (StringUtils.isBlank(content)) {
			return;
		}
		content = content.trim();
	}

	private void parsePackaging(Element root) {
		// parse packaging
		NodeList nodeList = root.getElementsByTagName("packaging");
		if (nodeList.getLength() == 0) {
			return;
		}
		Element element = (Element) nodeList.item(0);
		String content = element.getTextContent();
		if (StringUtils.isBlank(content)) {
			return;
		}
		content = content.trim();
		// null for a packaging the enum does not name, e.g. maven-plugin or bundle
		packaging = EnumUtils.getEnum(Packaging.class, content);
	}

	public File getProjectDirectory() {
		return this.projectDirectory;
	}

	public void setProjectDirectory(File projectDirectory) {
		this.projectDirectory = projectDirectory;
	}

	/**
	 * Builds a new document holding only the project, packaging and modules elements. A null
	 * packaging is left out, and an empty module list writes no modules element.
	 */
	public Document toXml() throws ParserConfigurationException {
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		dbfactory.setNamespaceAware(true);
		DocumentBuilder builder = dbfactory.newDocumentBuilder();
		Document doc = builder.newDocument();
		Element projectElement = doc.createElement("project");
		doc.appendChild(projectElement);

		if (packaging != null) {
			Element element = doc.createElement("packaging");
			element.setTextContent(packaging.toString());
			projectElement.appendChild(element);
		}

		if (modules.size() > 0) {
			Element modulesElement = doc.createElement("modules");
			projectElement.appendChild(modulesElement);
			for (MavenProject module : modules) {
				Element moduleElement = doc.createElement("module");
				// Writes only the last name part of each module's directory, so a module read as
				// core is written back as core.
				moduleElement.setTextContent(module.getProjectDirectory().getName());
				modulesElement.appendChild(moduleElement);
			}
		}

		return doc;
	}

	/**
	 * Turns the checked exceptions from building and writing the XML into IllegalStateException.
	 */
	@Override
	public String toString() {
		try {
			StringWriter writer = new StringWriter();
			XmlUtils.output(toXml(), writer);
			return writer.toString();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException("toString error", e);
		} catch (TransformerException e) {
			throw new IllegalStateException("toString error", e);
		}
	}

	public File getSourceDirectory() {
		File sourceDirectory = new File(projectDirectory, "src/main/java");
		return sourceDirectory;
	}

	public File getResourceDirectory() {
		File resourceDirectory = new File(projectDirectory, "src/main/resources");
		return resourceDirectory;
	}

	public File getTestSourceDirectory() {
		File testSourceDirectory = new File(projectDirectory, "src/test/java");
		return testSourceDirectory;
	}
}

/*
 * Exercises MavenUtils against real files: reading a pom tree into MavenProject, building a
 * project and listing its dependencies, and deleting artifact folders from the local repository
 * found under the user.home system property. runMaven calls compile and mvnDepandencyList on a
 * generated project and expects compiled classes under target/classes, so it relies on the build
 * tooling those helpers invoke. It changes user.home, a JVM-wide property, only inside a try whose
 * finally restores it.
 */
package com.dornemex.youshang.leviathan.domain.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MavenUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * FileUtils.writeStringToFile creates missing parent folders, so nested paths such as
	 * core/pom.xml need no mkdirs.
	 */
	private static void write(File file, String text) throws Exception {
		FileUtils.writeStringToFile(file, text, "UTF-8");
	}

	@Test
	public void readProjectInfo() throws Exception {
		File dir = tmp.getRoot();
		write(new File(dir, "pom.xml"), "<project><packaging>pom</packaging><modules><module>core</module></modules></project>");
		write(new File(dir, "core/pom.xml"), "<project><packaging>war</packaging></project>");

		MavenProject project = MavenUtils.readProjectInfo(dir);
		assertEquals(MavenProject.Packaging.pom, project.getPackaging());
		MavenProject module = project.getModules().get(0);
		// The module's pom declares no source directory, yet its source directory resolves to the
		// default src/main/java under the module folder core.
		assertEquals(new File(dir, "core/src/main/java"), module.getSourceDirectory());
		// toString includes the pom's XML, which the assertion message prints on failure.
		assertTrue(project.toString(), project.toString().contains("<module>core</module>"));
		assertTrue(project.toString(), project.toString().contains("<packaging>pom</packaging>"));
	}

	@Test
	public void runMaven() throws Exception {
		File dir = tmp.newFolder("demo");
		write(new File(dir, "pom.xml"), "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
				+ "<groupId>demo</groupId><artifactId>demo</artifactId><version>1.0</version>"
				+ "<properties><maven.compiler.source>1.8</maven.compiler.source><maven.compiler.target>1.8</maven.compiler.target></properties>"
				+ "<dependencies><dependency><groupId>junit</groupId><artifactId>junit</artifactId><version>4.13.2</version>"
				+ "<scope>test</scope></dependency></dependencies>"
				+ "<build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-compiler-plugin</artifactId>"
				+ "<version>3.11.0</version></plugin></plugins></build></project>");
		write(new File(dir, "src/main/java/demo/Hello.java"), "package demo; public class Hello {}");

		assertTrue(MavenUtils.compile(dir));
		assertTrue(new File(dir, "target/classes/demo/Hello.class").exists());

		ArtifactInfo junit = null;
		// getId is matched against the artifactId junit; if several entries matched, the last one
		// would be kept.
		for (ArtifactInfo artifact : MavenUtils.mvnDepandencyList(dir)) {
			if ("junit".equals(artifact.getId())) {
				junit = artifact;
			}
		}
		assertNotNull(junit);
		assertEquals("junit", junit.getGroupId());
		assertEquals("4.13.2", junit.getVersion());

		// deletions under a stand-in ~/.m2/repository
		String userHome = System.getProperty("user.home");
		// newFolder nests home/.m2/repository, and user.home is set to home, the repository's
		// grandparent, so MavenUtils resolves the local repository to this temporary folder.
		File repository = tmp.newFolder("home", ".m2", "repository");
		System.setProperty("user.home", repository.getParentFile().getParent());
		try {
			// Version folders follow the layout groupId/artifactId/version; each gets a file, so
			// deletion must remove non-empty folders.
			File junitDir = new File(repository, "junit/junit/4.13.2");
			File snapshotDir = new File(repository, "demo/lib/1.0-SNAPSHOT");
			File releaseDir = new File(repository, "demo/lib/1.0");
			for (File versionDir : new File[] { junitDir, snapshotDir, releaseDir }) {
				write(new File(versionDir, "lib.jar"), "jar");
			}
			MavenUtils.delete(junit);
			assertFalse(junitDir.exists());
			// Only the -SNAPSHOT version under group demo goes; the release 1.0 beside it stays.
			MavenUtils.deleteSnapshot("demo");
			assertFalse(snapshotDir.exists());
			assertTrue(releaseDir.exists());
		} finally {
			System.setProperty("user.home", userHome);
		}
	}
}

/*
 * Static helpers that run Maven through cmd.exe in a given directory and read its console output.
 * They also read a project's pom into a MavenProject and delete SNAPSHOT folders from the local
 * repository under the user's home .m2/repository. Builds are judged successful only by the text
 * they print. The dependency-list output is parsed line by line and feeds the per-project SNAPSHOT
 * deletion.
 */
package com.dornemex.youshang.leviathan.domain.maven;

import com.dornemex.youshang.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MavenUtils {
	
	private static final Log LOG = LogFactory.getLog(MavenUtils.class);
	
	public static boolean compile(File dir){
		return mvn(dir, "compile");
	}
	
	public static boolean test(File dir){
		return mvn(dir, "test");
	}
	
	/**
	 * The arguments are joined with spaces and run through cmd.exe /c. The result is true if any
	 * line of standard output contains BUILD SUCCESS; the exit code is not checked. An IOException
	 * is logged and gives false.
	 */
	public static boolean mvn(File dir, String ...args){
		boolean success = false;
		try {
			StringBuffer command = new StringBuffer();
			command.append("cmd.exe /c mvn");
			for(String arg : args){
				command.append(" ");
				command.append(arg);
			}
			
			Process p = Runtime.getRuntime().exec(command.toString(), null, dir);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.indexOf("BUILD SUCCESS") != -1) {
					success = true;
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug(line);
				}
			}
		} catch (IOException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error(ex.getMessage(), ex);
			}
		}

		return success;
	}
	
	/**
	 * A three-state scan: lines are ignored until the resolved-files header, and each later line
	 * is one artifact until a blank or none entry moves the scan to END. No line is read in that
	 * state. An IOException is logged, and the artifacts collected so far are returned.
	 */
	public static List<ArtifactInfo> mvnDepandencyList(File dir){
		List<ArtifactInfo> list = new ArrayList<ArtifactInfo>();
		try {
			String command = "cmd.exe /c mvn -B dependency:list";
			Process p = Runtime.getRuntime().exec(command, null, dir);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			
			int BEGIN = 0 ;
			int LIST = 1;
			int END = 2;
			int state = BEGIN;
			
			while((line=br.readLine())!=null){
				if(state == BEGIN && line.endsWith("The following files have been resolved:")){
					state = LIST;
					continue;
				}
				
				if(state == LIST){
					// \Q and \E make [INFO] a literal text, not a character class. For example,
					// "[INFO]    g:a:jar:1.0:compile" splits into "" and "
					// g:a:jar:1.0:compile", and the second part is trimmed.
					String[] items = line.split("\\Q[INFO]\\E");
					String artifactLine = items[1].trim();
					if(StringUtils.isBlank(artifactLine) || "none".equals(artifactLine)){
						state = END;
						continue;
					}
					
					ArtifactInfo atifactInfo = new ArtifactInfo();
					atifactInfo.parse(artifactLine);
					list.add(atifactInfo);
				}
			}
		} catch (IOException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error(ex.getMessage(), ex);
			}
		}

		return list;

	}
	
	public static boolean isMavenProject(File dir){
		File pom = new File(dir, "pom.xml");
		return pom.exists();
	}
	
	/**
	 * Returns null when there is no pom.xml, so callers must check for it; parse errors are passed
	 * to the caller.
	 */
	public static MavenProject readProjectInfo(File dir) throws Exception {
		if (new File(dir, "pom.xml").exists() == false) {
			return null;
		}

		MavenProject projectInfo = new MavenProject(dir);
		projectInfo.parse();
		return projectInfo;
	}
	
	public static File getWebAppDirectory(MavenProject project){
		Validate.notNull(project);
		// Only pom packaging is rejected; a null packaging passes, because pom.equals(null) is
		// false.
		Validate.isTrue(!MavenProject.Packaging.pom.equals(project.getPackaging()));
		return new File(project.getProjectDirectory(), "src/main/webapp");
	}
	
	/**
	 * Recursive: entries whose names end in -SNAPSHOT are deleted whole, and other directories are
	 * searched further. listFiles returns null when dir is not a directory, which ends the search.
	 */
	public static void deleteSnapshot(File dir) throws IOException{
		File[] files = dir.listFiles();
		if(files == null){
			return;
		}
		for(File file : files){
			if(file.getName().endsWith("-SNAPSHOT")){
				IoUtils.delete(file);
			}else if(file.isDirectory()){
				deleteSnapshot(file);
			}
		}
	}
	
	/**
	 * Dots in the group prefix become folder names; for example, com.foo gives
	 * ~/.m2/repository/com/foo, and every -SNAPSHOT entry below it is deleted.
	 */
	public static void deleteSnapshot(String startsWithGroupId) throws IOException{
		File userHome = new File(System.getProperty("user.home"));
		File localRepository = new File(userHome, ".m2/repository");
		File dir = new File(localRepository,startsWithGroupId.replace('.', '/'));
		deleteSnapshot(dir);
	}
	
	/**
	 * Runs dependency:list in projectDir and deletes each dependency whose group starts with the
	 * prefix and whose version contains SNAPSHOT.
	 */
	public static void deleteSnapshot(File projectDir, String startsWithGroupId) throws IOException{
		for(ArtifactInfo artifact : mvnDepandencyList(projectDir)){
			if(!artifact.getGroupId().startsWith(startsWithGroupId)){
				continue;
			}
			
			if(artifact.getVersion().indexOf("SNAPSHOT") != -1){
				delete(artifact);
			}
		}
	}
	
	/**
	 * Deletes the single version folder at ~/.m2/repository/group path/id/version.
	 */
	public static void delete(ArtifactInfo artifactInfo) throws IOException{
		File userHome = new File(System.getProperty("user.home"));
		File localRepository = new File(userHome, ".m2/repository");
		File groupDir = new File(localRepository,artifactInfo.getGroupId().replace('.', '/'));
		File artifactDir = new File(groupDir, artifactInfo.getId());
		File versionDir = new File(artifactDir, artifactInfo.getVersion());
		IoUtils.delete(versionDir);
	}
	
	public static void main(String[] args) throws Exception {
		File dir = new File("Y:\\Workspace\\youshang-leviathan");
		MavenProject projectInfo = MavenUtils.readProjectInfo(dir);
		System.out.println(projectInfo);
	}
}

package com.dornemex.youshang.leviathan.domain.maven;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * one artifact of a <code>mvn dependency:list</code> output.
 */
public class ArtifactInfo {

	private String groupId;
	private String id;
	private String version;

	/**
	 * parse one line of <code>mvn dependency:list</code>:
	 * group:artifact:type[:classifier]:version:scope, may be followed by
	 * " (optional)" or " -- module ...".
	 */
	public void parse(String line) {
		Validate.notNull(line);
		String text = StringUtils.substringBefore(line.trim(), " ");
		String[] items = text.split(":");
		Validate.isTrue(items.length == 5 || items.length == 6, "illegal artifact '" + line + "'");
		this.groupId = items[0];
		this.id = items[1];
		this.version = items[items.length - 2];
	}

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}
}

/*
 * Mutable holder for an endpoint URL and three credential strings (app key, app secret, session
 * key), with no validation or defaults, so any field not set stays null.
 */
package com.dornemex.youshang.api.gy;

public class GYConfig {

	private String url;

	private String appKey;

	private String appSecret;

	private String sessionKey;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

}

/*
 * Base for signed API requests. Each request carries its own endpoint and credentials, and
 * paramSign serializes the request to JSON with fastjson and stores an MD5 signature of that JSON
 * in the sign field. Fields marked serialize=false stay out of the JSON, so the URL and secret are
 * not in the signed body. Fields that subclasses add are serialized too, so paramSign has to run
 * after every field is set.
 */
package com.dornemex.youshang.api.gy.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dornemex.youshang.api.gy.GYRequest;
import com.dornemex.youshang.api.gy.response.GYBaseResponse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class GYBaseRequest<T extends GYBaseResponse> implements GYRequest<T> {

	@JSONField(serialize = false)
	private String apiUrl;

	@JSONField(name = "appkey")
	private String appKey;

	@JSONField(serialize = false)
	private String appSecret;

	@JSONField(name = "sessionkey")
	private String sessionKey;

	private String method;

	private String sign;

	/**
	 * 签名: MD5(appSecret + 请求体JSON(不含sign) + appSecret), 大写十六进制
	 */
	@Override
	public String paramSign() {
		// Cleared first so an earlier signature is left out of the signed body, since fastjson
		// skips null fields by default.
		this.sign = null;
		String body = JSON.toJSONString(this);
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((appSecret + body + appSecret).getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zero bytes, so the width 032 pads the result back to 32 hex
			// digits. For example, a digest starting 00 1F still gives "001F…".
			this.sign = String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return sign;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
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

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}

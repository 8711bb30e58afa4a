/*
 * Posts a request to the remote API as JSON. execute copies the URL and credentials from the
 * shared config onto the request, signs it, serializes it with fastjson and posts it, trying up to
 * maxRetryCount times with a fixed pause. The reply is parsed into the request's response class,
 * and an empty or missing reply yields a response built by that class's no-arg constructor
 * instead. Config errors become IllegalStateException, while transport and parse errors go to
 * errorLogger.
 */
package com.dornemex.youshang.api.gy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dornemex.youshang.api.gy.internal.exception.GYApiException;
import com.dornemex.youshang.api.gy.internal.logger.GYLogger;
import com.dornemex.youshang.api.gy.internal.logger.Log4jGYLogger;
import com.dornemex.youshang.api.gy.internal.util.HttpUtil;
import com.dornemex.youshang.api.gy.request.GYBaseRequest;
import com.dornemex.youshang.api.gy.response.GYBaseResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultGYClient implements GYClient {

	private GYConfig gyConfig;

	private static final Logger logger = LoggerFactory.getLogger(DefaultGYClient.class);

	private static String ENCODING = "UTF-8";

	private int maxRetryCount = 3;

	private long retryWaitTime = 100;

	private GYLogger errorLogger = new Log4jGYLogger();

	public void setErrorLogger(GYLogger errorLogger) {
		this.errorLogger = errorLogger;
	}

	public DefaultGYClient(GYConfig gyConfig) {
		this.gyConfig = gyConfig;
	}

	/**
	 * Throws on the first missing config value before anything is copied, so a failed check leaves
	 * the request unchanged.
	 */
	private void addConfigParam(GYBaseRequest baseRequest) throws GYApiException {
		if (gyConfig == null) {
			throw new GYApiException("need GuanYi config");
		}
		if (StringUtils.isEmpty(gyConfig.getUrl())) {
			throw new GYApiException("GuanYi config url cannot be empty!");
		}
		if (StringUtils.isEmpty(gyConfig.getAppKey())) {
			throw new GYApiException("GuanYi config appKey cannot be empty!");
		}
		if (StringUtils.isEmpty(gyConfig.getAppSecret())) {
			throw new GYApiException("GuanYi config appSecret cannot be empty!");
		}
		if (StringUtils.isEmpty(gyConfig.getSessionKey())) {
			throw new GYApiException("GuanYi config sessionKey cannot be empty!");
		}
		baseRequest.setApiUrl(gyConfig.getUrl());
		baseRequest.setAppKey(gyConfig.getAppKey());
		baseRequest.setAppSecret(gyConfig.getAppSecret());
		baseRequest.setSessionKey(gyConfig.getSessionKey());
		baseRequest.setMethod(baseRequest.apiMethodName());
	}

	@Override
	public <T extends GYBaseResponse> T execute(GYRequest<T> request) {
		String resp = null;
		
		// The cast requires every GYRequest passed in to also extend GYBaseRequest, otherwise a
		// ClassCastException is thrown.
		GYBaseRequest baseRequest = (GYBaseRequest) request;
		try {
			addConfigParam(baseRequest);
		} catch (GYApiException e) {
			logger.error("GuanYi config Error!");
			throw new IllegalStateException(e.getMessage(), e);
		}
		// Signing runs only after addConfigParam, once the credentials and method name are set on
		// the request.
		String sign = baseRequest.paramSign();
		logger.error("{} sign: {}", baseRequest.getClass().getSimpleName(),sign);
		String requestBody = JSON.toJSONString(baseRequest);
		logger.error("request body is : {}", requestBody);
		// With maxRetryCount 3 and retryWaitTime 100, a request that always fails makes three
		// attempts and sleeps 100 ms after each, about 300 ms in total, and resp stays null.
		for (int i = 0; i < maxRetryCount; i++) {
			try {
				resp = HttpUtil.createHttpClient().postJson(baseRequest.getApiUrl(), requestBody, ENCODING);
				break;
			} catch (Exception e) {
				logger.error("send request error,retry times:" + i);
				errorLogger.logError(baseRequest, requestBody, resp, e);
				sleepWithoutInterrupt(retryWaitTime);
			}
		}
		T response = null;
		try {
			response = request.responseClass().newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		try {
			if (StringUtils.isNotEmpty(resp)) {
				response = JSON.parseObject(resp, request.responseClass());
			}
		} catch (JSONException e) {
			response.setSuccess(false);
			logger.error("解析请求结果出错");
			errorLogger.logError(baseRequest, requestBody, resp, e);
		} catch (Exception e) {
			response.setSuccess(false);
			logger.error("处理请求结果出错");
			errorLogger.logError(baseRequest, requestBody, resp, e);
		}
		baseRequest.setSign(null);
		return response;
	}

	/**
	 * Restores the interrupt flag instead of swallowing it, so the loop keeps retrying but callers
	 * can still see the interrupt.
	 */
	private void sleepWithoutInterrupt(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}

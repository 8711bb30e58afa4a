/*
 * A small fluent HTTP helper over Apache HttpClient. A static factory picks a default client, a
 * caller-supplied client or an SSL-configured one. addParam, addHeader and setConfig then collect
 * state on the instance, and get or one of the post methods builds the request, sends it, logs the
 * exchange at info level and returns the body as a string. No call clears the header map or
 * parameter list, so every later request on the same object sends them again.
 */
package com.dornemex.youshang.api.gy.internal.util;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {
	
    private static Logger logger = LoggerFactory.getLogger(HttpUtil.class);

	/**
	 * Charset for form bodies and query strings; postJson and the JSONObject post take an encoding
	 * argument that shadows this field.
	 */
	private String encoding = "utf-8";

	/**
	 * Set only by the SSL constructor and used there to build the client; the other constructors
	 * leave it null.
	 */
	private SSLContext sslContext;

	private CloseableHttpClient httpClient;

	/**
	 * A list rather than a map, so adding the same name twice sends it twice, e.g. a=1&a=2.
	 */
	private List<NameValuePair> param = new ArrayList<NameValuePair>();

	/**
	 * Keyed by header name, so a later addHeader with the same name replaces the earlier value.
	 */
	private Map<String, String> header = new HashMap<String, String>();

	/**
	 * 120000 ms, i.e. 120 seconds, each for connection lease, socket read and connect.
	 */
	private RequestConfig config = RequestConfig.custom()
			.setConnectionRequestTimeout(120000).setSocketTimeout(120000)
			.setConnectTimeout(120000).build();

	private HttpUtil() {
		// 无参构造创建http连接
		httpClient = HttpClients.createDefault();
	}

	private HttpUtil(CloseableHttpClient httpClient) {
		// 使用已存在的httpclient
		if (httpClient == null) {
			//httpClient为null使用默认处理机制
			this.httpClient = HttpClients.createDefault();
		} else {
			this.httpClient = httpClient;
		}
	}

	private HttpUtil(SSLContext sslContext) {
		// 创建https请求
		if (sslContext != null) {
			this.sslContext = sslContext;
		} else {
			//sslContext为null使用默认处理机制
			this.sslContext = SSLContexts.createSystemDefault();
		}
		// Only the SSL context is customised; everything else is the HttpClients builder default.
		httpClient = HttpClients.custom().setSSLContext(this.sslContext)
				.build();
	}

	/**
	 * 创建一个http请求
	 * 
	 * @return
	 */
	public static HttpUtil createHttpClient() {
		return new HttpUtil();
	}

	/**
	 * 创建一个http请求
	 * 
	 * @param httpClient
	 * @return
	 */
	public static HttpUtil createHttpClient(CloseableHttpClient httpClient) {
		return new HttpUtil(httpClient);
	}

	/**
	 * 创建一个https请求
	 * 
	 * @param sslContext
	 * @return
	 */
	public static HttpUtil createHttpsClient(SSLContext sslContext) {
		return new HttpUtil(sslContext);
	}

	/**
	 * 添加参数
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public HttpUtil addParam(String name, String value) {
		param.add(new BasicNameValuePair(name, value));
		return this;
	}

	public HttpUtil addParams(Map<String, String> map) {

		for (Map.Entry<String, String> entry : map.entrySet()) {
			param.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		return this;
	}

	/**
	 * 添加头请求
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public HttpUtil addHeader(String name, String value) {
		header.put(name, value);
		return this;
	}

	public HttpUtil addHeaders(Map<String, String> header) {
		this.header.putAll(header);
		return this;
	}

	/**
	 * 设置请求超时参数
	 */
	public HttpUtil setConfig(RequestConfig config) {
		// Each send method applies this per request, so a new config affects only the calls made
		// after it.
		this.config = config;
		return this;
	}

	/**
	 * get方式请求连接
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public String get(String url) throws Exception {

		// The URL is parsed as given first; when parameters exist, setURI below replaces it with
		// one carrying the encoded query.
		HttpGet httpGet = new HttpGet(url);

		httpGet.setConfig(config);

		if (!header.isEmpty()) {

			for (Map.Entry<String, String> entry : header.entrySet()) {
				httpGet.addHeader(entry.getKey(), entry.getValue());
			}

		}

		if (param.size() != 0) {
			// 将请求参数和url进行拼接
			String params = HttpUtil.paramFormat(param, encoding);

			if (url.contains("?")) {

				url += "&" + params;

			} else {

				url += "?" + params;
			}

			httpGet.setURI(URI.create(url));

		}

		CloseableHttpResponse response = httpClient.execute(httpGet);

		// With no charset passed, EntityUtils uses the one named in the response content type and
		// falls back to ISO-8859-1.
		String resp = EntityUtils.toString(response.getEntity());

		logger.info("http:{} ^_^header: {} ^_^result: {}",
				httpGet.toString(), header.toString(), resp);
		
		EntityUtils.consume(response.getEntity());

		// Closing after the body has been read releases the underlying connection back to the
		// client.
		response.close();

		return resp;
	}

	/**
	 * 判断是否存在请求头和请求参数，如果有就添加到请求中
	 * 
	 * @param url
	 * @return
	 * @throws Exception 
	 */
	public String post(String url) throws Exception {
	
		HttpPost httpPost = new HttpPost(url);

		httpPost.setConfig(config);

		if (!header.isEmpty()) {

			for (Map.Entry<String, String> entry : header.entrySet()) {
				httpPost.addHeader(entry.getKey(), entry.getValue());
			}

		}

		if (param.size() != 0) {
			// Parameters are sent as an application/x-www-form-urlencoded body in the field
			// charset; with none, the POST has no body.
			httpPost.setEntity(new UrlEncodedFormEntity(param, encoding)); 
		}

		CloseableHttpResponse response = httpClient.execute(httpPost);

		String resp = EntityUtils.toString(response.getEntity());

		logger.info("http:{} ^_^header: {} ^_^param: {} ^_^result: {}",
				httpPost.toString(), header.toString(), param.toString(), resp);
		
		EntityUtils.consume(response.getEntity());

		response.close();

		return resp;

	}

	
	/**
	 * 请求参数支持字符串格式的JSON数据
	 * @param url
	 * @param json
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	public String postJson(String url,String json,String encoding) throws Exception{
	
		// Parameters from addParam are not sent here; the body is the json string alone, encoded
		// with the encoding argument.
		HttpPost httpPost = new HttpPost(url);
		
		httpPost.setConfig(config);
		
		// Caller headers go first. The content-type below is added with addHeader, not set, so a
		// content-type header from the caller is sent as well.
		if (!header.isEmpty()) {

			for (Map.Entry<String, String> entry : header.entrySet()) {
				httpPost.addHeader(entry.getKey(), entry.getValue());
			}

		}
		
		//设置类型格式为application/json
		httpPost.addHeader("content-type", "application/json");
		
		//创建参数
		httpPost.setEntity(new StringEntity(json, encoding));

		CloseableHttpResponse response = httpClient.execute(httpPost);

		String resp = EntityUtils.toString(response.getEntity());

		logger.info("http:{} ^_^header: {} ^_^param: {} ^_^result: {}",
				httpPost.toString(), header.toString(), json, resp);
		
		EntityUtils.consume(response.getEntity());

		response.close();

		return resp;
	}

	
	/**
	 * 请求参数支持JSONObject对象的JSON数据
	 * @param url
	 * @param json
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	public String post(String url,JSONObject json,String encoding) throws Exception{

		// Works like postJson but serialises the JSONObject with toString; a null json fails while
		// the entity is built, before anything is sent.
		HttpPost httpPost = new HttpPost(url);
		
		httpPost.setConfig(config);
		
		if (!header.isEmpty()) {
			
			for (Map.Entry<String, String> entry : header.entrySet()) {
				httpPost.addHeader(entry.getKey(), entry.getValue());
			}
			
		}
		
		//设置类型格式为application/json
		httpPost.addHeader("content-type", "application/json");
		
		//创建参数
		httpPost.setEntity(new StringEntity(json.toString(), encoding));
		
		CloseableHttpResponse response = httpClient.execute(httpPost);
		
		String resp = EntityUtils.toString(response.getEntity());
		
		logger.info("http:{} ^_^header: {} ^_^param: {} ^_^result: {}",
				httpPost.toString(), header.toString(), json.toString(), resp);
		
		EntityUtils.consume(response.getEntity());
		
		response.close();
		
		return resp;
	}
	
	
	/**
	 * Joins URL-encoded pairs with &; e.g. (a,1), (b,"x y") and (c,"") give a=1&b=x+y&c. The
	 * result has no leading ? or &.
	 */
	public static String paramFormat(List<? extends NameValuePair> param,
			String charset) throws Exception {

		StringBuffer sb = new StringBuffer();

		for (NameValuePair nv : param) {
			if (sb.length() > 0) {
				sb.append("&");
			}

			// URLEncoder throws on a null name or value and on an unknown charset, so one bad pair
			// fails the whole request.
			String encodeName = URLEncoder.encode(nv.getName(), charset);
			String encodeValue = URLEncoder.encode(nv.getValue(), charset);

			sb.append(encodeName);

			// Tested after encoding, so only an empty value drops the =; a value of spaces encodes
			// to + signs and is kept.
			if (StringUtils.isNotBlank(encodeValue)) {
				sb.append("=");
				sb.append(encodeValue);
			}

		}

		return sb.toString();
	}
	
}

package com.dornemex.youshang.api.gy.internal.logger;

import com.dornemex.youshang.api.gy.request.GYBaseRequest;

/**
 * @Description 用于日志记录 
 */
public interface GYLogger {
	
	/**
	 * 用于记录错误日志
	 */
	public void logError(GYBaseRequest request,String param,String response,Exception e);
	
	/**
	 * 用于记录错误日志
	 */
	public void logError(GYBaseRequest request,String param, Exception e);
	
	/**
	 * 用于记录错误日志
	 */
	public void logError(GYBaseRequest request,String param);

	
}

/*
 * Builds one error line for a failed GY request and writes it to the slf4j logger named
 * youshang.api.gy.error. Request fields are joined with the ^_^ marker. The shorter overloads
 * forward to the full one with a null response and/or exception, and the null checks then leave
 * those parts out.
 */
package com.dornemex.youshang.api.gy.internal.logger;

import com.dornemex.youshang.api.gy.request.GYBaseRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log4jGYLogger implements GYLogger {
    
	/**
	 * The logger is looked up by a fixed name, not by this class, so these errors can be routed
	 * apart from ordinary class logging.
	 */
	private static final Logger logger =LoggerFactory.getLogger("youshang.api.gy.error");
	
    @Override
    public void logError(GYBaseRequest request, String param, String response, Exception e) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("^_^");
        stringBuilder.append("apiUrl:");
        stringBuilder.append(request.getApiUrl());
        
        stringBuilder.append("^_^");
        stringBuilder.append("appKey:");
        stringBuilder.append(request.getAppKey());
        
        // secrets are masked so they never reach the log
        stringBuilder.append("^_^");
        stringBuilder.append("appSecret:");
        stringBuilder.append("******");
        
        stringBuilder.append("^_^");
        stringBuilder.append("sessionKey:");
        stringBuilder.append("******");
        
        stringBuilder.append("^_^");
        stringBuilder.append("method:");
        stringBuilder.append(request.getMethod());
        
        stringBuilder.append("^_^");
        stringBuilder.append("sign:");
        stringBuilder.append(request.getSign());
        
        stringBuilder.append("^_^");
        stringBuilder.append("param:");
        stringBuilder.append(param);
        
        stringBuilder.append("^_^");
        // With both extras null, as in logError(request, param), the line ends right after param's
        // trailing ^_^.
        if(response!=null){
        	stringBuilder.append("response:");
        	stringBuilder.append(response);
        	stringBuilder.append("^_^");
        }
        
        if(e!=null){
        	stringBuilder.append("exception:");
        	// Only the message goes into the line; the exception itself is not passed to the
        	// logger, so no stack trace is written.
        	stringBuilder.append(e.getMessage());
        	stringBuilder.append("^_^");
        }

        logger.error(stringBuilder.toString());

    }

	@Override
	public void logError(GYBaseRequest request, String param,Exception e) {
		logError(request,param,null,e);
	}

	@Override
	public void logError(GYBaseRequest request, String param) {
		logError(request,param,null,null);
	}

}

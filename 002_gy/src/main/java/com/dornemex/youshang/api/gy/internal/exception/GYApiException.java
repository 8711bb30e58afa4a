/*
 * Checked exception whose three constructors pass an optional message and cause straight to
 * Exception.
 */
package com.dornemex.youshang.api.gy.internal.exception;

public class GYApiException extends Exception{

	public GYApiException() {
        super();
    }
    
    public GYApiException(String message) {
        super(message);
    }
    
    public GYApiException(String message, Throwable cause) {
        super(message, cause);
    }
}

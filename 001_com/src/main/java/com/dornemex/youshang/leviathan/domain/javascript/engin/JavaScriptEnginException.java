/*
 * Unchecked exception the interpreter throws for unsupported constructs, null owners and failed
 * reflective calls, optionally wrapping the underlying cause.
 */
package com.dornemex.youshang.leviathan.domain.javascript.engin;

public class JavaScriptEnginException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public JavaScriptEnginException(){
		super();
	}
	
	public JavaScriptEnginException(String message){
		super(message);
	}
	
	public JavaScriptEnginException(String message, Throwable cause){
		super(message,cause);
	}
	
	public JavaScriptEnginException(Throwable cause){
		super(cause);
	}
}

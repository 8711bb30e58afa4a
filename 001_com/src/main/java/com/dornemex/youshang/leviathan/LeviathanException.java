/*
 * Unchecked exception for framework-level errors; its four constructors pass message and cause
 * straight to RuntimeException, so callers need not declare it.
 */
package com.dornemex.youshang.leviathan;

/**
 * 框架级错误处理
 */
public class          LeviathanException       
  extends                  RuntimeException  {
	private final static long serialVersionUID = 1L;
	
	public LeviathanException() {
		super();
	}

	public LeviathanException(String message) {
		super(message);
	}

	public LeviathanException(String message, Throwable cause) {
		super(message, cause);
	}

	public LeviathanException(Throwable cause) {
		super(cause);
	}
}

/*
 * Exception for code-generation failures, a LeviathanException subtype with message-only and
 * message-plus-cause constructors.
 */
package com.dornemex.youshang.leviathan;

/**
 * 代码生成错误
 */
public class CodeGenException extends LeviathanException {
	private final static long serialVersionUID = 1L;

	public CodeGenException(String message) {
		super(message);
	}

	public CodeGenException(String message, Throwable cause) {
		super(message, cause);
	}
}

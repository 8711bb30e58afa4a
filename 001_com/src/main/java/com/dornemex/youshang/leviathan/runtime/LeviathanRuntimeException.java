/*
 * Unchecked exception the runtime throws for query and insert failures, optionally wrapping the
 * underlying cause, so callers need not declare it.
 */
package com.dornemex.youshang.leviathan.runtime;

public class LeviathanRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LeviathanRuntimeException() {
		super();
	}

	public LeviathanRuntimeException(String message) {
		super(message);
	}

	public LeviathanRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public LeviathanRuntimeException(Throwable cause) {
		super(cause);
	}
}

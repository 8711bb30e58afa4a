/*
 * Status fields shared by responses: a success flag, an error code and an error description, set
 * through the no-argument constructor and setters. Success stays false when it is never set.
 */
package com.dornemex.youshang.api.gy.response;

public class GYBaseResponse {

	private boolean success;

	private String errorCode;

	private String errorDesc;

	public GYBaseResponse() {
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

}

/*
 * Each request names its API method, its response class and its parameter signature.
 */
package com.dornemex.youshang.api.gy;

import com.dornemex.youshang.api.gy.response.GYBaseResponse;

public interface GYRequest<T extends GYBaseResponse> {

	String apiMethodName();

	Class<T> responseClass();
	
	String paramSign();
}

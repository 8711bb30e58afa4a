/*
 * Sends a typed request and returns the matching typed response.
 */
package com.dornemex.youshang.api.gy;

import com.dornemex.youshang.api.gy.response.GYBaseResponse;

public interface GYClient {

	<T extends GYBaseResponse> T execute(GYRequest<T> request);

}

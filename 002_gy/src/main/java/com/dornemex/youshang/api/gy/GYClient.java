package com.dornemex.youshang.api.gy;

import com.dornemex.youshang.api.gy.response.GYBaseResponse;

public abstract interface GYClient {

	public abstract <T extends GYBaseResponse> T execute(GYRequest<T> request);

}

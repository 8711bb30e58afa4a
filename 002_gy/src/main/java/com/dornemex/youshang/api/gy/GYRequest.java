package com.dornemex.youshang.api.gy;

import com.dornemex.youshang.api.gy.response.GYBaseResponse;

public interface GYRequest<T extends GYBaseResponse> {

	public abstract String apiMethodName();

	public abstract Class<T> responseClass();
	
	String paramSign();
}

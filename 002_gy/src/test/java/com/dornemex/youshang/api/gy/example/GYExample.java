package com.dornemex.youshang.api.gy.example;

import com.dornemex.youshang.api.gy.DefaultGYClient;
import com.dornemex.youshang.api.gy.GYConfig;
import com.dornemex.youshang.api.gy.domain.TradeRefund;
import com.dornemex.youshang.api.gy.request.GetRefundRequest;
import com.dornemex.youshang.api.gy.request.GetTransferRequest;
import com.dornemex.youshang.api.gy.response.GetRefundResponse;
import com.dornemex.youshang.api.gy.response.GetTransferResponse;
import com.dornemex.youshang.api.gy.stub.GYStubServer;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Example: starts the stand-in GY server of stubs/ (port: -Dgy.stub.port, default a free one),
 * then gets refunds and transfers through DefaultGYClient and prints them.
 */
public class GYExample {

	public static void main(String[] args) throws Exception {
		GYStubServer stub = new GYStubServer(Integer.getInteger("gy.stub.port", 0), "demo-key", "demo-secret",
				"demo-session");
		stub.start();
		try {
			GYConfig config = new GYConfig();
			config.setUrl(stub.getUrl());
			config.setAppKey("demo-key");
			config.setAppSecret("demo-secret");
			config.setSessionKey("demo-session");
			DefaultGYClient client = new DefaultGYClient(config);
			System.out.println("GY stand-in at " + stub.getUrl());

			GetRefundRequest refundRequest = new GetRefundRequest();
			refundRequest.setShopCode("S01");
			refundRequest.setPageSize(2);
			GetRefundResponse refunds = client.execute(refundRequest);
			System.out.println("refunds of shop S01, page 1 of size 2: success=" + refunds.isSuccess() + " total="
					+ refunds.getTotal());
			for (TradeRefund refund : refunds.getRefunds()) {
				System.out.println("  " + refund);
			}

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			GetTransferRequest transferRequest = new GetTransferRequest();
			transferRequest.setStartDate(format.parse("2024-03-02 00:00:00"));
			transferRequest.setEndDate(format.parse("2024-03-15 00:00:00"));
			GetTransferResponse transfers = client.execute(transferRequest);
			System.out.println("transfers from 2024-03-02 to 2024-03-15: success=" + transfers.isSuccess() + " total="
					+ transfers.getTotal());
			for (Map<String, Object> transfer : transfers.getTransfers()) {
				System.out.println("  " + transfer);
			}
		} finally {
			stub.stop();
		}
	}

}

package com.dornemex.youshang.api.gy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dornemex.youshang.api.gy.domain.TradeRefund;
import com.dornemex.youshang.api.gy.request.GetRefundRequest;
import com.dornemex.youshang.api.gy.request.GetTransferRequest;
import com.dornemex.youshang.api.gy.response.GetRefundResponse;
import com.dornemex.youshang.api.gy.response.GetTransferResponse;
import com.dornemex.youshang.api.gy.stub.GYStubServer;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs DefaultGYClient against the stand-in GY server of stubs/.
 */
public class DefaultGYClientTest {

	private static GYStubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = new GYStubServer(0, "test-key", "test-secret", "test-session");
		stub.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	private static GYConfig config(String url, String secret) {
		GYConfig config = new GYConfig();
		config.setUrl(url);
		config.setAppKey("test-key");
		config.setAppSecret(secret);
		config.setSessionKey("test-session");
		return config;
	}

	@Test
	public void refundsOfAShopPaged() {
		GetRefundRequest request = new GetRefundRequest();
		request.setShopCode("S01");
		request.setPageSize(2);
		request.setPageNo(2);
		GetRefundResponse response = new DefaultGYClient(config(stub.getUrl(), "test-secret")).execute(request);

		assertTrue(response.isSuccess());
		assertEquals(3, response.getTotal());
		assertEquals(1, response.getRefunds().size());
		TradeRefund refund = response.getRefunds().get(0);
		assertEquals("RF0004", refund.getCode());
		assertEquals("S01", refund.getShopCode());
		assertEquals(1, refund.getDetails().size());
		assertEquals("I005-M", refund.getDetails().get(0).getSkuCode());
	}

	@Test
	public void transfersInADateRange() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		GetTransferRequest request = new GetTransferRequest();
		request.setStartDate(format.parse("2024-03-02 00:00:00"));
		request.setEndDate(format.parse("2024-03-15 00:00:00"));
		GetTransferResponse response = new DefaultGYClient(config(stub.getUrl(), "test-secret")).execute(request);

		assertTrue(response.isSuccess());
		assertEquals(2, response.getTotal());
		assertEquals("TR0001", response.getTransfers().get(0).get("code"));
		assertEquals("TR0002", response.getTransfers().get(1).get("code"));
	}

	@Test
	public void wrongSecretIsRefused() {
		GetRefundResponse response = new DefaultGYClient(config(stub.getUrl(), "wrong-secret"))
				.execute(new GetRefundRequest());

		assertFalse(response.isSuccess());
		assertEquals("sign error", response.getErrorDesc());
		assertNull(response.getRefunds());
	}

	@Test
	public void requestSignedBeforeIsAccepted() {
		GetRefundRequest request = new GetRefundRequest();
		request.setSign("OLD");
		GetRefundResponse response = new DefaultGYClient(config(stub.getUrl(), "test-secret")).execute(request);

		assertTrue(response.isSuccess());
	}

	@Test
	public void incompleteConfigIsReported() {
		try {
			new DefaultGYClient(config("", "test-secret")).execute(new GetRefundRequest());
			fail();
		} catch (IllegalStateException e) {
			assertEquals("GuanYi config url cannot be empty!", e.getMessage());
		}
	}

	@Test
	public void nothingListeningGivesUnsuccessfulResponse() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GetRefundResponse response = new DefaultGYClient(config("http://127.0.0.1:" + port + "/", "test-secret"))
				.execute(new GetRefundRequest());

		// no answer: execute returns the default response, unsuccessful
		assertFalse(response.isSuccess());
	}

}

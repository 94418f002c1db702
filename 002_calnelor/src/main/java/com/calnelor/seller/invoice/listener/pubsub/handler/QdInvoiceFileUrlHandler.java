/*
 * Forwards the bus message's content to the phoenix-standard-generatePdf-result queue through
 * MqUtilsExt after tagging the headers with version=QD. The send result goes back to the
 * dispatcher and decides whether the message is acked.
 */
package com.calnelor.seller.invoice.listener.pubsub.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.seller.invoice.helper.MqUtilsExt;

import io.geewit.web.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 全电数电票回调文件Url接收
 *
 */
@Component
public class QdInvoiceFileUrlHandler implements ResultHandler {

	private static final Logger log = LoggerFactory.getLogger(QdInvoiceFileUrlHandler.class);

	/**
	 * The dispatcher routes messages with this pubCode to this handler.
	 */
	public static final String PUB_CODE = "all_electric_voucher_ready_result";

	@Autowired
	private MqUtilsExt mqUtilsExt;

	/**
	 * sendToQueue catches its own exceptions and its result is returned. The message is therefore
	 * acked only when forwarding succeeds.
	 */
	@Override
	public boolean handle(ResponseMessage responseMessage) {
		try {
			log.info("invoice call back confirm message:{}", JsonUtils.toJson(responseMessage));
			return sendToQueue( responseMessage.getContent(), responseMessage.getProperties());
		} catch (Exception e) {
			log.error("syncConfirmCooperatinBillMsg error: {}", e.getMessage(), e);
			return false;
		}
	}

	@Override
	public String pubCode() {
		return PUB_CODE;
	}

	private boolean sendToQueue(String msgBody, Map<String, String> headers) {
		// result only feeds the finally log; the returned value comes from send or from the catch.
		boolean result = false;
		try {
			// Writes into the map taken from the message properties. If that map rejects the
			// write, the exception is caught below and false is returned.
			headers.put("version","QD");
			return result = mqUtilsExt.send("phoenix-standard-generatePdf-result", msgBody, headers);
		} catch (Exception e) {
			log.error("转发全电发票fileUrl到sqs失败:{},{}", msgBody, JsonUtils.toJson(headers),e);
			return false;
		}finally {
			// Unlike the sibling handlers, this log also includes the headers, so the added
			// version entry is visible.
			log.info("转发全电发票fileUrl到sqs结果:{},{},{}", result, msgBody,JsonUtils.toJson(headers));
		}
	}
}

/*
 * Forwards the bus message's content to the phoenix-standard-printInvoice-result queue through
 * MqUtilsExt after tagging the headers with version=QD. The boolean from sendToQueue is what
 * handle returns to the dispatcher.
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
 * 全电数电票发票打印接收
 *
 */
@Component
public class QdInvoicePrintHandler implements ResultHandler {

	private static final Logger log = LoggerFactory.getLogger(QdInvoicePrintHandler.class);

	/**
	 * The dispatcher routes messages with this pubCode to this handler.
	 */
	public static final String PUB_CODE = "all_electric_invoice_print_result";

	@Autowired
	private MqUtilsExt mqUtilsExt;

	/**
	 * sendToQueue swallows its exceptions; its result decides whether the message is acked, so the
	 * message is not acked if forwarding to phoenix-standard-printInvoice-result fails.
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
		boolean result = true;
		try {
			// Writes into the map taken from the message properties. If that map rejects the
			// write, the exception is caught below and false is returned.
			headers.put("version","QD");
			return result = mqUtilsExt.send("phoenix-standard-printInvoice-result", msgBody, headers);
		} catch (Exception e) {
			// Logs the body and headers and returns false, so the message stays unacked.
			log.error("转发全电发票到sqs失败:{},{}", msgBody, JsonUtils.toJson(headers),e);
			return false;
		}finally {
			log.info("转发全电发票到sqs结果:{},{}", result, msgBody);
		}
	}
}

/*
 * Forwards bill-to-invoice relation messages from the bus to the
 * QUEUE_COOPERATION_BILL_INVOICE_REL_RESULT queue through MqUtilsExt, unless the receive switch is
 * on. handle delegates to sendToQueue and turns any exception into false, which the dispatcher
 * treats as not to be acked.
 */
package com.calnelor.seller.invoice.listener.pubsub.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.seller.invoice.constant.SellerQueues;
import com.calnelor.seller.invoice.helper.MqUtilsExt;

import io.geewit.web.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 对账协同业务单与发票关系消息处理
 *
 */
@Component
public class CooperationBillAndInvoiceRelHander implements ResultHandler {

	private static final Logger log = LoggerFactory.getLogger(CooperationBillAndInvoiceRelHander.class);

	/**
	 * This is the routing key: the dispatcher's constructor maps this value to this handler.
	 */
	public static final String PUB_CODE = "match_bill_invoice_relation_sync";

	@Autowired
	private MqUtilsExt mqUtilsExt;

	/**
	 * Defaults to false, so messages are forwarded unless the property is explicitly set to true.
	 */
	@Value("${cooperationBillAndInvoiceRel.receive:false}")
	private boolean receive;

	/**
	 * sendToQueue's result is returned, so the dispatcher acks the message only when it is
	 * forwarded, or when the receive switch skips forwarding.
	 */
	@Override
	public boolean handle(ResponseMessage responseMessage) {
		try {
			log.info("CooperationBillAndInvoiceRel message:{}", JsonUtils.toJson(responseMessage));
			return sendToQueue( responseMessage.getContent(), responseMessage.getProperties());
		} catch (Exception e) {
			log.error("CooperationBillAndInvoiceRel error: {}", e.getMessage(), e);
			return false;
		}
	}

	@Override
	public String pubCode() {
		return PUB_CODE;
	}

    private boolean sendToQueue(String msgBody, Map<String, String> headers) {
        boolean result = true;
        try {
            // With receive on, result keeps its initial true and the message counts as handled
            // without anything being sent.
            if (receive) {
                return result;
            }
            // Assigning result before returning lets the finally block log the actual send
            // outcome.
            return result = mqUtilsExt.send(SellerQueues.QUEUE_COOPERATION_BILL_INVOICE_REL_RESULT, msgBody, headers);
        } catch (Exception e) {
            // On an exception the message body and headers are logged and false is returned, so
            // the dispatcher leaves the message unacked.
            log.error("转发对账协同业务单与发票关系到sqs失败:{},{}", msgBody, JsonUtils.toJson(headers),e);
            return false;
        }finally {
            log.info("转发对账协同业务单与发票关系到sqs结果:{},{}", result, msgBody);
        }
    }
}

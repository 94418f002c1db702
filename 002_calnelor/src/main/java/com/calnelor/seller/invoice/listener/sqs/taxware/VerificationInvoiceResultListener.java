/*
 * Consumes invoice verification results from the phoenix-standard-verify-result SQS queue. The
 * body is parsed from JSON into a VerificationInvoiceResponse and handed to
 * ListenerManager.dealInvoiceVerificationResult, whose boolean becomes the listener's result.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.helper.manager.ListenerManager;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceResponse;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-standard-verify-result", namespace = "validateInvoiceCallBack", attributeAll = true)
public class VerificationInvoiceResultListener extends BaseSQSListener {

    private static final Logger log = LoggerFactory.getLogger(VerificationInvoiceResultListener.class);

    @Autowired
    private ListenerManager listenerManager;

    @Autowired
    public VerificationInvoiceResultListener() {
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        // Headers are serialized to JSON only for this log line.
        log.info("监听验真结果messageId:{}, messageBody:{}，headers:{}", messageId, messageBody, JsonUtils.writeObjectToJson(headers));
        // No try/catch surrounds the parsing or the manager call, so any exception they raise
        // propagates out of onMessage instead of becoming false.
        VerificationInvoiceResponse verificationInvoiceResponse = JsonUtils
                .writeFastJsonToObject(messageBody, VerificationInvoiceResponse.class);
        return listenerManager.dealInvoiceVerificationResult(verificationInvoiceResponse);
    }
}

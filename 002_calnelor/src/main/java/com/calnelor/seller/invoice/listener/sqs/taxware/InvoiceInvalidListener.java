/*
 * Receives invoice invalidation results from SQS and parses each body into a
 * QueryInvalidResultResponse. The abandon service then decides the listener's boolean result.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvalidResultResponse;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-standard-invoiceInvalid-result", attributeAll = true)
@Slf4j
public class InvoiceInvalidListener extends BaseSQSListener {

    @Autowired
    private AbandonInvoiceService abandonInvoiceService;

    @Autowired
    public InvoiceInvalidListener() { }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("发票作废响应messageId:{}, messageBody:{}，headers:{}", messageId, messageBody,
                JsonUtils.writeObjectToJson(headers));

        // With no try block, a parse or service exception propagates to the caller instead of
        // becoming false.
        QueryInvalidResultResponse response = JsonUtils.writeFastJsonToObject(messageBody, QueryInvalidResultResponse.class);

        // No version or tenant header is read, so every message takes this single path.
        return abandonInvoiceService.processAbandonResponse(response);
    }

}

/*
 * Consumes messages from the "phoenix-invoice-split-callback" queue. Each body is parsed from JSON
 * into a SplitCallbackRequest and handed to SplitService for processing.
 */
package com.calnelor.seller.invoice.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.client.model.SplitCallbackRequest;
import com.calnelor.seller.invoice.service.split.SplitService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-invoice-split-callback",attributeAll = true)
public class SplitCallbackSqs extends BaseSQSListener {

    private static final Logger logger = LoggerFactory.getLogger(SplitCallbackSqs.class);

    @Autowired
    private SplitService splitService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        // Logs the message id, the headers as JSON and the full message body.
        logger.info("SplitCallbackSqs messageId:{},headers,{} messageBody:{}", messageId, JsonUtils.writeObjectToJson(headers), messageBody);
        // Nothing is caught here, so a parse failure or an exception from the service leaves
        // onMessage without reaching the return.
        SplitCallbackRequest splitCallbackRequest = (SplitCallbackRequest) JsonUtils.writeFastJsonToObject(messageBody, SplitCallbackRequest.class);
        splitService.dealWithSplitCallback(splitCallbackRequest);
        return true;
    }
}

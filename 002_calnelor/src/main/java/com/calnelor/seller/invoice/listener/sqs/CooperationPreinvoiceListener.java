/*
 * Takes pre-invoice sync messages from the ant-phx-preinvoice-sync queue. It parses the body with
 * fastjson into SyncPreInvoice and hands it to CooperationPreinvoiceProcessUtils.process. Once the
 * log line has run, the method returns true whether parsing and processing succeed or fail.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.listener.model.SyncPreInvoice;
import com.calnelor.seller.invoice.listener.service.CooperationPreinvoiceProcessUtils;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description: 预制发票协同处理
 *
 */
@SQSListener(queueName = "ant-phx-preinvoice-sync", attributeAll = true)
@Slf4j
public class CooperationPreinvoiceListener extends BaseSQSListener {

    private final CooperationPreinvoiceProcessUtils cooperationPreinvoiceProcessUtils;

    @Autowired
    public CooperationPreinvoiceListener(CooperationPreinvoiceProcessUtils cooperationPreinvoiceProcessUtils) {
        this.cooperationPreinvoiceProcessUtils = cooperationPreinvoiceProcessUtils;
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        // The headers are serialized to JSON for this log line outside the try block, so an error
        // here is not caught by the handler below.
        log.info("协同同步预制发票信息,messageId:{},headers{}, messageBody:{}", messageId, JsonUtils.writeObjectToJson(headers), messageBody);
        try {
            // A malformed body throws during parsing and is caught below, so process is never
            // called for it.
            SyncPreInvoice preInvoiceWapper = JsonUtils.writeFastJsonToObject(messageBody,SyncPreInvoice.class);
            cooperationPreinvoiceProcessUtils.process(preInvoiceWapper);
        } catch (Exception e) {
            // Failures are only logged with the message id and body. A bad message and a
            // successful one both end by returning true.
            log.error("process update amount message occurred error, messageId:{}, messageBody:{}", messageId, messageBody, e);
        }

        return true;
    }
}

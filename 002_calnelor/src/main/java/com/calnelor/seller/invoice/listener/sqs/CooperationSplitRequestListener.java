/*
 * Handles pre-invoice split requests from the phoenix-pre-invoice-cooperation-request queue. It
 * passes headers and raw body to CooperationService.processPreInvoiceCooperationRequest and
 * returns true once that call completes, or false if it throws.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 描述: 预制发票拆分
 *
 */
@SQSListener(queueName = "phoenix-pre-invoice-cooperation-request", attributeAll = true)
@Slf4j
public class CooperationSplitRequestListener extends BaseSQSListener {

    private final CooperationService cooperationService;

    @Autowired
    public CooperationSplitRequestListener(CooperationService cooperationService) {
        this.cooperationService = cooperationService;
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        try {
            log.info("预制发票协同总线sqs消息 messageBody:{}, headers:{}",  messageBody, JsonUtils.writeObjectToJson(headers));
            // No result of the service call is used. Success is judged only by the absence of an
            // exception.
            cooperationService.processPreInvoiceCooperationRequest(headers, messageBody);
          }catch (Exception e ){
            // The failure is logged with the body but not the message id, and false is returned.
            log.error("消费预制发票协同总线sqs消息失败:{}",  messageBody, e);
            return false;
        }

        return true;
    }
}

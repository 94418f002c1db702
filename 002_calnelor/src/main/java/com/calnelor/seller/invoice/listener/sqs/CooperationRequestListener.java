/*
 * Forwards every message from the phoenix-invoice-cooperation-request queue, headers and raw body,
 * to CooperationService.processCooperationRequest and returns that call's boolean. It does no
 * validation of its own, so all header checks belong to the service.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-invoice-cooperation-request", attributeAll = true)
@Slf4j
public class CooperationRequestListener extends BaseSQSListener {

    private final CooperationService cooperationService;

    @Autowired
    public CooperationRequestListener(CooperationService cooperationService) {
        this.cooperationService = cooperationService;
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        try {
            log.info("发票协同总线sqs消息 messageBody:{}, headers:{}, messageId: {}", messageBody, JsonUtils.writeObjectToJson(headers), messageId);
            return cooperationService.processCooperationRequest(headers, messageBody);
        } catch (Exception e) {
            // Unlike the invoice callback listeners, which answer exceptions with true, this one
            // reports false when the service throws. The body is logged with the error.
            log.error("发票协同总线sqs消息处理失败:{}", messageBody, e);
            return false;
        }
    }
}

/*
 * Receives invoice callbacks from the phoenix-pim-seller-manual-req queue. It passes the raw body
 * and header map to CooperationInvoiceService.handleInvoiceMessage tagged
 * InvoiceOriginEnum.MANUAL, and returns the service's result.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.service.cooperation.CooperationInvoiceService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-pim-seller-manual-req", attributeAll = true)
@Slf4j
public class CooperationInvoiceListener extends BaseSQSListener {

    private final CooperationInvoiceService cooperationInvoiceService;

    @Autowired
    public CooperationInvoiceListener(final CooperationInvoiceService cooperationInvoiceService){

        this.cooperationInvoiceService = cooperationInvoiceService;
    }

    @Override
    public boolean onMessage(String messageId, Map map, String messageBody) {
        log.debug("messageId:{},发票回调协同, messageBody:{}", messageId, messageBody);
        try {
            // The origin tag is the only thing that sets this listener apart from the direct and
            // extract listeners, which call the same service method.
            return cooperationInvoiceService.handleInvoiceMessage(messageBody, InvoiceOriginEnum.MANUAL, map);
        } catch (Exception e) {
            // An exception is logged with the header map as JSON and answered with true. Only a
            // false from the service yields false.
            log.error("监听手工回调出现错误{}", JsonUtils.toJson(map), e);
            return true;
        }
    }
}

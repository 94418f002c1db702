/*
 * Receives red-letter information updates from the ant-inte-preInvoice-redNo-sync queue. It parses
 * the body as a JSON array of ReceivePreInvoiceRedNoMessage and passes it, with the operationType
 * header, to RedNotificationCallbackService.updatePreInvoiceRedNoByStatus. It returns true on
 * success and false on a blank body or any exception.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.listener.model.ReceivePreInvoiceRedNoMessage;
import com.calnelor.seller.invoice.service.red.RedNotificationCallbackService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "ant-inte-preInvoice-redNo-sync", attributeAll = true)
@Slf4j
public class PreInvoiceRedNotificationListener extends BaseSQSListener {

    @Autowired
    private RedNotificationCallbackService redNotificationCallbackService;

    @Autowired
    public PreInvoiceRedNotificationListener() {
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        try {
            log.info("红字信息导入messageId:{},消息头:{},消息体:{}", messageId, headers, messageBody);
            // The body is checked before the headers are touched, so a blank body returns false
            // even when the header map is null.
            if(StringUtils.isBlank(messageBody)){
                log.error("红字信息导入消息体为空");
                return false;
            }
            // The cast expects a String. A non-string value throws ClassCastException and a null
            // map throws NullPointerException, and both return false through the catch. A missing
            // key passes null to the service.
            String operationType = (String) headers.get("operationType");
            List<ReceivePreInvoiceRedNoMessage> list = JSON.parseArray(messageBody, ReceivePreInvoiceRedNoMessage.class);
            redNotificationCallbackService.updatePreInvoiceRedNoByStatus(operationType, list);
            return true;
        } catch (Exception e) {
            // Parse errors and service failures are logged with the body and reported as false, in
            // contrast to the cooperation invoice listeners, which return true.
            log.error("接收协同下发红字信息状态并更新:{}", messageBody, e);
            return false;
        }
    }

}

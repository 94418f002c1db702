/*
 * Receives red-letter information status updates as a JSON array and passes them, with the
 * operationType header, to RedNotificationCallbackService. A blank payload is logged and dropped.
 * Any failure is logged and rethrown, wrapped in RuntimeException, to mqErrorHandler.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.listener.model.ReceivePreInvoiceRedNoMessage;
import com.calnelor.seller.invoice.service.red.RedNotificationCallbackService;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class PreInvoiceRedNotificationRabbitMqListener {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceRedNotificationRabbitMqListener.class);

    @Autowired
    private RedNotificationCallbackService redNotificationCallbackService;

    @RabbitListener(queuesToDeclare = @Queue("ant-inte-preInvoice-redNo-sync"), errorHandler = "mqErrorHandler", autoStartup = "true" )
    public void onMessage(Message<byte[]> message) {
        try {
            byte[] payload = message.getPayload();
            // Decodes with the platform default charset; Optional.of throws NullPointerException
            // for a null payload, which goes to the catch below.
            String response = new String(Optional.of(payload).orElse(new byte[1]));
            logger.info("\u7ea2\u5b57\u4fe1\u606f\u5bfc\u5165\u6d88\u606f\u4f53:{}", response);
            if (StringUtils.isBlank(response)) {
                logger.error("\u7ea2\u5b57\u4fe1\u606f\u5bfc\u5165\u6d88\u606f\u4f53\u4e3a\u7a7a");
                return;
            }
            Map<String, Object> headers = message.getHeaders();
            // The header must be a String or absent; any other type raises ClassCastException, and
            // a missing header passes null to the service.
            String operationType = (String) headers.get("operationType");
            List<ReceivePreInvoiceRedNoMessage> list = JSON.parseArray(response, ReceivePreInvoiceRedNoMessage.class);
            redNotificationCallbackService.updatePreInvoiceRedNoByStatus(operationType, list);
        } catch (Exception e) {
            logger.error("\u63a5\u6536\u534f\u540c\u4e0b\u53d1\u7ea2\u5b57\u4fe1\u606f\u72b6\u6001\u5e76\u66f4\u65b0:{}", new String(message.getPayload()), e);
            // Wrapping lets checked exceptions reach mqErrorHandler as well.
            throw new RuntimeException(e);
        }
    }
}

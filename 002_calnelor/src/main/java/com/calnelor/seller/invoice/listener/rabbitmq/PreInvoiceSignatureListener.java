/*
 * Reads a JSON list of pre-invoice entities from the seller.invoice.sign.update queue and passes
 * it to PreInvoiceSignatureService.updatePreInvoiceSignature. It takes the AMQP core Message type,
 * so the body comes from getBody.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceSignatureService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 发票回写签名
 */
@Component
public class PreInvoiceSignatureListener {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceSignatureListener.class);

    @Autowired
    private PreInvoiceSignatureService preInvoiceSignatureService;


    @RabbitListener(queuesToDeclare = @Queue("seller.invoice.sign.update"), errorHandler = "mqErrorHandler", autoStartup = "true" )
    public  void onMessage(Message message) {

        try {
            byte[] bytes = message.getBody();
            // The body is decoded with the platform default charset before JSON parsing.
            List<InvSellerPreInvoiceEntity> entityList = JsonUtils.writeJsonToListObject(new String(bytes), InvSellerPreInvoiceEntity.class);
            preInvoiceSignatureService.updatePreInvoiceSignature(entityList);
        } catch (Exception e) {
            logger.error("\u5904\u7406\u66f4\u65b0\u7b7e\u540d\u6d88\u606f:{}", new String(message.getBody()), e);
        }
    }
}

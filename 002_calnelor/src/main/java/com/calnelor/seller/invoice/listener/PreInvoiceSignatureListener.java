/*
 * Consumes pre-invoice signature updates from seller.invoice.sign.update and declares that queue
 * at startup. It decodes the body with DslJson as a JSON list of pre-invoice entities and hands
 * the list to the signature service.
 */
package com.calnelor.seller.invoice.listener;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.runtime.Settings;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.PreInvoiceSignatureService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description:用于接收发票签名更新信息
 */
@Component
public class PreInvoiceSignatureListener {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceSignatureListener.class);

    @Autowired
    private PreInvoiceSignatureService preInvoiceSignatureService;

    /**
     * allowArrayFormat lets entities arrive in DslJson's array form as well as in object form.
     * includeServiceLoader registers converters found on the classpath.
     */
    private DslJson<Object> dslJson = new DslJson<>(Settings.withRuntime().allowArrayFormat(true).includeServiceLoader());

    @RabbitListener(queuesToDeclare = @Queue("seller.invoice.sign.update"))
    public void onMessage(Message message) {
        try {
            byte[] bytes = message.getBody();
            List<InvSellerPreInvoiceEntity> entityList = dslJson.deserializeList(InvSellerPreInvoiceEntity.class, bytes, bytes.length);

            preInvoiceSignatureService.updatePreInvoiceSignature(entityList);
        } catch (Exception e) {
            logger.error("处理更新签名消息:{}", new String(message.getBody()), e);
        }
    }
}

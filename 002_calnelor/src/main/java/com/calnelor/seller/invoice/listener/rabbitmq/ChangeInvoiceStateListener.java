/*
 * Receives invoice state pushes from RabbitMQ, turns each JSON payload into a PimCooperateBean and
 * passes it to SellerInvoiceService.updateInvoiceStatus. This runs in a transaction that rolls
 * back on any exception. The payload is first parsed in the newer PimCooperateBean form. Only if
 * that parse throws does the listener fall back to the older InvoiceStateResult form, copying its
 * fields across. If both parses fail, the message is logged and dropped without any update.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.client.model.InvoiceStateResult;
import com.calnelor.seller.invoice.service.dto.PimCooperateBean;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ChangeInvoiceStateListener {

    private static final Logger logger = LoggerFactory.getLogger(ChangeInvoiceStateListener.class);

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    @Transactional(rollbackFor = Exception.class)
    @RabbitListener(queuesToDeclare =
    @Queue("#{updateInvoiceStateInfoQueue.name}"), errorHandler = "mqErrorHandler",autoStartup = "true")
    public void receiveInvoiceStateMsg(Message<String> message) {
        logger.info("开票状态监听器接收参数: {}",message.getPayload());
        PimCooperateBean response = null;
        try {
            // A payload that parses in this form is used as is. The older format is tried only
            // when this call throws.
            response = JSON.parseObject(message.getPayload(), PimCooperateBean.class);
        }catch (Exception e){
            logger.info("进项变更的格式未上线,推送格式不正确,使用原格式解析");
            try{
                InvoiceStateResult origin = JSON.parseObject(message.getPayload(), InvoiceStateResult.class);
                PimCooperateBean pimCooperateBean = new PimCooperateBean();
                pimCooperateBean.setInvoiceType(origin.getInvoiceType());
                pimCooperateBean.setInvoiceCode(origin.getInvoiceCode());
                pimCooperateBean.setInvoiceNo(origin.getInvoiceNo());
                // These three status strings must be integers. A null or non-numeric value throws
                // into the inner catch, and the message is dropped.
                pimCooperateBean.setAuthStatus(Integer.parseInt(origin.getIdentifyStatus()));
                pimCooperateBean.setPaymentStatus(Integer.parseInt(origin.getPaymentStatus()));
                pimCooperateBean.setRetreatStatus(Integer.parseInt(origin.getRetreatStatus()));
                response = pimCooperateBean;
            }catch (Exception e2){
                logger.error("无法解析进项推送过来的格式",e2);
                return;
            }

        }
        // Exceptions from the update are not caught here. They leave the listener, which rolls
        // back the transaction and hands the failure to the mqErrorHandler bean.
        sellerInvoiceService.updateInvoiceStatus(response);
    }


}

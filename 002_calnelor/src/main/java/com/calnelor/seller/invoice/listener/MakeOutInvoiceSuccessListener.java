/*
 * Receives a JSON array of invoice logistics records after invoices are issued. It pushes each
 * record to the logistics service one by one, stamping fixed sender and file-type codes on each
 * first. The whole loop runs in one transaction that rolls back on any exception.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.service.SellerInvoiceLogisticsService;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MakeOutInvoiceSuccessListener {

    private static final Logger logger = LoggerFactory.getLogger(MakeOutInvoiceSuccessListener.class);

    @Autowired
    private SellerInvoiceLogisticsService sellerInvoiceLogisticsService;

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    /**
     * The queue name comes from the makeOutInvoiceInfoQueue bean and failures go to
     * mqErrorHandler.
     */
    @RabbitListener(
            queuesToDeclare = @Queue("#{makeOutInvoiceInfoQueue.name}"),
            errorHandler = "mqErrorHandler"
    )
    @Transactional(rollbackFor = Exception.class)
    public void makeOutInvoiceMsg(Message<String> message) {
        String reciveString = message.getPayload();
        logger.info("开票成功监听器接收参数: {}", reciveString);
        // A null or empty array means nothing is pushed.
        List<MsLogisticsDataRequest> requestData = JSONObject.parseArray(reciveString, MsLogisticsDataRequest.class);
        if (null != requestData && !requestData.isEmpty()) {
            requestData.forEach(invoice -> {
                // These codes overwrite whatever the message carried for every record.
                invoice.setSender(1);
                invoice.setFileType(2);
                // Records are pushed in array order. An exception on one stops the remaining
                // pushes and rolls back the transaction, but earlier pushes already left the
                // process.
                Response pushResponse = sellerInvoiceLogisticsService.pushInvoiceData(invoice);
                logger.info("推送结果: {}", pushResponse.toString());
            });
        }
    }
}

/*
 * Reacts to a JSON array of invoice make-out success messages, each pairing a pre-invoice id with
 * the issued invoice id. All pre-invoices are first notified in one batch with a GENERATE_INVOICE
 * event. Then the invoice ids are handed to the cooperation service. Both steps run in one
 * transaction that rolls back on any exception.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.sales.SellerInvoiceNotifyService;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class InvoiceCooperateListener  {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private SellerInvoiceNotifyService sellerInvoiceNotifyService;
    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private SellerPreInvoiceNotifyService sellerPreInvoiceNotifyService;

    /**
     * The queue comes from the invoiceCooperate bean and failures go to mqErrorHandler. Because
     * rollbackFor covers checked exceptions, a failure in the cooperation step also undoes
     * transactional database work done by the notification step.
     */
    @RabbitListener(queuesToDeclare =
            @Queue("#{invoiceCooperate.name}"),
            errorHandler = "mqErrorHandler")
    @Transactional(rollbackFor = Exception.class)
    public void invoiceCooperate(String  makeOutSuccessMsg) {
        logger.info("receive makeOutSuccessMsg = {}",makeOutSuccessMsg);
        // The message body is the raw JSON array text, not a wrapped object.
        List<MakeOutSuccessMsg> makeOutSuccessMsgs = JSON.parseArray(makeOutSuccessMsg, MakeOutSuccessMsg.class);
        // Both id lists keep the message order and have the same length, so index i in each refers
        // to the same message. A missing id stays in the list as null.
        List<Long> preInvoiceIdList = makeOutSuccessMsgs.stream().map(MakeOutSuccessMsg::getPreInvoiceId).collect(Collectors.toList());
        List<Long> invoiceIdList = makeOutSuccessMsgs.stream().map(MakeOutSuccessMsg::getInvoiceId).collect(Collectors.toList());
        //通知预制发票
        sellerPreInvoiceNotifyService.batchNotifyPreInvoiceModify(
                preInvoiceIdList,
                InvSellerPreInvoiceNotifyEventType.GENERATE_INVOICE
        );
        //合作方处理
        cooperationService.sendCooperationRequest(invoiceIdList);
        // Logged only after both the notification and the cooperation request returned without
        // throwing.
        logger.info("通知属地已经提交");
    }
}

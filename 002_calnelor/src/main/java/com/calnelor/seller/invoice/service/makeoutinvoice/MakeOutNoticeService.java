/*
 * Builds and publishes make-out success notifications over RabbitMQ. queryNoticeDomain turns
 * issued invoices into messages: through PreInvoiceManager it loads each invoice's sales detail
 * rows, their pre-invoice items and the pre-invoice itself. sendMsg then sends a NoticeDomain's
 * message as JSON. The domain returned by queryNoticeDomain has only its message set, so the
 * operation type must be filled in before sendMsg, which calls getValue on it.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice;

import com.alibaba.fastjson.JSON;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.seller.invoice.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.client.model.DetailInfo;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 开发票成功消息通知
 *
 */
@Component
public class MakeOutNoticeService<T> {

    @Autowired
    private RabbitTemplate rabbitTemplate;


    @Autowired
    private PreInvoiceManager preInvoiceManager;



    private Logger logger = LoggerFactory.getLogger(MakeOutNoticeService.class);


    public void sendMsg(NoticeDomain<T> noticeDomain) {
        logger.info("send make out success msg, txId = {}, msg = {}, type = {}", noticeDomain.getTxId(), noticeDomain.getMessage(), noticeDomain.getOperationType());
        // The message goes to exchange "sellerInvoice.makeOutInvoiceNotify" with routing key
        // "makeOutInvoiceNotice". The body is the JSON of the message alone, not of the whole
        // NoticeDomain.
        rabbitTemplate.convertAndSend(
                "sellerInvoice.makeOutInvoiceNotify"
                ,
                "makeOutInvoiceNotice",
                JSON.toJSONString(noticeDomain.getMessage()),
                message -> {
                    // The operation type travels as a "type" header, outside the body. The content
                    // type is set to text/plain because the body is already a JSON string.
                    message.getMessageProperties().setHeader("type", noticeDomain.getOperationType().getValue());
                    message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
                    return message;
                }
        );
    }


    /**
     * 构建发票相关消息，返回发票id, 发票预制单id, 具体的产品信息
     * @param invoices List<InvSellerInvoiceEntity>
     * @return NoticeDomain<List<MakeOutSuccessMsg>>
     */
    public NoticeDomain<List<MakeOutSuccessMsg>> queryNoticeDomain(List<InvSellerInvoiceEntity> invoices) {
        NoticeDomain<List<MakeOutSuccessMsg>> result = new NoticeDomain<>();
        List<MakeOutSuccessMsg> noticeBillMsgList = new ArrayList<>(invoices.size());
        invoices.forEach(invoice -> {
            MakeOutSuccessMsg makeOutSuccessMsg = new MakeOutSuccessMsg();

            // Queries run per invoice and per detail row. For example, an invoice with three
            // detail rows costs five manager calls: one for the rows, three for the items and one
            // for the pre-invoice.
            List<InvSellerPreSalesDetailEntity> billItems = preInvoiceManager.queryBillItemBy(invoice.getPreInvoiceId());
            List<DetailInfo> detailItems = new ArrayList<>();
            billItems.forEach(invSellerPreSalesDetailEntity -> {
                Long preInvoiceItemId = invSellerPreSalesDetailEntity.getPreInvoiceItemId();
                InvSellerPreInvoiceItemEntity itemEntity = preInvoiceManager.queryPreInvoiceItemBy(preInvoiceItemId);
                // The item is copied into a DetailInfo by a JSON round trip, so fields with
                // matching names carry over. The sales bill item id is then set from the detail
                // row.
                DetailInfo detailInfo = JSON.parseObject(JSON.toJSONString(itemEntity), DetailInfo.class);
                detailInfo.setSalesBillItemId(invSellerPreSalesDetailEntity.getSalesbillItemId());
                detailItems.add(detailInfo);
            });
            makeOutSuccessMsg.setDetailInfoList(detailItems);
            // The batch number, invoice number and invoice code come from the pre-invoice, while
            // the invoice id comes from the issued invoice row.
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceManager.queryPreInvoiceBy(invoice.getPreInvoiceId());
            makeOutSuccessMsg.setBatchNo(preInvoiceEntity.getBatchNo());
            makeOutSuccessMsg.setInvoiceNo(preInvoiceEntity.getInvoiceNo());
            makeOutSuccessMsg.setInvoiceCode(preInvoiceEntity.getInvoiceCode());
            makeOutSuccessMsg.setInvoiceId(invoice.getId());
            makeOutSuccessMsg.setPreInvoiceId(invoice.getPreInvoiceId());
            noticeBillMsgList.add(makeOutSuccessMsg);

        });
        result.setMessage(noticeBillMsgList);
        return result;
    }

}

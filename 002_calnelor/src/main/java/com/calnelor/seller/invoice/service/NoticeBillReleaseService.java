/*
 * Builds bill release messages from stored pre-invoice data and publishes them to RabbitMQ, either
 * for a red-flush or for an abandoned invoice. queryNoticeBillRelease assembles one message per
 * pre-invoice from its sales detail links, its items and its header row. The caller then passes a
 * wrapper to one of the two notify methods. Only the wrapper's message payload is sent as the
 * body; the operation type travels as a header.
 */
package com.calnelor.seller.invoice.service;

import com.alibaba.fastjson.JSON;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.seller.invoice.businessdomian.NoticeBillRelease;
import com.calnelor.seller.invoice.client.model.DetailInfo;
import com.calnelor.seller.invoice.client.model.NoticeBillReleaseMsg;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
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

@Component
public class NoticeBillReleaseService<T> {

	@Autowired
	private RabbitTemplate rabbitTemplate;

	@Autowired
	private PreInvoiceManager preInvoiceManager;

	private Logger logger = LoggerFactory.getLogger(NoticeBillReleaseService.class);

	/**
	 * 通知销售单取消开票(冲红开票)
	 * @param noticeBillReleaseMsg
	 */
	public void noticeBillReleaseForRedFlush(NoticeBillRelease<T> noticeBillReleaseMsg) {
		logger.info("noticeBillReleaseForRedFlush, txId = {}, msg = {}, type = {}", noticeBillReleaseMsg.getTxId(), noticeBillReleaseMsg.getMessage(), noticeBillReleaseMsg.getOperationType());
		// Publishes to the red-flush exchange with routing key bill.red.invoice. The body is only
		// the payload as a JSON string, so txId appears in the log but is not sent. The type
		// header and text/plain content type are set on the message before it goes out.
		rabbitTemplate.convertAndSend("sellerInvoice.redflushInvoiceReleaseBillNotify", "bill.red.invoice", JSON.toJSONString(noticeBillReleaseMsg.getMessage()), (message) -> {
			message.getMessageProperties().setHeader("type", noticeBillReleaseMsg.getOperationType());
			message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
			return  message;
		});
	}

	/**
	 * 通知销售单作废开票(废票)
	 * @param noticeBillReleaseMsg
	 */
	public void noticeBillReleaseForAbandon(NoticeBillRelease<T> noticeBillReleaseMsg) {
		logger.info("noticeBillReleaseForAbandon, txId = {}, msg = {}, type = {}", noticeBillReleaseMsg.getTxId(), noticeBillReleaseMsg.getMessage(), noticeBillReleaseMsg.getOperationType());
		// Same shape as the red-flush send, but to the abandon exchange with routing key
		// bill.abandon.invoice.
		rabbitTemplate.convertAndSend("sellerInvoice.abandonInvoiceReleaseBillNotify", "bill.abandon.invoice", JSON.toJSONString(noticeBillReleaseMsg.getMessage()), (message) -> {
			message.getMessageProperties().setHeader("type", noticeBillReleaseMsg.getOperationType());
			message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
			return  message;
		});
	}

	/**
	 * 组装取消开票通知消息
	 *
	 * @param preInvoiceIds
	 */
    public NoticeBillRelease<List<NoticeBillReleaseMsg>> queryNoticeBillRelease(List<Long> preInvoiceIds, int operationType, int releaseType){
        // Only the message list is filled here; the wrapper's txId and operation type are left for
        // the caller to set.
        NoticeBillRelease<List<NoticeBillReleaseMsg>> result = new NoticeBillRelease<>();
        List<NoticeBillReleaseMsg> noticeBillMsgList = new ArrayList<>(preInvoiceIds.size());

        // One message per pre-invoice id, kept in input order. An empty id list gives an empty
        // message list.
        preInvoiceIds.forEach(preInvoiceId -> {
            NoticeBillReleaseMsg noticeBillReleaseMsg = new NoticeBillReleaseMsg();
            //查询预制发票对应的销售单明细id
            List<InvSellerPreSalesDetailEntity> billItems = preInvoiceManager.queryBillItemBy(preInvoiceId);
            List<DetailInfo> detailItems = new ArrayList<>();
            // Each sales detail link yields one DetailInfo, copied by JSON from its pre-invoice
            // item, with the sales bill item id added. So an item linked to two bill items appears
            // twice.
            billItems.forEach(invSellerPreSalesDetailEntity -> {
                Long preInvoiceItemId = invSellerPreSalesDetailEntity.getPreInvoiceItemId();
                //查询预制发票对应的预制发票明细
                InvSellerPreInvoiceItemEntity itemEntity = preInvoiceManager.queryPreInvoiceItemBy(preInvoiceItemId);
                DetailInfo detailInfo = JSON.parseObject(JSON.toJSONString(itemEntity), DetailInfo.class);
                detailInfo.setSalesBillItemId(invSellerPreSalesDetailEntity.getSalesbillItemId());
                detailItems.add(detailInfo);
            });
            noticeBillReleaseMsg.setDetailInfoList(detailItems);

            // Batch number, invoice number and invoice code come from the pre-invoice header row.
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceManager.queryPreInvoiceBy(preInvoiceId);
            noticeBillReleaseMsg.setBatchNo(preInvoiceEntity.getBatchNo());
            noticeBillReleaseMsg.setInvoiceNo(preInvoiceEntity.getInvoiceNo());
            noticeBillReleaseMsg.setInvoiceCode(preInvoiceEntity.getInvoiceCode());

            // Every message in the batch gets the same operation and release type.
            noticeBillReleaseMsg.setOperationType(operationType);
            noticeBillReleaseMsg.setReleaseType(releaseType);
            noticeBillMsgList.add(noticeBillReleaseMsg);
        });
        result.setMessage(noticeBillMsgList);
        return result;
    }
}

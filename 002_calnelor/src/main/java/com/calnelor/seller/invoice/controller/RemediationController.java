/*
 * Provides two POST endpoints for manually recovering messaging. pushFailMq loads stored
 * failed-message records by id and republishes each stored body to the queue named in that
 * record's saved header. pushMakeOutMsg2bill rebuilds make-out notices for the given invoices and
 * sends them through the notice service, tagged as MAKE_INVOICE. Both endpoints return the literal
 * "ok" after issuing the sends, and report neither counts nor missing ids.
 */
package com.calnelor.seller.invoice.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.seller.invoice.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.client.api.RemediationApi;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerMqExceptionDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionExample;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutNoticeService;

import java.util.List;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RemediationController implements RemediationApi {

    @Autowired
    private InvSellerMqExceptionDao invSellerMqExceptionDao;
    @Autowired
    private SellerInvoiceManager invoiceManager;
    @Autowired
    private RabbitTemplate rabbitTemplate;
    @Autowired
    private MakeOutNoticeService<List<MakeOutSuccessMsg>> noticeService;

    @Override
    @RequestMapping(value = "/message/requeue",method = RequestMethod.POST)
    public String pushFailMq(@RequestBody List<Long> ids) {
        // Ids with no stored record are simply absent from the query result, so they are skipped
        // without notice.
        InvSellerMqExceptionExample example = new InvSellerMqExceptionExample();
        example.createCriteria().andIdIn(ids);

        // The WithBLOBs query is used because the loop below reads both the header and the content
        // column of each record.
        List<InvSellerMqExceptionEntity> mqExceptionEntities =
                invSellerMqExceptionDao.selectByExampleWithBLOBs(example);

        // resend each stored message to the consumer queue recorded in its header
        mqExceptionEntities.forEach(invSellerMqExceptionEntity -> {
            // The header is stored as JSON text. Its consumerQueue entry becomes the routing key
            // for the resend.
            JSONObject msgHeader = JSON.parseObject(invSellerMqExceptionEntity.getMsgHeader());
            final String queueName = msgHeader.getString("consumerQueue");
            rabbitTemplate.convertAndSend(queueName, invSellerMqExceptionEntity.getMsgContent(),
                    message -> {
                        // The post-processor marks each resent message as text/plain, so the
                        // stored content goes out labelled as plain text.
                        message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
                        return message;
                    }
            );
        });

        return "ok";
    }

    @Override
    @RequestMapping(value = "/invoice/pushMakeOutMsg2bill",method = RequestMethod.POST)
    public String pushMakeOutMsg2bill(@RequestBody List<Long> invoiceIds) {
        // Invoices are loaded by id and passed to the notice service, which assembles the success
        // messages.
        List<InvSellerInvoiceEntity> invoiceEntities = invoiceManager.queryInvoiceByIds(invoiceIds);

        NoticeDomain<List<MakeOutSuccessMsg>> noticeDomain = noticeService.queryNoticeDomain(invoiceEntities);
        // The operation type is set between building the notice and sending it, so the notice that
        // is sent is tagged as an invoice make-out.
        noticeDomain.setOperationType(OperationType.MAKE_INVOICE);
        noticeService.sendMsg(noticeDomain);

        return "ok";
    }
}

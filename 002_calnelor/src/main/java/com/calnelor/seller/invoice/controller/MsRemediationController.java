/*
 * Offers maintenance endpoints for recovering from failed message delivery. One replays messages
 * stored in the MQ exception table by id, sending each stored body back to the queue named in its
 * stored JSON header. Another reloads invoices by id for the caller's group and resends their
 * make-out success notice through MakeOutNoticeService. A GET endpoint answers with an empty map.
 * Each returns a fixed result, not a per-item outcome.
 */
package com.calnelor.seller.invoice.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.seller.invoice.client.api.RemediationApi;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.models.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.repository.dao.InvSellerMqExceptionDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.MakeOutNoticeService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.annotation.SkipAuth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 补救处理相关接口
 */
@RestController
public class MsRemediationController implements RemediationApi {

    @Autowired
    private MakeOutNoticeService<List<MakeOutSuccessMsg>> noticeService;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private InvSellerMqExceptionDao invSellerMqExceptionDao;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Override
    @RequestMapping(value = "/message/requeue",method = RequestMethod.POST)
    public String pushFailMq(@RequestBody List<Long> ids) {
        // The WithBLOBs select also loads large-object columns; ids with no stored row are simply
        // absent from the result list.
        InvSellerMqExceptionExample example = new InvSellerMqExceptionExample();
        example.createCriteria().andIdIn(ids);

        List<InvSellerMqExceptionEntity> mqExceptionEntities =
                invSellerMqExceptionDao.selectByExampleWithBLOBs(example);

        // resend each stored message to the consumer queue recorded in its header
        mqExceptionEntities.forEach(invSellerMqExceptionEntity -> {
            // The stored header is parsed as JSON and its consumerQueue value is used as the
            // routing key of convertAndSend. The message therefore goes wherever the template's
            // exchange routes that key.
            JSONObject msgHeader = JSON.parseObject(invSellerMqExceptionEntity.getMsgHeader());
            final String queueName = msgHeader.getString("consumerQueue");
            rabbitTemplate.convertAndSend(queueName, invSellerMqExceptionEntity.getMsgContent(),
                    message -> {
                        // Sets a text/plain content type on each outgoing message, whatever
                        // content type the message converter would otherwise give it.
                        message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
                        return message;
                    }
            );
        });

        // Returns ok once the loop finishes, however many of the ids matched.
        return "ok";
    }

    /**
     * 开票补推发票回传消息至清单
     */
    @Override
    @RequestMapping(value = "/invoice/pushMakeOutMsg2bill", method = RequestMethod.POST)
    public String pushMakeOutMsg2bill(@RequestBody List<Long> invoiceIds) {
        // The group id comes from the current user when one is held, and is null when none is. It
        // is passed with the invoice ids to restrict the lookup.
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // One notice domain is built for all loaded invoices together; the null arguments here and
        // in sendMsg are passed through as given.
        NoticeDomain<List<MakeOutSuccessMsg>> noticeDomain = noticeService.queryNoticeDomain(invoiceEntities, null);
        // The operation type must be set before sendMsg, marking the notice as a make-out notice.
        noticeDomain.setOperationType(OperationType.MAKE_INVOICE);
        noticeService.sendMsg(noticeDomain, null, null);
        return "ok";
    }

    @SkipAuth
    @Override
    @RequestMapping(value = "/monitoring/splitThreadPool", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Map<String, Object> monitoringThreadPool() {
        Map<String, Object> result = new HashMap<>();
        return result;
    }


}

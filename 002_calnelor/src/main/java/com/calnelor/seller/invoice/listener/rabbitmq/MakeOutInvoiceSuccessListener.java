/*
 * Handles a message reporting that an invoice was issued. The payload is one
 * InvSellerInvoiceEntity, and the headers carry serialNo, an optional blueInvoiceIds list and an
 * optional JSON userInfo. The steps run in a fixed order: generate the PDF, signal the
 * deal.pdf.req route, send the invoice back, push it and any blue invoices to logistics, report to
 * analytics and the issue monitor, and finally push to CooperationService. The user is placed in
 * the shared UserInfoHolder before these calls, and the analytics steps read it back from there.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataSendService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceLogisticsService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.json.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

/**
 * 发票开具成功消费过来信息
 *
 */
@Component
public class MakeOutInvoiceSuccessListener {

    private static final Logger logger = LoggerFactory.getLogger(MakeOutInvoiceSuccessListener.class);

    @Autowired
    private SellerInvoiceLogisticsService sellerInvoiceLogisticsService;

    @Autowired
    private SellerInvoiceDataSendService sellerInvoiceDataSendService;

    @Autowired
    private InvoicePdfService invoicePDFService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private RabbitmqService rabbitmqService;


    @Autowired
    private SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService;

    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private PreInvoiceIssueMonitorService preInvoiceIssueMonitorService;

    @RabbitListener(queuesToDeclare = @Queue("makeOutInvoiceInfoQueue"), errorHandler = "mqErrorHandler", autoStartup = "true")
    public void makeOutInvoice(Message<byte[]> message) {
        InvSellerInvoiceEntity invoice = JSON.parseObject(message.getPayload(), InvSellerInvoiceEntity.class);
        Map<String, Object> headers = message.getHeaders();
        logger.info("开票成功mq接收参数,header:{},body:{}", headers, JsonUtils.writeObjectToJson(invoice));
        // A missing serialNo header becomes the four-letter text "null" through String.valueOf,
        // not a null reference.
        String serialNo = String.valueOf(headers.get("serialNo"));
        // The header value is cast without checking its elements. When the header is absent the
        // list is null, which skips the second logistics push.
        List<Long> blueInvoiceIds = headers.get("blueInvoiceIds") != null ? (List<Long>) headers.get("blueInvoiceIds") : null;
        UserInfo userInfo = null;
        if (Objects.nonNull(headers.get("userInfo"))) {
            userInfo = JsonUtils.writeJsonToObject(headers.get("userInfo").toString(), UserInfo.class);
        }
        // The user must be stored before the service calls, because the analytics and monitor
        // steps below read it with userInfoHolder.get(). With no userInfo header, the holder is
        // not written here.
        if (Objects.nonNull(userInfo)) {
            userInfoHolder.put(userInfo);
        }

        //生成pdf
        invoicePDFService.generateEInvoicePDF(Arrays.asList(invoice), true, serialNo);
        // This is sent only after the PDF call returns, with an empty JSON object as the body and
        // the incoming headers forwarded.
        rabbitmqService.send("deal.pdf.req", "{}", headers);

        //回传采购方平台中台
        sellerInvoiceDataSendService.senderInvoice(invoice);

        //推送物流中心
        sellerInvoiceLogisticsService.pushInvoiceData(invoice.getId());
        if (blueInvoiceIds != null) {
            sellerInvoiceLogisticsService.pushInvoiceData(blueInvoiceIds);
        }
        //申请开票系数据上报神策
        sensorsAnalyticsIssueLogService.logIssueResponseSuccess(Arrays.asList(invoice), userInfoHolder.get());
        // The monitor receives the current time in milliseconds, two empty strings, and the held
        // user's group name, or null when no user is held.
        preInvoiceIssueMonitorService.invoiceIssueSuccResponseFromTax(invoice, System.currentTimeMillis(), "", "",
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
        // Only this last push is guarded. An exception in any earlier step leaves the method for
        // mqErrorHandler, and the push is then never attempted.
        try {
            if (Lists.newArrayList(SystemOrigTypeEnum.ORDER_QUERY.value(), SystemOrigTypeEnum.ORDER_MAKE.value(), SystemOrigTypeEnum.ORDER_UPLOAD.value()).contains(invoice.getSystemOrigType())) {
                // Non-electronic kinds are pushed without further checks. For ELECTRONIC or
                // SPECIAL_ELECTRONIC, at least one of the OFD or PDF paths must be non-empty, so
                // an electronic invoice with both paths empty is not pushed.
                if (!Lists.newArrayList(InvoiceType.ELECTRONIC.value(), InvoiceType.SPECIAL_ELECTRONIC.value()).contains(invoice.getInvoiceKind())) {
                    cooperationService.sendFpgjInvoice(invoice, userInfo, false);
                } else if (StringUtils.isNotEmpty(invoice.getOfdPath()) || StringUtils.isNotEmpty(invoice.getPdfPath())) {
                    cooperationService.sendFpgjInvoice(invoice, userInfo, false);
                }
            }
        } catch (Exception e) {
            logger.error("推送发票管家异常", e);
        }
    }
}

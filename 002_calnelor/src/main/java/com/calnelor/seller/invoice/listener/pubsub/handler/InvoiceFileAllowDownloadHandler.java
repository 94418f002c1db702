/*
 * Handles notices that an invoice file may be downloaded. It reads an invoice number and code from
 * the message body and finds the matching seller invoice, using the tenantId property as the
 * seller group id. It regenerates that invoice's electronic PDF when SellerInvoiceProperties
 * enables the invoice's channel. PDF generation runs with a UserInfo carrying the invoice's seller
 * group id placed in UserInfoHolder, and that context is cleared afterwards. Only an exception
 * makes handle return false; a lookup miss or a disabled channel still returns true, so the
 * message is acked.
 */
package com.calnelor.seller.invoice.listener.pubsub.handler;

import com.google.common.collect.Lists;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.listener.model.InvoiceFileAllowDownloadData;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;

import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 发票文件允许下载通知 重新生成发票文件
 *
 */
@Component
public class InvoiceFileAllowDownloadHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(InvoiceFileAllowDownloadHandler.class);

    public static final String PUB_CODE = "ofd_download_result";

    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final InvoicePdfService invoicePdfService;
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public InvoiceFileAllowDownloadHandler(SellerInvoiceDataService sellerInvoiceDataService,
                                           SellerInvoiceProperties sellerInvoiceProperties,
                                           InvoicePdfService invoicePdfService,
                                           UserInfoHolder<UserInfo> userInfoHolder) {
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invoicePdfService = invoicePdfService;
        this.userInfoHolder = userInfoHolder;
    }

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        try {
            log.info("InvoiceFileAllowDownloadHandler message:{}", JsonUtils.toJson(responseMessage));
            String content = responseMessage.getContent();
            String tenantId = responseMessage.getProperties().get("tenantId");
            InvoiceFileAllowDownloadData invoiceFileAllowDownloadData = JsonUtils.fromJson(content, InvoiceFileAllowDownloadData.class);
           // tenantId becomes a Long only when NumberUtils.isParsable accepts it; null, blank or
           // non-numeric values pass null instead. isParsable also accepts decimals, so "12.5"
           // passes the check, Long.parseLong throws, and the catch below returns false.
           return retryGetInvoiceFile(invoiceFileAllowDownloadData, NumberUtils.isParsable(tenantId) ? Long.parseLong(tenantId) :null);
        } catch (Exception e) {
            log.error("InvoiceFileAllowDownloadHandler error: {}", e.getMessage(), e);
            return false;
        }
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }


    private boolean retryGetInvoiceFile(final InvoiceFileAllowDownloadData invoiceFileAllowDownloadData, final Long sellerGroupId) {
        String invoiceNo = invoiceFileAllowDownloadData.getInvoiceNo();
        String invoiceCode = invoiceFileAllowDownloadData.getInvoiceCode();

        // Both invoice number and invoice code must match, and sellerGroupId, which may be null,
        // is passed to the data service together with the criteria.
        InvSellerInvoiceEntity entity = sellerInvoiceDataService.queryOneByCondition(criteria -> criteria
                .andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode), sellerGroupId);
        // The PDF is regenerated only when an invoice was found and its channel passes
        // isAllowDownloadSendToIntegration.
        if(Objects.nonNull(entity)
                && sellerInvoiceProperties.isAllowDownloadSendToIntegration(entity.getChannel())) {
            try {
                UserInfo userInfo = new UserInfo();
                // The group id comes from the found entity, not from the message, so the context
                // is set even when tenantId was missing or unparsable.
                userInfo.setGroupId(entity.getSellerGroupId());
                userInfoHolder.put(userInfo);
                invoicePdfService.generateEInvoicePDF(Lists.newArrayList(entity), true,null);
            } finally {
                if(userInfoHolder.available()) {
                    userInfoHolder.clearContext();
                }
            }
        }
        // This line is reached whether the PDF was generated, no invoice was found, or the channel
        // was not enabled, so the dispatcher acks the message in all three cases.
        return true;
    }

}

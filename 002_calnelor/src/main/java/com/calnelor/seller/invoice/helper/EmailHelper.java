/*
 * Builds the request object for an invoice email sent through a central platform. The template and
 * its properties depend on whether one or several invoices are sent, an attachment is added only
 * when its URL answers, and the address list becomes a set of email receivers. An empty invoice
 * list yields null instead of a request. The finished object is logged as JSON before it is
 * returned.
 */
package com.calnelor.seller.invoice.helper;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.models.CenterPlatformEmailVo;
import com.calnelor.seller.invoice.models.EmailAttachment;
import com.calnelor.seller.invoice.models.ReceiverEmail;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EmailHelper {

    /**
     * Log lines from this class appear under the SellerInvoiceService logger name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SellerInvoiceService.class);

    /**
     * Read from phoenix.oss.enable with no default, so startup needs that property to be set.
     */
    @Value("${phoenix.oss.enable}")
    private boolean enable;

    /**
     * 邮件内容初始化
     */
    public CenterPlatformEmailVo initEmailContent(List<InvSellerInvoiceEntity> invoiceEntities, String pdfPath, String name, String ossKey, List<String> emailList) {

        // 鉴空
        if (CommonTools.isEmpty(invoiceEntities)) {
            LOGGER.info("无需要发送的发票!");
            return null;
        }

        // Subject and template come from the invoice list; the attachment and receivers below are
        // optional additions.
        CenterPlatformEmailVo platformEmailVo = checkListSizeSettingBean(invoiceEntities, pdfPath);


        // The attachment is added only when ossKey is a URL answering HTTP 200, and the same value
        // becomes the attachment's file URL; otherwise the email carries only the template's file
        // path.
        if(existFile(ossKey)){
            EmailAttachment emailAttachment = new EmailAttachment();
            emailAttachment.setDisplayName(name);
            emailAttachment.setFileUrl(ossKey);
            platformEmailVo.setAttachments(Lists.newArrayList(emailAttachment));
        }

        // An empty or null address list leaves the receiver list unset.
        if(!CommonTools.isEmpty(emailList)){
            Set<ReceiverEmail> mail = emailList.stream().map(rece->{
                ReceiverEmail receiverEmail = new ReceiverEmail();
                receiverEmail.setReceiverType("email");
                receiverEmail.setReceiver(rece);
                return receiverEmail;
            }).collect(Collectors.toSet());
            platformEmailVo.setReceiverList(mail);
        }


        LOGGER.info("json platformEmailVo {}", JsonUtils.toJson(platformEmailVo));
        return platformEmailVo;
    }

    // checks that the URL answers with HTTP 200
    private boolean existFile(String path){
        // A null or empty path returns false without opening a connection. A malformed URL or a
        // network error also yields false, and any status other than exactly 200, a redirect
        // included, counts as missing.
        if(CommonTools.isEmpty(path)) return false;

        HttpURLConnection conn = null;
        try{
            URL url = new URL(path);
            conn = (HttpURLConnection)url.openConnection();
            int state = conn.getResponseCode();
            if(state != 200){
                return false;
            }
            return true;
        } catch (Exception e){
            return false;
        } finally {
            if(conn != null) conn.disconnect();
        }
    }


    private CenterPlatformEmailVo checkListSizeSettingBean(List<InvSellerInvoiceEntity> invoiceEntities,String pdfPath) {
        InvSellerInvoiceEntity invoiceEntity = invoiceEntities.get(0);

        // Exactly one invoice selects the single template and two or more select the zip template;
        // the subject always uses the first invoice's seller name.
        CenterPlatformEmailVo platformEmailVo =
                invoiceEntities.size() == 1 ? singleContent(invoiceEntity, pdfPath) : zipContent(invoiceEntities,pdfPath);

        platformEmailVo.setSubject(invoiceEntity.getSellerName() + "发票");

        return platformEmailVo;
    }

    private CenterPlatformEmailVo zipContent(List<InvSellerInvoiceEntity> invoiceEntities,String pdfPath) {
        InvSellerInvoiceEntity invoiceEntity = invoiceEntities.get(0);
        CenterPlatformEmailVo platformEmailVo = new CenterPlatformEmailVo();
        // Amounts with tax are summed across all invoices, e.g. 100.00 and 50.50 give 150.50; a
        // null amount on any invoice makes add throw.
        BigDecimal amount = BigDecimal.valueOf(0);
        for(InvSellerInvoiceEntity entity : invoiceEntities){
            amount = amount.add(entity.getAmountWithTax());
        }
        Map<String, String> map = Maps.newHashMap();
        map.put("groupName", invoiceEntity.getSellerName());
        map.put("size", String.valueOf(invoiceEntities.size()));
        map.put("amountWithTax", String.valueOf(amount));
        map.put("filePath",pdfPath);

        platformEmailVo.setTemplateCode("electronicInvoiceEmailZip");
        platformEmailVo.setProps(map);
        return platformEmailVo;
    }

    private CenterPlatformEmailVo singleContent(InvSellerInvoiceEntity invoiceEntity,String pdfPath) {
        CenterPlatformEmailVo platformEmailVo = new CenterPlatformEmailVo();
        Map<String, String> map = Maps.newHashMap();
        map.put("sellerName", invoiceEntity.getSellerName());
        // The paper draw date is formatted as year, month and day with Chinese unit characters,
        // and it must be non-null for the format call to succeed.
        map.put("date", new SimpleDateFormat("yyyy年MM月dd号").format(invoiceEntity.getPaperDrawDate()));
        map.put("invoiceNo", invoiceEntity.getInvoiceNo());
        map.put("invoiceCode", invoiceEntity.getInvoiceCode());
        map.put("purchaserName", invoiceEntity.getPurchaserName());
        map.put("amountWithTax", String.valueOf(invoiceEntity.getAmountWithTax()));
        map.put("filePath", pdfPath);
        platformEmailVo.setTemplateCode("electronicInvoiceEmailSingle");
        platformEmailVo.setProps(map);
        return platformEmailVo;
    }

}

/*
 * Handles "deal.pdf.req" messages that carry a JSON user in the "userInfo" header and an optional
 * "invoiceId". It loads the invoice and, for electronic invoice types with no preview URL yet,
 * stores an image URL. The URL comes from rendering the PDF and uploading the PNG, or from the
 * invoice API's voucher for OFD. It then builds a recipient set from the first email config, and
 * when autosend is on it mails the file through the territorial path or the central platform path.
 * The user context is put into userInfoHolder for the thread and cleared in finally blocks.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.invoicesharing.config.InvoiceSharingProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.FileType;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.helper.EmailHelper;
import com.calnelor.seller.invoice.helper.PlatformEmailUtil;
import com.calnelor.seller.invoice.infrastructure.cache.InvoiceMailSender;
import com.calnelor.seller.invoice.models.CenterPlatformEmailVo;
import com.calnelor.seller.invoice.models.ReceiverEmail;
import com.calnelor.seller.invoice.models.entity.GenerateVoucherResult;
import com.calnelor.seller.invoice.models.entity.ImageUrlData;
import com.calnelor.seller.invoice.models.entity.InvoiceVoucherUrlData;
import com.calnelor.seller.invoice.models.entity.TaxWareInvoiceVoucherReply;
import com.calnelor.seller.invoice.models.entity.TaxWareInvoiceVoucherRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfDownLoadService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.DownloadUrlUtil;
import com.calnelor.seller.invoice.utils.ObjectUtil;
import com.calnelor.seller.invoice.utils.OssTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.jsonwebtoken.lang.Collections;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DealPdfReqListener {
    private static final Logger log = LoggerFactory.getLogger(DealPdfReqListener.class);

    /**
     * Read from the property is.yango, defaulting to false; when true, mail goes through
     * yangoTerritorialEmail instead of the central platform.
     */
    @Value("${is.yango:false}")
    private boolean isYango;

    private final EmailHelper emailHelper;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final PlatformEmailUtil platformEmailUtil;

    private final InvoiceMailSender invoiceMailSender;

    private final InvoiceSharingProperties invoiceSharingProperties;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final OssTools ossTools;


    private final InvoicePdfDownLoadService invoicePdfDownLoadService;

    private final InvoiceApiProxy invoiceApiProxy;

    public DealPdfReqListener(EmailHelper emailHelper,
                              LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                              UserInfoHolder<UserInfo> userInfoHolder,
                              PlatformEmailUtil platformEmailUtil,
                              InvoiceMailSender invoiceMailSender,
                              InvoiceSharingProperties invoiceSharingProperties,
                              SellerInvoiceDataService sellerInvoiceDataService,
                              OssTools ossTools,
                              InvoicePdfDownLoadService invoicePdfDownLoadService,
                              InvoiceApiProxy invoiceApiProxy) {
        this.emailHelper = emailHelper;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.userInfoHolder = userInfoHolder;
        this.platformEmailUtil = platformEmailUtil;
        this.invoiceMailSender = invoiceMailSender;
        this.invoiceSharingProperties = invoiceSharingProperties;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.ossTools = ossTools;
        this.invoicePdfDownLoadService = invoicePdfDownLoadService;
        this.invoiceApiProxy = invoiceApiProxy;
    }


    private static final Logger LOGGER = LoggerFactory.getLogger(DealPdfReqListener.class);

    @RabbitListener(queuesToDeclare = @Queue("deal.pdf.req"), errorHandler = "mqErrorHandler",
            autoStartup = "true")
    public void handleMsg(Message message) {

        // The "userInfo" header must exist; without it, toString throws a NullPointerException
        // before any context is set, and the exception goes to mqErrorHandler.
        Map<String, Object> headers = message.getMessageProperties().getHeaders();
        LOGGER.info("异步生成pdf成功监听器接收参数: {}", headers);
        UserInfo userInfo = JsonUtils.writeFastJsonToObject(headers.get("userInfo").toString(), UserInfo.class);
        // A context already on the thread is kept; the message's user is installed only when none
        // is present.
        if(userInfoHolder.get() == null){
            userInfoHolder.put(userInfo);
        }
        // This finally clears the user context on every exit from here on, including the early
        // returns and exceptions from loading or converting the invoice.
        try {
        // With no "invoiceId" header, the message does nothing beyond setting and clearing the
        // user context.
        if(headers.get("invoiceId")!=null){
            Long invoiceId = Long.valueOf(headers.get("invoiceId").toString());
            InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryInvoiceById(invoiceId,Long.valueOf(userInfo.getGroupId()));
            // Processing stops when the invoice is missing or has neither a PDF path nor an OFD
            // path.
            if (Objects.isNull(invoice) || (StringUtils.isEmpty(invoice.getPdfPath()) && StringUtils.isEmpty(invoice.getOfdPath()))) {
                return;
            }
            // OFD takes precedence: if both paths are set and invoiceUrl is blank,
            // convertOfdToImage runs. If invoiceUrl is already set, neither conversion runs.
            if (InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoice.getInvoiceType()) || InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType())) {
                if (StringUtils.isNotBlank(invoice.getPdfPath()) && StringUtils.isBlank(invoice.getOfdPath()) && StringUtils.isBlank(invoice.getInvoiceUrl())) {
                    convertPdfToImage(invoice);
                } else if (StringUtils.isNotBlank(invoice.getOfdPath()) && StringUtils.isBlank(invoice.getInvoiceUrl())) {
                    convertOfdToImage(invoice);
                }
            }
            try {
                // The context is installed again if it is empty or carries group id 0.
                if (userInfoHolder.get() == null || userInfoHolder.get().getGroupId() == 0) {
                    userInfoHolder.put(userInfo);
                }
                // The PDF is preferred for mailing; for example, an empty pdfPath with an ofdPath
                // set gives fileType "ofd" and uses the ofdPath.
                String fileType = StringUtils.isEmpty(invoice.getPdfPath()) ? "ofd" : "pdf";
                String path = StringUtils.isEmpty(invoice.getPdfPath()) ? invoice.getOfdPath() : invoice.getPdfPath();

                LOGGER.info("path:{},fileType:{}", path, fileType);
                // 邮件自动发送判断
                EmailConfigEntity mailConfig = Optional.ofNullable(localConfigMetadataCacheManager.getSendEmailConfigList(invoice)).map(r -> r.get(0)).orElse(null);
                LOGGER.info("@DealPdfReqListener.handleMsg  mailConfig: " + com.calnelor.seller.invoice.utils.StringUtils.describeBean(mailConfig));
                Set<String> receiverSet = Sets.newHashSet();
                // With no config, no recipients are collected, and autosend is on unless the
                // invoice kind equals SPECIAL_ELECTRONIC, compared case-insensitively.
                if (null == mailConfig) {
                    mailConfig = new EmailConfigEntity();
                    mailConfig.setAutosend(!InvoiceKind.SPECIAL_ELECTRONIC.getValue().equalsIgnoreCase(invoice.getInvoiceKind()));
                } else {
                    // Each call passes a flag's getter and setter with a fallback value: false for
                    // the three address sources and true for autosend.
                    ObjectUtil.checkNullSetValue(mailConfig::getPickUcAddress, mailConfig::setPickUcAddress, mailConfig, false);
                    ObjectUtil.checkNullSetValue(mailConfig::getUseCustomAddress, mailConfig::setUseCustomAddress, mailConfig, false);
                    ObjectUtil.checkNullSetValue(mailConfig::getPickBizBillAddress, mailConfig::setPickBizBillAddress, mailConfig, false);
                    ObjectUtil.checkNullSetValue(mailConfig::getAutosend, mailConfig::setAutosend, mailConfig, true);
                    if (mailConfig.getPickUcAddress()) {
                        Long groupId;
                        // For AR bills the seller group's addresses are looked up, and otherwise
                        // the purchaser group's; both lookups use the purchaser tax number.
                        if (invoice.getBusinessBillType().equals(BusinessBillType.AR.value())) {
                            groupId = invoice.getSellerGroupId();
                        } else {
                            groupId = invoice.getPurchaserGroupId();
                        }
                        receiverSet.addAll(invoiceMailSender.getMailFromCasm(groupId, invoice.getPurchaserTaxNo()));
                    }
                    if (mailConfig.getUseCustomAddress()) {
                        receiverSet.addAll(mailConfig.getCustomMails());
                    }
                    if (mailConfig.getPickBizBillAddress()) {
                        receiverSet.add(invoice.getReceiveUserEmail());
                    }
                }
                receiverSet = receiverSet.stream().filter(email -> !StringUtils.isEmpty(email)).collect(Collectors.toSet());
                // The method returns only when the invoice's own receiver email and the filtered
                // set are both empty. A receiver email on the invoice alone is enough to continue.
                if (CommonTools.isEmpty(invoice.getReceiveUserEmail()) && Collections.isEmpty(receiverSet)) {
                    log.info("发送目标为空,invoiceNo:{},invoiceCode:{}", invoice.getInvoiceNo(), invoice.getInvoiceCode());
                    return;
                }
                if (mailConfig.getAutosend()) {
                    // The name is code_number.ext; for example, code 1100, number 5678 and a PDF
                    // give "1100_5678.pdf".
                    String fileName = invoice.getInvoiceCode() + "_" + invoice.getInvoiceNo() + "." + fileType;
                    if (isYango) {
                        platformEmailUtil.yangoTerritorialEmail(invoice, receiverSet, null, fileName, path);
                    } else if (!invoiceSharingProperties.isSwitchToActive()) {
                        // The central platform content is built with the invoice's receiver email
                        // as its address list; the separate recipients are applied in
                        // platformEmail.
                        CenterPlatformEmailVo centerPlatformEmailVo = emailHelper.initEmailContent(Lists.newArrayList(invoice), path, fileName, path,
                                Lists.newArrayList(
                                        invoice.getReceiveUserEmail()
                                )
                        );
                        platformEmail(centerPlatformEmailVo, receiverSet, invoice.getSellerGroupId());
                    }
                }
            } catch (Exception e) {
                // Errors in the mail phase are logged and not rethrown, so they do not reach
                // mqErrorHandler.
                LOGGER.error("异步生成pdf异常 e: ", e);
            } finally {
                if (userInfoHolder.available()) {
                    userInfoHolder.clearContext();
                }

            }
        }
        } finally {
            if (userInfoHolder.available()) {
                userInfoHolder.clearContext();
            }
        }

    }

    /**
     * With recipients, the VO's email field is blanked and one mail is sent per address, with the
     * same VO reused and its receiver list replaced each time; three addresses give three
     * sendEmail calls. With no recipients, one mail is sent with the VO as built.
     */
    private void platformEmail(CenterPlatformEmailVo centerPlatformEmailVo, Set<String> receiverSet, Long sellerGroupId) {
        if (!CollectionUtils.isEmpty(receiverSet)) {
            centerPlatformEmailVo.setEmail("");
            Set<ReceiverEmail> mail = receiverSet.stream().map(rece -> {
                ReceiverEmail receiverEmail = new ReceiverEmail();
                receiverEmail.setReceiverType("email");
                receiverEmail.setReceiver(rece);
                return receiverEmail;
            }).collect(Collectors.toSet());
            for (ReceiverEmail receiverEmail : mail) {
                centerPlatformEmailVo.setReceiverList(Sets.newHashSet(receiverEmail));
                platformEmailUtil.sendEmail(centerPlatformEmailVo, null, sellerGroupId);
            }
        } else {
            platformEmailUtil.sendEmail(centerPlatformEmailVo, null, sellerGroupId);
        }
    }

    /**
     * Repeats the caller's guard so the method acts only when a PDF exists and no URL is set. The
     * URL ends up empty when rendering returns false or any step throws. The result, empty or not,
     * is set on the entity and saved, and because an empty string is blank, a later message for
     * the same invoice will try again.
     */
    private void convertPdfToImage(InvSellerInvoiceEntity entity) {
        if (StringUtils.isBlank(entity.getPdfPath()) || StringUtils.isNotBlank(entity.getInvoiceUrl())) {
            return;
        }
        String invoiceUrl;
        try {
            File pdfFile = invoicePdfDownLoadService.downLoadSingleFile(entity, FileType.EI_SOURCE_FILE);

            try {
                // The PNG goes in the temp directory under code_number.png, so concurrent messages
                // for the same invoice would share one file name.
                File imageFile = new File(FileUtils.getTempDirectoryPath() + "/" + entity.getInvoiceCode() + "_" + entity.getInvoiceNo() + ".png");
                try {
                    // For example, seller group 42 and image "1100_5678.png" give the key
                    // "image/<current day>/42/1100_5678.png"; the day format comes from DateUtil.
                    String fileOssKey = String.format("image/%s/%s/%s", DateUtil.getCurTimeToDay(), entity.getSellerGroupId(), imageFile.getName());
                    invoiceUrl = DownloadUrlUtil.convertPdfToImage(pdfFile, imageFile, 100) ? ossTools.uploadViewPngImage(fileOssKey, imageFile) : "";
                } finally {
                    if (java.util.Collections.singletonList(imageFile).get(0) != null) {
                        imageFile.delete();
                    }
                }
            } finally {
                if (java.util.Collections.singletonList(pdfFile).get(0) != null) {
                    pdfFile.delete();
                }
            }
        } catch (Exception e) {
            log.error("getImageUrlByPdf:{}", e.getMessage(), e);
            invoiceUrl = "";
        }

        log.info("convertPdfToImage,invoiceId:{},invoiceUrl:{}", entity.getId(), invoiceUrl);
        entity.setInvoiceUrl(invoiceUrl);
        // A fresh entity carrying only invoiceUrl is passed to updateById together with the id and
        // seller group.
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setInvoiceUrl(invoiceUrl);
        sellerInvoiceDataService.updateById(updateEntity, entity.getId(), entity.getSellerGroupId());
    }

    /**
     * Requests the voucher by invoice number and code for the seller group, then follows result,
     * voucher, image and imageUrl. A null or blank value at any step yields "". There is no catch
     * here, so a failing API call leaves handleMsg and goes to mqErrorHandler after the context is
     * cleared.
     */
    private void convertOfdToImage(InvSellerInvoiceEntity entity) {
        if (StringUtils.isBlank(entity.getOfdPath()) || StringUtils.isNotBlank(entity.getInvoiceUrl())) {
            return;
        }
        GenerateVoucherResult invoiceVoucher = invoiceApiProxy.getInvoiceVoucher(new TaxWareInvoiceVoucherRequest(entity.getInvoiceNo(), entity.getInvoiceCode()), entity.getSellerGroupId());
        String invoiceUrl = Optional.ofNullable(invoiceVoucher.getResult()).map(TaxWareInvoiceVoucherReply::getVoucher).map(InvoiceVoucherUrlData::getImage).map(ImageUrlData::getImageUrl).filter(StringUtils::isNotBlank).orElse("");
        entity.setInvoiceUrl(invoiceUrl);
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setInvoiceUrl(invoiceUrl);
        sellerInvoiceDataService.updateById(updateEntity, entity.getId(), entity.getSellerGroupId());
    }
}

/*
 * Sends electronic invoices to recipients by email or SMS and reports the outcome as a response
 * message rather than throwing. sendEInvoiceEmail loads invoices matching the request and splits
 * them into those with and without a source file. It starts file generation for the second group,
 * then delivers the first group through the sharing service, through doSendEmail, or through
 * per-invoice platform notification plus optional SMS. sendEmailByInvoiceNo validates one invoice
 * with checkSendSingleInvoiceEmail before calling doSendEmail. doSendEmail either links the stored
 * file of a single invoice, or bundles several files, uploads them to OSS and emails a signed
 * download URL.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.invoicesharing.config.InvoiceSharingProperties;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.SendEmailByInvoiceNoRequest;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.FileType;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.EmailHelper;
import com.calnelor.seller.invoice.helper.PlatformEmailUtil;
import com.calnelor.seller.invoice.models.CenterPlatformEmailVo;
import com.calnelor.seller.invoice.models.EInvoiceGroup;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.impl.InvoiceSharingService;
import com.calnelor.seller.invoice.service.invoice.EInvoiceSourceFileService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfDownLoadService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSendEmailService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 发送电子发票
 */
@Service
public class InvoiceSendEmailServiceImpl implements InvoiceSendEmailService {

    private static final Logger logger = LoggerFactory.getLogger(InvoiceSendEmailServiceImpl.class);

    /**
     * Collaborators are assigned once in the constructor and never reassigned in this class,
     * though only the last two are declared final.
     */
    private InvoicePdfService invoicePdfService;

    private InvoicePdfDownLoadService invoicePdfDownLoadService;

    private EmailHelper emailHelper;

    private OssUtil ossUtil;

    private PlatformEmailUtil platformEmailUtil;

    private EInvoiceSourceFileService eInvoiceSourceFileService;

    private InvoiceSharingProperties invoiceSharingProperties;

    private InvoiceSharingService invoiceSharingService;

    private InvoiceQueryFacade invoiceQueryFacade;

    private ConditionConverter conditionConverter;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    public InvoiceSendEmailServiceImpl(
            InvoicePdfService invoicePdfService,
            InvoicePdfDownLoadService invoicePdfDownLoadService,
            EmailHelper emailHelper,
            OssUtil ossUtil,
            PlatformEmailUtil platformEmailUtil,
            EInvoiceSourceFileService eInvoiceSourceFileService,
            InvoiceSharingProperties invoiceSharingProperties,
            InvoiceSharingService invoiceSharingService,
            InvoiceQueryFacade invoiceQueryFacade,
            ConditionConverter conditionConverter,
            SellerInvoiceDataService sellerInvoiceDataService,
            UserInfoHolder<UserInfo> userInfoHolder) {
        this.invoicePdfService = invoicePdfService;
        this.invoicePdfDownLoadService = invoicePdfDownLoadService;
        this.emailHelper = emailHelper;
        this.ossUtil = ossUtil;
        this.platformEmailUtil = platformEmailUtil;
        this.eInvoiceSourceFileService = eInvoiceSourceFileService;
        this.invoiceSharingProperties = invoiceSharingProperties;
        this.invoiceSharingService = invoiceSharingService;
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.conditionConverter = conditionConverter;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
    }

    /**
     * Defaults to false when the property is absent. When true, sendEInvoiceEmail always takes the
     * per-invoice notification branch, even when no phone numbers are given.
     */
    @Value("${is.yango:false}")
    private boolean isYango;

    /**
     * 发送发票邮件
     */
    @Override
    public BaseAsyncResponse sendEInvoiceEmail(SendEinvoiceEmailRequest sendEinvoiceEmailRequest) {
        // 请求带有sellerGroupId且当前用户没有集团时，使用请求中的集团
        Long sellerGroupIdParam = sendEinvoiceEmailRequest.getSellerGroupId();
        // The request's group is applied only when it is present and the current user's group id
        // is zero or negative. The changed user is stored back in the holder, so later reads of
        // the holder see that group.
        if(Objects.nonNull(sellerGroupIdParam) && userInfoHolder.get().getGroupId() <= 0){
            UserInfo userInfo = userInfoHolder.get();
            userInfo.setGroupId(sellerGroupIdParam);
            userInfoHolder.put(userInfo);
        }
        BaseAsyncResponse response = new BaseAsyncResponse();
        List<String> emailList = sendEinvoiceEmailRequest.getEmailList();
        List<String> phones = sendEinvoiceEmailRequest.getTelephones();
        // One non-empty list is enough to proceed. For example, an email list with phones null
        // passes this check.
        if (CollectionUtils.isEmpty(emailList) && CollectionUtils.isEmpty(phones)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("没有需要接受邮件的收件人信息和需要接收短信的手机号信息!");
            return response;
        }
        // Invoices are looked up with the seller role, so the request is read from the seller's
        // side. Only the fields named by INVOICE_FIELDS are requested, and the call is tagged
        // "sendEInvoiceEmail".
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(sendEinvoiceEmailRequest, UserRole.SELLER.value()),
                InvoiceConstants.INVOICE_FIELDS, "sendEInvoiceEmail");
        EInvoiceGroup group = eInvoiceSourceFileService.findAndGroupEInvoice(invoiceList);
        List<InvSellerInvoiceEntity> hasNoSourceFileInvoices = group.getHasNoSourceFileInvoices();
        List<InvSellerInvoiceEntity> hasSourceFileInvoices = group.getHasSourceFileInvoices();
        // Both groups are empty when nothing matched the conditions, so there is nothing to send
        // or generate.
        if (CollectionUtils.isEmpty(hasNoSourceFileInvoices) && CollectionUtils.isEmpty(hasSourceFileInvoices)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("发送失败，电票地址可能为空!");
            return response;
        }

        // Invoices without a source file are not sent in this call. Generation is only started
        // here, so a later request can pick them up.
        if (CollectionUtils.isNotEmpty(hasNoSourceFileInvoices)) {
            invoicePdfService.generateEInvoicePDF(hasNoSourceFileInvoices, true, null);
        }

        // With a mixed result, for example two invoices with files and one without, generation
        // runs for the one and sending continues for the two. With no files at all, the caller is
        // told to retry.
        if (CollectionUtils.isEmpty(hasSourceFileInvoices)) {
            //源文件尚未生成，提示稍后重试
            response.setCode(BaseResponse.Fail);
            response.setMessage("正在重新生成电票源文件，请稍后重试!");
            return response;
        }
        // Choosing the path: isYango false with no phones sends email only. Any phone number, or
        // isYango true, uses the per-invoice branch below.
        if (!isYango && CommonTools.isEmpty(phones)) {
            // The sharing switch hands email delivery to the sharing service with an empty phone
            // list. A false first tuple element means failure, and the second element carries the
            // message.
            if (invoiceSharingProperties.isSwitchToActive()) {
                Tuple2<Boolean, String> result = invoiceSharingService.addOrSendEmail(hasSourceFileInvoices, emailList, Lists.newArrayList());
                if (!result._1) {
                    response.setCode(BaseResponse.Fail);
                    response.setMessage(result._2);
                    return response;
                }
            } else {
                String message;
                // doSendEmail returns an empty string on success, so any non-blank text is an
                // error message.
                if (StringUtils.isNotBlank(message = doSendEmail(hasSourceFileInvoices, emailList))) {
                    response.setCode(BaseResponse.Fail);
                    response.setMessage(message);
                    return response;
                }
            }
        } else {
            // A PDF path is preferred over OFD. For example, purchaser "A" with invoice number
            // "123" and a PDF path gives "A发票123.pdf". A null email list becomes an empty set, and
            // duplicate addresses collapse in the set.
            for (InvSellerInvoiceEntity invoiceEntity : hasSourceFileInvoices) {
                String fileName;
                String filePath;
                if (StringUtils.isNotBlank(invoiceEntity.getPdfPath())) {
                    fileName = invoiceEntity.getPurchaserName() + "发票" + invoiceEntity.getInvoiceNo() + ".pdf";
                    filePath = invoiceEntity.getPdfPath();
                } else {
                    fileName = invoiceEntity.getPurchaserName() + "发票" + invoiceEntity.getInvoiceNo() + ".ofd";
                    filePath = invoiceEntity.getOfdPath();
                }
                // 地税邮件通知
                platformEmailUtil.yangoTerritorialEmail(invoiceEntity, emailList == null ? Sets.<String>newHashSet() : Sets.newHashSet(emailList), phones, fileName, filePath);
            }
            // 可以发送短信 还需要有短信授权
            boolean smsAuth = invoiceSharingService.querySmsAuth(hasSourceFileInvoices.get(0).getSellerGroupId(), hasSourceFileInvoices.get(0).getSellerTaxNo());
            // SMS authorization is read from the first invoice's group and tax number only. SMS
            // goes out through the sharing service with an empty email list, and only when phones
            // exist and authorization holds. When authorization is missing, the request still ends
            // in success.
            if (CollectionUtils.isNotEmpty(phones) && smsAuth) {
                Tuple2<Boolean, String> result = invoiceSharingService.addOrSendEmail(hasSourceFileInvoices, Lists.newArrayList(), phones);
                if (!result._1) {
                    response.setCode(BaseResponse.Fail);
                    response.setMessage(result._2);
                    return response;
                }
            }
        }
        // The SMS wording is chosen whenever phones were supplied, whichever branch ran and
        // whether or not authorization allowed the SMS.
        String message = "邮件已发送，请注意查收";
        if (CollectionUtils.isNotEmpty(phones)) {
            message = "短信已发送,请注意查收.";
        }
        response.setCode(BaseResponse.OK);
        response.setMessage(message);
        return response;
    }

    /**
     * Every field must be present, and every address must pass validation, before anything is
     * looked up. Any exception in the whole flow is logged and turned into a generic failure
     * response.
     */
    @Override
    public Response sendEmailByInvoiceNo(SendEmailByInvoiceNoRequest sendEmailByInvoiceNoRequest){
        try {
            // The null request is tested first, so the getters in the later conditions are only
            // reached on a non-null object.
            if (sendEmailByInvoiceNoRequest == null || CommonTools.isEmpty(sendEmailByInvoiceNoRequest.getEmailList())
                                                    || StringUtils.isEmpty(sendEmailByInvoiceNoRequest.getInvoiceNo())
                                                    || StringUtils.isEmpty(sendEmailByInvoiceNoRequest.getInvoiceCode())) {
                return Response.failed("邮件发送失败：所有参数均不能为空");
            }

            List<String> emailList = sendEmailByInvoiceNoRequest.getEmailList();
            // The first invalid address stops the request, so no mail goes out unless every
            // address is valid.
            for (String email : emailList) {
                if (!CommonTools.validateEmail(email)){
                    return Response.failed("邮件发送失败：所填邮箱格式不正确："+email);
                }
            }
            // The lookup is scoped by invoice number, invoice code and the current user's group
            // id. The group id is null when the holder returns no user.
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(sendEmailByInvoiceNoRequest.getInvoiceNo(), sendEmailByInvoiceNoRequest.getInvoiceCode(),
                    Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

            String errorMessage;
            if (StringUtils.isNotBlank(errorMessage = checkSendSingleInvoiceEmail(invoiceEntity))){
                return Response.failed(errorMessage);
            }
            // A one-element list makes doSendEmail take its single-invoice path, which sends a
            // link to the stored file.
            if (StringUtils.isNotBlank(errorMessage = doSendEmail(Arrays.asList(invoiceEntity), emailList))){
                return Response.failed(errorMessage);
            }
            return Response.ok("邮件发送成功，请注意查收");
        }catch (Exception e){
            logger.error("邮件发送异常", e);
            return Response.failed("邮件发送异常");
        }
    }

    /**
     * 检查发票相关信息
     */
    private String checkSendSingleInvoiceEmail(InvSellerInvoiceEntity invoiceEntity) {
        // Returns an empty string only for an electronic or special electronic invoice that has a
        // PDF or OFD path. Any other case returns a failure message.
        if (invoiceEntity == null){
            return "邮件发送失败：未查询到该张发票信息";
        }
        if (!InvoiceType.ELECTRONIC.value().equals(invoiceEntity.getInvoiceType())
                && !InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceEntity.getInvoiceType())){
            return "邮件发送失败：发票类型不是电子发票，请稍后重试";
        }
        // Either file format is enough, because singleSendEmail falls back from PDF to OFD.
        if (StringUtils.isNotBlank(invoiceEntity.getPdfPath()) || StringUtils.isNotBlank(invoiceEntity.getOfdPath())){
            return "";
        }
        // 尝试重新生成原文件
        invoicePdfService.generateEInvoicePDF(Arrays.asList(invoiceEntity), true, null);
        return "邮件发送失败：发票原文件正在生成中，请稍后重试";
    }

    /**
     * 发送邮件
     */
    private String doSendEmail(List<InvSellerInvoiceEntity> invoiceList, List<String> emailList) {
        //单张发送短连接邮件
        if (!CommonTools.isEmpty(invoiceList) && invoiceList.size() == 1){
            // singleSendEmail wraps any failure in IllegalStateException, which is a
            // RuntimeException, so it is caught here and reduced to a generic message.
            try {
                singleSendEmail(invoiceList.get(0), emailList);
            } catch (RuntimeException e) {
                return "邮件发送失败!";
            }
            return "";
        } else {
            //下载原发票源文件
            File file = null;
            String key;
            try {
                // This path covers more than one invoice, and also an empty or null list. The
                // source files are downloaded into one file, and a null or zero-length result
                // counts as failure.
                file = invoicePdfDownLoadService.downLoadInvoiceFile(invoiceList, FileType.EI_SOURCE_FILE, Lists.newArrayList());
                if (file == null || file.length() == 0) {
                    return "发送电子发票原文件失败!";
                }
                // 将原文件上传至oss
                key = ossUtil.uploadFileInternal(file.getAbsolutePath(), Module.SELLER, false);
            } catch (RuntimeException e) {
                // Download and upload failures are logged and reported as one message. Other
                // exceptions propagate to the caller.
                logger.error("文件发送到消息中心发生异常", e);
                return "发送电子发票原文件失败!";
            } finally {
                // Runs on every exit, including the early returns above, and removes the whole
                // parent directory of the downloaded file. A failed deletion is only logged and
                // does not change the result.
                try {
                    if (file != null){
                        FileUtils.deleteDirectory(file.getParentFile());
                    }
                } catch (Exception e) {
                    logger.error("删除文件异常", e);
                }
            }
            // The local file is already deleted here, so only its name is used. The same signed
            // URL for the uploaded key is passed in both link positions.
            CenterPlatformEmailVo centerPlatformEmailVo = emailHelper.initEmailContent(invoiceList, ossUtil.fileKeyToDownloadUrlSignature(key), file.getName(), ossUtil.fileKeyToDownloadUrlSignature(key), emailList);
            //清空收件人列表，按邮箱逐个发送
            centerPlatformEmailVo.setReceiverList(null);
            // One shared object is reused and only its address is replaced, so each message names
            // a single recipient. Exceptions from sendEmail are not caught here.
            for (String email : emailList) {
                centerPlatformEmailVo.setEmail(email);
                platformEmailUtil.sendEmail(centerPlatformEmailVo, null, invoiceList.get(0).getSellerGroupId());
            }
        }
        // Reached after the per-address loop; the empty string tells callers the send succeeded.
        return "";
    }

    /**
     * 单张发送短链接邮件
     */
    private void singleSendEmail(InvSellerInvoiceEntity invoiceEntity, List<String> emailList){
        try {
            // Unlike the multi-invoice path, the stored path is used directly as the link, with no
            // download or OSS upload.
            logger.info("进入单张发送邮件(短链接)发票号码：{}", invoiceEntity.getInvoiceNo());
            // Falls back to OFD when the PDF path is empty. For example, code "C1" and number "N1"
            // without a PDF give "C1_N1.ofd".
            String fileType = "pdf";
            String filePath = invoiceEntity.getPdfPath();
            if (CommonTools.isEmpty(invoiceEntity.getPdfPath())){
                fileType = "ofd";
                filePath = invoiceEntity.getOfdPath();
            }
            String fileName = invoiceEntity.getInvoiceCode() + "_" + invoiceEntity.getInvoiceNo() + "." + fileType;
            CenterPlatformEmailVo centerPlatformEmailVo = emailHelper.initEmailContent(Lists.newArrayList(invoiceEntity), filePath, fileName, filePath, emailList);
            centerPlatformEmailVo.setReceiverList(null);
            logger.info("单张发送邮件(短链接)centerPlatformEmailVo{}", JsonUtils.toJson(centerPlatformEmailVo));
            // As in doSendEmail, the receiver list is cleared and one mail is sent per address on
            // the same reused object.
            for (String email : emailList) {
                centerPlatformEmailVo.setEmail(email);
                platformEmailUtil.sendEmail(centerPlatformEmailVo, null, invoiceEntity.getSellerGroupId());
            }
        }catch (Exception e){
            logger.error("进入单张发送邮件(短链接)异常:", e);
            // Every failure, including a failure to build the content, is rethrown as
            // IllegalStateException with the original cause kept.
            throw new IllegalStateException("单张发送邮件(短链接)失败", e);
        }

    }


}

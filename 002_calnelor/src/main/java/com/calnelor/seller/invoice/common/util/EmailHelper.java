/*
 * Builds invoice notification emails and the pieces they need. getEmail chooses a single-invoice
 * or batch layout, fills a classpath FreeMarker template through getTemplateByName, attaches an
 * OSS object when a key is given, and resolves recipients. getOssKey uploads a file to OSS with
 * the injected settings to get that key, and getGroupName looks up the user's organisation name
 * for the batch greeting. Template and upload errors are caught and logged rather than thrown, so
 * the email is still returned with empty text or no attachment.
 */
package com.calnelor.seller.invoice.common.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.message.client.model.Email;
import com.calnelor.phoenix.message.client.model.EmailAttachment;
import com.calnelor.phoenix.message.client.model.Mailbox;
import com.calnelor.phoenix.oss.OssUploader;
import com.calnelor.seller.invoice.client.OrgApiClient;
import com.calnelor.seller.invoice.config.EmailOssSettings;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.ucenter.external.client.model.GetOrgListRequest;
import com.calnelor.ucenter.external.client.model.GetOrgListResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;

import freemarker.core.ParseException;
import freemarker.template.Configuration;
import freemarker.template.MalformedTemplateNameException;
import freemarker.template.Template;
import freemarker.template.TemplateNotFoundException;
import freemarker.template.Version;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class EmailHelper {
    @Autowired
    private EmailOssSettings emailOssSettings;

    @Autowired
    private OrgApiClient orgApiClient;

    @Autowired
    private IDGenerator idGenerator;

    /**
     * This logger is registered under SellerInvoiceService's class name, so its output appears
     * under that logger's category and not under EmailHelper.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SellerInvoiceService.class);

    /**
     * invoiceList must not be empty, because the first invoice supplies the seller name for the
     * subject in both branches.
     */
    public Email getEmail(List<InvSellerInvoiceEntity> invoiceList, List<String> emailList, String filePath, String ossKey, String displayName, UserInfo userInfo) {
        Email email = new Email();
        InvSellerInvoiceEntity invoice = invoiceList.get(0);
        // A single invoice gets its own details in singleEmail.ftl, while two or more get a
        // summary with count and total from zipFileEmail.ftl.
        if (invoiceList.size() == 1) {
            // 主题
            email.setSubject(invoice.getSellerName() + "电子发票");
            // 邮件正文
            String text = "";
            Map<String, String> param = Maps.newHashMap();
            param.put("sellerName", invoice.getSellerName());
            // Drawing date is rendered as year, month and day with Chinese unit characters,
            // matching the template's wording.
            param.put("date", new SimpleDateFormat("yyyy年MM月dd号").format(invoice.getPaperDrawDate()));
            param.put("invoiceNo", invoice.getInvoiceNo());
            param.put("invoiceCode", invoice.getInvoiceCode());
            param.put("purchaserName", invoice.getPurchaserName());
            // String.valueOf turns a null amount into the text "null" rather than failing.
            param.put("amountWithTax", String.valueOf(invoice.getAmountWithTax()));
            param.put("filePath", filePath);
            // If getTemplateByName returned null, process throws a NullPointerException that this
            // catch absorbs, so the body stays empty.
            try {
                Template template = getTemplateByName("singleEmail.ftl");
                StringWriter sw = new StringWriter();
                template.process(param, sw);
                text = sw.getBuffer().toString();
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.info("text=================================\n{}", e.getMessage());
            }
            LOGGER.info("text=================================\n{}", text);
            email.setText(text);
            // 附件
            if (!StringUtils.isEmpty(ossKey)) {
                email.addAttachmentsItem(new EmailAttachment().ossKey(ossKey).displayName(displayName));
            }
        } else {
            // 主题
            email.setSubject(invoice.getSellerName() + "电子发票");

            // 邮件正文
            BigDecimal amount = BigDecimal.valueOf(0L);
            // Every invoice must have a non-null amountWithTax, since BigDecimal.add rejects null;
            // for example, 100.00 plus 50.5 gives 150.50, keeping the larger scale.
            for (InvSellerInvoiceEntity entity : invoiceList) {
                LOGGER.info("entity.getAmountWithTax================================={}", entity.getAmountWithTax());
                amount = amount.add(entity.getAmountWithTax());
                LOGGER.info("amount================================={}", amount);
            }
            String groupName = "";
            // Group name comes from the organisation service when user info is present; a blank
            // result or missing user info falls back to the first invoice's seller name.
            if (Objects.nonNull(userInfo)) {
                groupName = getGroupName(userInfo);
            }
            if (StringUtils.isEmpty(groupName)) {
                groupName = invoiceList.get(0).getSellerName();
            }
            String text = "";
            Map<String, String> param = Maps.newHashMap();
            param.put("groupName", groupName);
            param.put("size", String.valueOf(invoiceList.size()));
            param.put("amountWithTax", String.valueOf(amount));
            param.put("filePath", filePath);
            try {
                Template template = getTemplateByName("zipFileEmail.ftl");
                StringWriter sw = new StringWriter();
                template.process(param, sw);
                text = sw.getBuffer().toString();
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.info("text=================================\n{}", e.getMessage());
            }
            LOGGER.info("text=================================\n{}", text);
            email.setText(text);
            // 附件
            if (!StringUtils.isEmpty(ossKey)) {
                LOGGER.info("ossKey=================================\n{}", ossKey);
                email.addAttachmentsItem(new EmailAttachment().ossKey(ossKey).displayName(displayName));
            }
        }
        // 收件人
        LOGGER.info("emailList================================={}", emailList);
        // With no explicit recipients, each invoice's own receiver email is used instead, and
        // duplicates are kept.
        if (CollectionUtils.isEmpty(emailList)) {
            emailList = invoiceList.stream().map(InvSellerInvoiceEntity::getReceiveUserEmail).collect(Collectors.toList());
        }
        if (!CollectionUtils.isEmpty(emailList)) {
            List<Mailbox> to = Lists.newArrayList();
            for (String address : emailList) {
                // Blank or null addresses are skipped, so the To list can end up empty but is
                // still set on the email.
                if (!StringUtils.isEmpty(address)) {
                    Mailbox mailbox = new Mailbox();
                    mailbox.setAddress(address);
                    to.add(mailbox);
                }
            }
            email.setTo(to);
        }

        LOGGER.info("email================================={}", email);
        return email;
    }


    /**
     * A new FreeMarker configuration is built on every call, and templates resolve from the
     * classpath folder /template/ relative to this class. Any lookup or parse failure is printed
     * and yields null, which callers must handle.
     */
    public Template getTemplateByName(String name) {
        Template template = null;
        try {

            //1、创建一个配置对象
            Configuration configuration = new Configuration(new Version("2.3.23"));
            //2、设置模板所在的类路径
            configuration.setClassForTemplateLoading(this.getClass(), "/template/");
            //3、设置模板名称,得到一个模板对象,参数就是模板的名称
            template = configuration.getTemplate(name);
        } catch (TemplateNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedTemplateNameException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Runs outside Spring, so injected fields stay null; only template loading, which needs none
     * of them, is exercised here.
     */
    public static void main(String[] args) {
        EmailHelper emailHelper = new EmailHelper();
        emailHelper.getTemplateByName("singleEmail.ftl");
    }

    /**
     * A new uploader is created per call from the settings' protocol, endpoint, credentials and
     * bucket; on any exception the key stays "", which getEmail treats as no attachment.
     */
    public String getOssKey(File file) {
        String emailOssKey = "";
        try {
            LOGGER.info("emailOssSettings：{} {} {}", emailOssSettings.getProtocol(), emailOssSettings.getOssendpoint(), emailOssSettings.getBucketname());
            OssUploader uploader =
                    new OssUploader(emailOssSettings.getProtocol(), emailOssSettings.getOssendpoint(), emailOssSettings.getAccessid(), emailOssSettings.getAccesskey(), emailOssSettings.getBucketname());
            emailOssKey = uploader.uploadFile(file.getAbsolutePath());
            LOGGER.info("emailOssKey================================={}", emailOssKey);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.info("getOssKey=================================\n{}", e.getMessage());
        }
        return emailOssKey;
    }

    /**
     * Returns the first organisation's name from the lookup; any exception, including an empty or
     * null result list, yields "", which getEmail replaces with the seller name.
     */
    private String getGroupName(UserInfo userInfo) {
        try {

            GetOrgListRequest request = new GetOrgListRequest();
            request.setGroupID(userInfo.getGroupId());
            request.setUserID(userInfo.getUserId());
            request.setSingleOrgType(0);
            request.setAppid("phoenix-seller-invoice-service");
            // Each request gets a fresh request id from the ID generator.
            request.setRid(String.valueOf(idGenerator.nextId()));
            GetOrgListResponse response = orgApiClient.getOrgList(request);
            LOGGER.info("response================================={}", response);
            return response.getResult().get(0).getOrgName();
        } catch (Exception e) {
            LOGGER.info("getGroupName================================={}", e.getMessage());
            return "";
        }

    }
}

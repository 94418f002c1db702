/*
 * Sends scheduled invoice summary mails and inventory warning mails. A job loads one active config
 * and its active mail rule, works out a daily or monthly time window, and fetches the matching
 * seller invoices from the invoice API. It groups them by the rule's combine type and collects
 * recipients from the custom list, the invoice's own receiver address and a customer-directory
 * lookup. It zips the invoice files to object storage and sends one templated mail per recipient.
 * The directory lookup is called through the AOP proxy so its cache applies, which needs the proxy
 * to be exposed.
 */
package com.calnelor.seller.config.job;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.casm.model.MsCasMsg;
import com.calnelor.phoenix.casm.model.MsListCasByTaxNosRequest;
import com.calnelor.phoenix.casm.model.MsListCasByTaxNosResult;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.CasmClient;
import com.calnelor.seller.config.client.InvoiceApiClient;
import com.calnelor.seller.config.client.constant.InvoiceType;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.config.InventorySendEmailProperties;
import com.calnelor.seller.config.constants.BusinessBillType;
import com.calnelor.seller.config.converter.InventoryConfigConverter;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.daoext.LogNoticeEventExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.DownloadUrlUtil;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.config.util.mail.MsAttachment;
import com.calnelor.seller.config.util.mail.MsEmailRequest;
import com.calnelor.seller.config.util.mail.MsMailResponse;
import com.calnelor.seller.config.util.mail.Receiver;
import com.calnelor.seller.config.util.mail.SmsEmailClient;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceModel;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.elasticsearch.common.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * description: 根据模板编码和入参数据参数生成邮件内容
 *
 **/
@Service
public class SendInvoiceMailService {

    private static final Logger log = LoggerFactory.getLogger(SendInvoiceMailService.class);
    private static final int MAX_ATTA_SIZE = 50;
    @Autowired
    SmsEmailClient smsEmailClient;
    @Autowired
    CfgConfigDao cfgConfigDao;
    @Autowired
    LogNoticeEventExtDao logNoticeEventExtDao;
    @Autowired
    CfgConfigMailRuleDao cfgConfigMailRuleDao;
    @Autowired
    InvoiceApiClient invoiceApiClient;
    /**
     * Client for the customer directory queried by getMailFromCasm for the contact addresses of a
     * tax number.
     */
    @Autowired
    CasmClient casmClient;
    @Autowired
    IDGenerator idGenerator;
    /**
     * Uploads the zipped invoices and turns the stored file key into a signed download URL in
     * zipInvoice.
     */
    @Autowired
    OssUtil ossUtil;
    /**
     * Injected through the constructor and used only by sendInventoryWarnEmail, together with the
     * next field.
     */
    private final InventoryConfigConverter inventoryConfigConverter;
    private final InventorySendEmailProperties inventorySendEmailProperties;
    /**
     * 每日邮件模板编码
     */
    @Value("${config.mail.daily.templateNo:DAILY_INVOICE_MAIL}")
    private String dailyTemplateNo;
    /**
     * 每月邮件模板编码
     */
    @Value("${config.mail.monthly.templateNo:MONTHLY_INVOICE_MAIL}")
    private String monthlyTemplateNo;

    /**
     * When this equals "open", every summary mail goes to the addresses in defaultMail and the
     * collected recipients are ignored. Any other value keeps the collected recipients.
     */
    @Value("${config.mail.default.switch:close}")
    private String defaultReceiverSwitch;

    /**
     * Comma-separated list that is split by Strings.splitSmart when the default-receiver switch is
     * open.
     */
    @Value("${config.mail.default.receiver:receiver@mail.example}")
    private String defaultMail;
    /**
     * When true, coreProcess returns at once and no scheduled mail is sent.
     */
    @Value("${invoice-sharing.active:false}")
    private boolean invoiceSharingSwitch;
    private static final String MAIL_CACHE_KEY = "MAIL_CACHE_KEY";

    public SendInvoiceMailService(InventoryConfigConverter inventoryConfigConverter,
        InventorySendEmailProperties inventorySendEmailProperties) {

        this.inventoryConfigConverter = inventoryConfigConverter;
        this.inventorySendEmailProperties = inventorySendEmailProperties;
    }

    /**
     * Runs coreProcess in daily mode, logs any exception and rethrows it so the scheduler sees the
     * failure.
     */
    public void dailyJob(String configId) {

        try {
            log.info("开始执行每日任务 configId: " + configId);
            coreProcess(configId, true);
            log.info("每日任务执行结束 configId: " + configId);
        } catch (Exception e) {
            log.error("@dailyJob exception: ", e);
            throw e;
        }
    }

    /**
     * Same as dailyJob but runs coreProcess with isDaily false, so the window and template are the
     * monthly ones.
     */
    public void monthlyJob(String configId) {

        try {
            log.info("开始执行每月任务 configId: " + configId);
            coreProcess(configId, false);
            log.info("每月任务执行结束 configId: " + configId);
        } catch (Exception e) {
            log.error("@dailyJob exception: ", e);
            throw e;
        }
    }

    /**
     * Drives one run for one config: load the config, fetch invoices, group them, and send each
     * group. Groups whose key starts with "AR_" go to handleARMail. All other groups collect
     * recipients across their invoices and mail one recipient at a time. Returns quietly when the
     * sharing switch is on, when no active config or rule exists, or when no invoices are found.
     */
    public void coreProcess(String configId, boolean isDaily) {
        log.info("定时发送启用流转开关：{}", invoiceSharingSwitch);
        // Checked before any database or remote call, so a switched-on instance does no work at
        // all.
        if (invoiceSharingSwitch) return;
        CfgResult config = getCfgInfo(configId, isDaily);

        if (null == config) {
            log.info("coreProcess 没有查询到规则 configId: " + configId);
            return;
        }
        log.info("getCfgInfo config: " + StringUtil.describeBean(config));
        // Human-readable invoice type passed to the mail template as "invoiceType".
        String invoiceType = InvoiceType.descriptionFromValue(config.getInvoiceType());

        JobSellerInvoiceModel result = getSellerInvoice(config);

        // Nothing is sent when the invoice query returns no rows.
        if (CollectionUtils.isEmpty(result.getList())) {
            log.warn("oreProcess no invoice data found, request : " + StringUtil.describeBean(config));
            return;
        }
        Map<String, Collection<SellerInvoiceInfo>> keyByDatas = keyByInvoice(config, result);

        log.info("coreProcess keyByDatas.size :" + keyByDatas.size());
        // Shared across loop iterations. It is emptied at the end of each non-AR group, so the
        // addresses of one group do not carry into the next.
        Set<String> receiverSet = Sets.newHashSet();
        for (Map.Entry<String, Collection<SellerInvoiceInfo>> entry : keyByDatas.entrySet()) {
            //设置自定义邮件
            if (config.getUseCustomAddress()) {
                if (!StringUtils.isEmpty(config.getCustomMailList())) {
                    // The custom list is split on ";" into separate addresses, e.g. "a;b" adds a
                    // and b.
                    receiverSet.addAll(Lists.newArrayList(config.getCustomMailList().split(";")));
                }
            }
            StringBuilder invoiceList = new StringBuilder();
            String ossPath = "";

            String seller = null;//注意这里发票是按照什么条件聚合的
            List<String> taxNos = new ArrayList<>();
            List<String> ucEmails = new ArrayList<>();
            BigDecimal totalAmount = BigDecimal.ZERO;

            log.info("dailyJob print keyByGroup : " + entry.getKey());
            // One request object per group. Its receivers and props are overwritten before each
            // send below.
            MsEmailRequest request = new MsEmailRequest();
            if (isDaily) {
                request.setTemplateCode(dailyTemplateNo);
            } else {
                request.setTemplateCode(monthlyTemplateNo);
            }

            // keyByInvoice returns exactly "AR_" for every invoice under the AR combine type. That
            // single group is handed to handleARMail, which regroups it by recipient set.
            if (entry.getKey().startsWith("AR_")) {
                handleARMail(entry.getValue(), request, config, isDaily);
            }else{
                Collection<SellerInvoiceInfo> invoices = entry.getValue();
                Iterator<SellerInvoiceInfo> iterator = invoices.iterator();

                // Count taken from the whole group before iteration and sent to the template as
                // "invoiceCount".
                Integer invoiceCount = invoices.size();

                while (iterator.hasNext()) {
                    SellerInvoiceInfo invoice = iterator.next();
                    // The seller name shown in the mail is that of the first invoice that has one.
                    if (StringUtils.isEmpty(seller)) {
                        seller = invoice.getSellerName();
                    }
                    String filePath = null;
                    // OFD is preferred over PDF here, but this path only drives the warning log.
                    // zipInvoice picks its own file and prefers PDF.
                    if (StringUtils.isNotEmpty(invoice.getOfdPath())) {
                        filePath = invoice.getOfdPath();
                    } else {
                        filePath = invoice.getPdfPath();
                    }
                    if (StringUtils.isNotEmpty(filePath)) {

                    } else {
                        log.warn("coreProcess invoice property empty, invoice id : " + StringUtil.describeBean(invoice.getId()));

                    }
                    if (StringUtils.isNotEmpty(invoice.getPurchaserTaxNo())) {
                        taxNos.add(invoice.getPurchaserTaxNo());
                    }
                    // Adds the address carried on the invoice itself when the rule asks for
                    // business-bill addresses.
                    if (config.getPickBizBillAddress() && StringUtils.isNotEmpty(invoice.getReceiveUserEmail())) {
                        log.info("coreProcess config.getPickBizBillAddress = true, receiver: " + invoice.getReceiveUserEmail());
                        receiverSet.add(invoice.getReceiveUserEmail());

                    }
                    // Sums amountWithTax over the group, e.g. 100.00 + 50.50 gives "150.50" in the
                    // template.
                    totalAmount = totalAmount.add(invoice.getAmountWithTax());
                    if (config.getPickUcAddress()) {
                        Long groupId = null;
                        // AR business bills look up contacts by the seller group and other types
                        // by the purchaser group. The tax number passed is always the purchaser's.
                        if(config.getBusinessBillType().equals(BusinessBillType.AR.value())){
                            groupId=invoice.getSellerGroupId();
                        }else{
                            groupId = invoice.getPurchaserGroupId();
                        }

                        // Calling through the proxy rather than this lets @Cacheable apply, so
                        // repeated group and tax-number pairs in one run hit the cache.
                        // AopContext.currentProxy throws IllegalStateException if the proxy is not
                        // exposed.
                        SendInvoiceMailService proxy = (SendInvoiceMailService) AopContext.currentProxy();
                        List<String> mailFromCasm = proxy.getMailFromCasm(groupId, invoice.getPurchaserTaxNo());
                        receiverSet.addAll(mailFromCasm);
                    }
                }
                // Built from a HashSet, so duplicates are removed and the order of recipients is
                // unspecified.
                List<String> receivers = Lists.newArrayList(receiverSet);
                if ("open".equals(defaultReceiverSwitch)) {
                    receivers = Strings.splitSmart(defaultMail, ",", false);
                    request.setReceivers(receivers);
                } else {

                    request.setReceivers(receivers);
                }


                Collection<SellerInvoiceInfo> geninvoiceList = entry.getValue();
                // Zips and uploads the whole group. The result is a signed URL, or null if the
                // upload failed, and it goes into the template as "ossPath".
                ossPath = zipInvoice(geninvoiceList);
                Map<String, Object> prop = new HashMap<>();
                prop.put("sellerName", seller);
                prop.put("invoiceCount", invoiceCount);
                prop.put("totalAmount", totalAmount.toPlainString());
                prop.put("startTime", DateUtil.dateToString(config.getStartTime()));
                prop.put("endTime", DateUtil.dateToString(config.getEndTime()));
                prop.put("invoiceType", invoiceType);
                prop.put("receivers", StringUtil.describeBean(receivers));
                prop.put("ossPath", ossPath);
                if (!isDaily) {
                    request.setSenderName("票易通行业标准化平台");
                    request.setSubject("票易通月度发票汇总");
                } else {
                    request.setSenderName("票易通行业标准化平台");
                    request.setSubject("票易通每日发票汇总");
                }
                request.setProps(prop);
                // One mail per recipient. Before each send, the receiver list and the "receivers"
                // prop are replaced by a one-element list. For example, recipients [a, b] give two
                // sendMail calls, one addressed only to a and one only to b.
                for (String receiver : receivers) {
                    ArrayList<String> list = Lists.newArrayList();
                    list.add(receiver);
                    request.getProps().put("receivers", StringUtil.describeBean(list));
                    request.setReceivers(list);
                    sendMail(request);
                    list.clear();
                }
                // Clears the shared set so the next non-AR group starts with only its own
                // addresses.
                receiverSet.clear();
            }

        }

    }

    /**
     * Regroups AR invoices so that invoices with the same set of recipients share a mail. The key
     * for each invoice is the described, sorted list of its addresses. Each resulting group is
     * then totalled, zipped and sent one recipient at a time, like the non-AR path in coreProcess.
     * The shared request gets the group key as its batch number, and sendMail stores it on each
     * event record.
     */
    private void handleARMail(Collection<SellerInvoiceInfo> invoices, MsEmailRequest request, CfgResult config, boolean isDaily) {
        SendInvoiceMailService proxy = (SendInvoiceMailService)AopContext.currentProxy();
        String invoiceType = InvoiceType.descriptionFromValue(config.getInvoiceType());
        Function<SellerInvoiceInfo, String> keyByFunc = new Function<SellerInvoiceInfo, String>() {
            @Nullable
            @Override
            public  String apply(@Nullable SellerInvoiceInfo invoice) {
                Long groupId = null;
                // The grouping key uses the config's business bill type, while the per-invoice
                // loop below uses the invoice's own type.
                if (config.getBusinessBillType().equals(BusinessBillType.AR.value())) {
                    groupId = invoice.getSellerGroupId();
                } else {
                    groupId = invoice.getPurchaserGroupId();
                }
                SendInvoiceMailService proxy = (SendInvoiceMailService) AopContext.currentProxy();
                List<String> casmUsers = new ArrayList<>();
                if (config.getPickUcAddress()) {
                    // Cached directory lookup through the proxy. Multimaps.index calls this
                    // function once per invoice, and the loop below repeats the lookup, which the
                    // cache then serves.
                    casmUsers.addAll(proxy.getMailFromCasm(groupId, invoice.getPurchaserTaxNo()));
                }
                if (config.pickBizBillAddress && StringUtils.isNotEmpty(invoice.getReceiveUserEmail())) {
                    casmUsers.add(invoice.getReceiveUserEmail());
                }
                if (config.useCustomAddress) {
                    // The custom list is added unsplit here, so it only affects the key. The
                    // actual recipients are split on ";" further down.
                    casmUsers.add(config.getCustomMailList());
                }
                // Sorting makes the key independent of lookup order: addresses [b, a] and [a, b]
                // give the same key and land in one group.
                Collections.sort(casmUsers);
                log.info("销方分组逻辑Guava KeyBy: " + StringUtil.describeBean(casmUsers));
                return StringUtil.describeBean(casmUsers);
            }
        };
        // Multimaps.index builds an immutable multimap whose keys keep the order in which they
        // first appear. asMap gives each key its invoices in their original order.
        Multimap<String, SellerInvoiceInfo> keyByMap = Multimaps.index(invoices, keyByFunc);
        Map<String, Collection<SellerInvoiceInfo>> grouped = keyByMap.asMap();
        log.info("销方分组逻辑 grouped size : " + grouped.size());

        for (Map.Entry<String, Collection<SellerInvoiceInfo>> entry : grouped.entrySet()) {
            Integer invoiceCount = 0;
            String seller = null;
            List<String> taxNos = new ArrayList<>();
            List<String> ucEmails = new ArrayList<>();
            StringBuilder invoiceList = new StringBuilder();
            String ossPath = "";
            // A fresh set per recipient group, seeded with the split custom list.
            Set<String> receiverSet = Sets.newHashSet();
            if (config.getUseCustomAddress()) {
                if (!StringUtils.isEmpty(config.getCustomMailList())) {
                    receiverSet.addAll(Lists.newArrayList(config.getCustomMailList().split(";")));
                }
            }
            log.info("entry: " + entry.getKey());
            BigDecimal totalAmount = BigDecimal.ZERO;
            Collection<SellerInvoiceInfo> invoiceInfos = entry.getValue();
            for (SellerInvoiceInfo invoice : invoiceInfos) {
                log.info("invoice: " + StringUtil.appendKV(invoice.getInvoiceNo(), invoice.getInvoiceCode(), invoice.getAmountWithoutTax().toPlainString(), invoice.getPdfPath()));
                // Counted during iteration, so it equals the group size.
                invoiceCount++;
                if (StringUtils.isEmpty(seller)) {
                    seller = invoice.getSellerName();
                }

                String filePath = null;
                if (StringUtils.isNotEmpty(invoice.getOfdPath())) {
                    filePath = invoice.getOfdPath();
                } else {
                    filePath = invoice.getPdfPath();
                }
                if (StringUtils.isNotEmpty(filePath)) {
                    // Links to the files are collected only for monthly mails.
                    if (!isDaily) {
                        invoiceList.append("<a>").append(filePath).append("</a><br>");
                    }

                } else {
                    log.warn("@coreProcess invoice property empty, invoice id : " + StringUtil.describeBean(invoice.getId()));
                }
                if (StringUtils.isNotEmpty(invoice.getPurchaserTaxNo())) {
                    taxNos.add(invoice.getPurchaserTaxNo());
                }
                totalAmount = totalAmount.add(invoice.getAmountWithTax());
                Long groupId = null;
                // Chooses the seller or purchaser group for the lookup by the invoice's own
                // business bill type.
                if (invoice.getBusinessBillType().equals(BusinessBillType.AR.value())) {
                    groupId = invoice.getSellerGroupId();
                } else {
                    groupId = invoice.getPurchaserGroupId();
                }
                if (config.getPickUcAddress()) {
                    List<String> ucEmails1 = proxy.getMailFromCasm(groupId, invoice.getPurchaserTaxNo());
                    log.info("@handleARMail 添加客商系统邮箱 : " + StringUtil.describeBean(ucEmails1));
                    // Empty lookup results add nothing, so a group can end up with no recipients,
                    // and then no mail is sent for it.
                    if (CollectionUtils.isNotEmpty(ucEmails1)) {
                        receiverSet.addAll(ucEmails1);
                    }
                }
                if (config.getPickBizBillAddress()) {
                    if (StringUtils.isNotEmpty(invoice.getReceiveUserEmail())) {
                        receiverSet.add(invoice.getReceiveUserEmail());
                    }
                }
            }
            List<String> receivers = Lists.newArrayList(receiverSet);
            // As in coreProcess, the open switch replaces the collected addresses with the
            // configured default list.
            if ("open".equals(defaultReceiverSwitch)) {
                receivers = Strings.splitSmart(defaultMail, ",", false);
                request.setReceivers(receivers);
            } else {
                request.setReceivers(receivers);
            }
            // The sorted-address key becomes the batch number, which sendMail stores on each
            // notice-event record.
            request.setBatchNo(entry.getKey());
            Collection<SellerInvoiceInfo> geninvoiceList = entry.getValue();
            ossPath = zipInvoice(geninvoiceList);
            Map<String, Object> prop = new HashMap<>();
            prop.put("sellerName", seller);
            prop.put("invoiceCount", invoiceCount);
            prop.put("totalAmount", totalAmount.toPlainString());
            prop.put("startTime", DateUtil.dateToString(config.getStartTime()));
            prop.put("endTime", DateUtil.dateToString(config.getEndTime()));
            prop.put("invoiceType", invoiceType);
            prop.put("receivers", StringUtil.describeBean(receivers));
            prop.put("ossPath", ossPath);
            if (!isDaily) {
                request.setSenderName("票易通行业标准化平台");
                request.setSubject("票易通月度发票汇总");
            } else {
                request.setSenderName("票易通行业标准化平台");
                request.setSubject("票易通每日发票汇总");
            }
            request.setProps(prop);
            // A single list is reused: filled with one address, sent, then cleared before the next
            // recipient.
            ArrayList<String> list = Lists.newArrayList();
            for (String receiver : receivers) {

                list.add(receiver);
                request.getProps().put("receivers", StringUtil.describeBean(list));
                request.setReceivers(list);
                sendMail(request);
                list.clear();
            }
        }

    }

    /**
     * Zips and uploads the invoices and wraps the resulting URL in one attachment with a fixed zip
     * display name. The URL is null if the upload failed.
     */
    private List<MsAttachment> getAttachMentList(Collection<SellerInvoiceInfo> geninvoiceList) {
        List<MsAttachment> attaches = Lists.newArrayList();
        String ossPath = zipInvoice(geninvoiceList);
        MsAttachment attachment = new MsAttachment();
        attachment.setDisplayName("发票附件.zip");
        attachment.setFileUrl(ossPath);
        attaches.add(attachment);
        return attaches;
    }

    /**
     * Groups invoices by a key chosen from the rule's combine type, checking the daily and monthly
     * types together. AR is tested before AP and AP before ARAP. AR puts every invoice under
     * "AR_". AP keys by purchaser tax number, prefixed by the invoice's receiver email when
     * business-bill addresses are picked. For example, email e and tax number T1 give "e_T1". ARAP
     * adds the seller tax number. Any other type puts everything under "~".
     */
    private Map<String, Collection<SellerInvoiceInfo>> keyByInvoice(CfgResult config, JobSellerInvoiceModel result) {
        List<SellerInvoiceInfo> list = result.getList();
        Function<SellerInvoiceInfo, String> keyByFunc = new Function<SellerInvoiceInfo, String>() {

            @Override
            public String apply(SellerInvoiceInfo sellerInvoiceInfo) {
                if ("AR".equals(config.getCombineType()) || "AR".equals(config.getMonthCombineType())) {
                    return "AR_";
                } else if ("AP".equals(config.getCombineType()) || "AP".equals(config.getMonthCombineType())) {
                    if (config.pickBizBillAddress) {
                        return sellerInvoiceInfo.getReceiveUserEmail() + "_" + sellerInvoiceInfo.getPurchaserTaxNo();
                    } else {
                        return sellerInvoiceInfo.getPurchaserTaxNo();
                    }
                } else if ("ARAP".equals(config.getCombineType()) || "ARAP".equals(config.getMonthCombineType())) {
                    if (config.pickBizBillAddress) {
                        return sellerInvoiceInfo.getReceiveUserEmail() + "_" + sellerInvoiceInfo.getSellerTaxNo() + "_" + sellerInvoiceInfo.getPurchaserTaxNo();
                    } else {
                        return sellerInvoiceInfo.getSellerTaxNo() + "_" + sellerInvoiceInfo.getPurchaserTaxNo();
                    }
                }
                return "~";
            }

        };
        Multimap<String, SellerInvoiceInfo> keyByMap = Multimaps.index(list, keyByFunc);
        // Returned as a map view of the immutable multimap, whose keys keep the order of their
        // first invoice.
        Map<String, Collection<SellerInvoiceInfo>> stringCollectionMap = keyByMap.asMap();
        return stringCollectionMap;
    }


    /**
     * Looks up the contact emails registered in the directory for one tax number within one group.
     * The result is cached under "casm_" plus the group id, "_" and the tax number, and the cache
     * applies only when called through the Spring proxy. An empty tax number returns an empty list
     * without a remote call. Empty lists are returned and cached like any other result.
     */
    @Cacheable(cacheNames = MAIL_CACHE_KEY, key = "'casm_'+ #groupId + '_'+ #taxNo")
    public List<String> getMailFromCasm(Long groupId, String taxNo) {
        List<String> mails = new ArrayList<>();
        List<String> taxNos = new ArrayList<>();
        if (StringUtils.isNotEmpty(taxNo)) {
            taxNos.add(taxNo);
            MsListCasByTaxNosRequest data = new MsListCasByTaxNosRequest();
            data.setTaxNos(taxNos);
            data.setGroupid(groupId);
            log.info("@casmClient.listCasByTaxNos service call start. request : " + StringUtil.describeBean(data));
            MsListCasByTaxNosResult nosResult = casmClient.listCasByTaxNos(data);
            List<MsCasMsg> cass = nosResult.getResult();
            if (CollectionUtils.isEmpty(cass)) {
                log.warn("@casmClient.listCasByTaxNos no data found, request: " + StringUtil.describeBean(data));
            } else {
                log.info("@casmClient.listCasByTaxNos, response: " + StringUtil.describeBean(nosResult));
                cass.stream().forEach(cas -> {
                    if (!StringUtils.isEmpty(cas.getEmail())) {
                        String emails = cas.getEmail();
                        // A contact's email field may hold several comma-separated addresses.
                        // StringUtils.split drops empty tokens, so "a,,b" yields a and b.
                        for (String email : StringUtils.split(emails, ",")) {
                            if (StringUtils.isNotEmpty(email)) {
                                mails.add(email);
                            }
                        }
                    }
                });
            }
        }
        return mails;
    }

    /**
     * Copies the config's filters into the query request. A failure while copying is only logged,
     * and the query still runs with whatever fields were set.
     */
    private JobSellerInvoiceModel getSellerInvoice(CfgResult config) {
        JobSellerInvoiceRequest request = new JobSellerInvoiceRequest();
        try {
            request.setSellerTaxNo(config.getSellerTaxNo());
            request.setPurTaxNo(config.getPurTaxNo());
            request.setInvoiceType(config.getInvoiceType());
            request.setStartTime(config.getStartTime());
            request.setEndTime(config.getEndTime());
            request.setBillType(config.getBillType());
            log.info("@getSellerInvoice request: " + StringUtil.describeBean(request));
        } catch (Exception e) {
            log.error("@dailyJob copyProp error: ", e);
        }
        JobSellerInvoiceModel result = invoiceApiClient.querySellerInvoice(request);
        return result;
    }

    /**
     * Builds the run settings from the first active config with this id and its first active mail
     * rule. Returns null if either is missing. Long.parseLong throws NumberFormatException for a
     * non-numeric id.
     */
    private CfgResult getCfgInfo(String configId, boolean isDaily) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        cfgConfigExample.createCriteria().andConfigIdEqualTo(Long.parseLong(configId)).andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
        List<CfgConfigEntity> configs = cfgConfigDao.selectByExample(cfgConfigExample);

        if (CollectionUtils.isEmpty(configs)) {
            return null;
        }
        CfgConfigEntity config = configs.get(0);
        CfgConfigMailRuleExample mailExample = new CfgConfigMailRuleExample();
        mailExample.createCriteria().andConfigIdEqualTo(config.getConfigId()).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigMailRuleEntity> mailRule = cfgConfigMailRuleDao.selectByExample(mailExample);

        if (CollectionUtils.isEmpty(mailRule)) {
            return null;
        }

        CfgConfigMailRuleEntity mailRuleEntity = mailRule.get(0);

        String purTaxNo = config.getPurchaserTaxNo();
        String sellerTaxNo = config.getSellerTaxNo();
        String invoiceType = config.getInvoiceType();
        String salesbillType = config.getSalesbillType();
        String businessBillType = config.getBusinessBillType();
        Long sellGroupId = config.getSellerGroupId();
        Long purchaserGroupId = config.getPurchaserGroupId();

        Date startTime = null;
        Date endTime = null;

        if (isDaily) {
            // The daily window comes from DateTools.getDate on the rule's send time, with day
            // offsets -1 for the start and 0 for the end.
            startTime = DateTools.getDate(mailRuleEntity.getSendTime(), -1);
            endTime = DateTools.getDate(mailRuleEntity.getSendTime(), 0);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            startTime = DateUtil.getFirstdayOfMonth(DateUtil.addDays(new Date(), -3));
            endTime = DateUtil.getLastdayOfMonth(DateUtil.addDays(new Date(), -3));

            // The monthly send time must look like "day-HH:mm". For example, "5-08:30" sets day 5
            // of the current month at 08:30:00 as the end time. Without "-" or ":" the array
            // access throws ArrayIndexOutOfBoundsException.
            String[] split = mailRuleEntity.getMonthSendTime().split("-");
            String dayOfMonth = split[0];
            String[] splitTime = split[1].split(":");
            String hourOfDay = splitTime[0];
            String minitesOfDay = splitTime[1];
            Calendar curent = Calendar.getInstance();
            curent.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dayOfMonth));
            curent.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourOfDay));
            curent.set(Calendar.MINUTE, Integer.valueOf(minitesOfDay));
            curent.set(Calendar.SECOND, 0);
            // The end time replaces the value computed above. Only this end time and the start
            // derived from it through DateTools.getLastMoth reach the result.
            endTime = curent.getTime();
            String strEndTime = format.format(curent.getTime());
            startTime = DateTools.getLastMoth(strEndTime);

        }
        // Merges the config's tax numbers, types and group ids with the rule's combine types,
        // address options and template number, plus the computed window.
        CfgResult cfgInfo = new CfgResult();
        cfgInfo.setPurTaxNo(purTaxNo);
        cfgInfo.setSellerTaxNo(sellerTaxNo);
        cfgInfo.setBillType(salesbillType);
        cfgInfo.setBusinessBillType(businessBillType);
        cfgInfo.setInvoiceType(invoiceType);
        cfgInfo.setStartTime(startTime);
        cfgInfo.setEndTime(endTime);
        cfgInfo.setCombineType(mailRuleEntity.getCombineType());
        cfgInfo.setPickBizBillAddress(mailRuleEntity.getPickBizBillAddress());
        cfgInfo.setCustomMailList(mailRuleEntity.getCustomMailList());
        cfgInfo.setPickUcAddress(mailRuleEntity.getPickUcAddress());
        cfgInfo.setUseCustomAddress(mailRuleEntity.getUseCustomAddress());
        cfgInfo.setMailTemplateNo(mailRuleEntity.getMailTemplateNo());
        cfgInfo.setSellGroupId(sellGroupId);
        cfgInfo.setPurchaserGroupId(purchaserGroupId);
        cfgInfo.setMonthCombineType(mailRuleEntity.getMonthCombineType());
        cfgInfo.setDaily(isDaily);
        return cfgInfo;
    }

    /**
     * Sends one request through the mail client and returns true only when the response code is 1.
     * On success it writes one notice-event row per entry in the request's receiver list, with the
     * batch number and channel "mail". Failures and exceptions are logged and yield false, so one
     * failed recipient does not stop the rest.
     */
    private boolean sendMail(MsEmailRequest request) {
        log.info("定时发送邮件请求中台:{}", JsonUtils.writeObjectToFastJson(request));
        request.setAppId(20L);
        request.setTenantId(0L);
        MsMailResponse response;
        try {
            response = smsEmailClient.sendEmail(0L, request);
            // Any code other than 1 is treated as a failure.
            if (1 == response.getCode()) {
                if (log.isInfoEnabled()) {
                    log.info("邮件发送成功, bean: {}", JsonUtils.writeObjectToFastJson(request));
                }
                List<LogNoticeEventEntity> eventEntities = new ArrayList<>();


                // Event rows are written only when the receiver list is set. Each row gets a new
                // id from the id generator.
                if (null != request.getReceiverList()) {
                    for (Receiver receiver : request.getReceiverList()) {
                        LogNoticeEventEntity entity = new LogNoticeEventEntity();
                        entity.setId(idGenerator.nextId());
                        entity.setBatchNo(request.getBatchNo());
                        entity.setChannel("mail");
                        entity.setCreateTime(new Date());
                        entity.setReceiver(receiver.getReceiver());
                        eventEntities.add(entity);
                        logNoticeEventExtDao.insertSelective(entity);
                    }
                }
                return true;
            } else {
                log.error("邮件发送失败, bean: {}, response: {}", request, response);
            }
        } catch (Exception e) {
            log.error("邮件发送失败, bean: {}", request);
            log.error("异常详情: ", e);
        }
        return false;
    }

    /**
     * Downloads each invoice's PDF, or its OFD when there is no PDF, into output/<timestamp>/, and
     * zips the downloaded files. It then deletes the local files, uploads the zip and returns a
     * signed download URL. Invoices with neither path are left out of the zip.
     */
    private String zipInvoice(Collection<SellerInvoiceInfo> list) {
        String zipFileName = CommonTools.format(
                "output/{}/{}.{}", DateTools.getTime17(), "发票" + DateTools.getTime17(), "zip");
        File zipFile = new File(zipFileName);
        List<File> srcFile = Lists.newArrayList();
        try {
            for (SellerInvoiceInfo invoiceInfo : list) {
                if (!com.calnelor.seller.config.util.CommonTools.isEmpty(invoiceInfo.getPdfPath())) {
                    //下载pdf
                    String fileName = CommonTools.format(
                            "output/{}/{}.{}", DateTools.getTime17(), invoiceInfo.getPurchaserName() + "电子发票" + invoiceInfo.getInvoiceNo(), "pdf");

                    File localFile = new File(fileName);
                    // Creates the timestamped directory on first use so the download has somewhere
                    // to write.
                    if (!localFile.getParentFile().exists()) {
                        localFile.getParentFile().mkdirs();
                    }
                    DownloadUrlUtil.downLoadFromUrl(invoiceInfo.getPdfPath(), localFile.getName(), localFile.getParentFile().getAbsolutePath());
                    srcFile.add(localFile);
                } else if (!com.calnelor.seller.config.util.CommonTools.isEmpty(invoiceInfo.getOfdPath())) {
                    //下载ofd
                    String fileName = CommonTools.format(
                            "output/{}/{}.{}", DateTools.getTime17(), invoiceInfo.getPurchaserName() + "发票" + invoiceInfo.getInvoiceNo(), "ofd");
                    File localFile = new File(fileName);
                    if (!localFile.getParentFile().exists()) {
                        localFile.getParentFile().mkdirs();
                    }
                    DownloadUrlUtil.downLoadFromUrl(invoiceInfo.getOfdPath(), localFile.getName(), localFile.getParentFile().getAbsolutePath());

                    srcFile.add(localFile);
                }
            }
            // A download or zip failure is logged, and the method still goes on to clean up and
            // attempt the upload.
            DownloadUrlUtil.zipFiles(srcFile, zipFile.getAbsolutePath());
        } catch (Exception e) {
            log.error("压缩zip失败", e);
        }
        //删除本地临时文件
        for (File file : srcFile) {
            FileUtils.deleteQuietly(file);
        }
        String downloadUrl = null;
        try {
            // If uploading or signing throws, downloadUrl stays null and null is returned.
            String filelKey = ossUtil.uploadFileInternal(zipFile.getAbsolutePath(), Module.SELLER, false);
            downloadUrl = ossUtil.fileKeyToDownloadUrlSignature(filelKey);
        } catch (FileNotFoundException e) {
            log.error("上传zip 到阿里云出现异常", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The local zip is deleted after the upload attempt in every case.
        FileUtils.deleteQuietly(zipFile);
        return downloadUrl;
    }



    /**
     * Sends one inventory-exhaustion warning for a company, using the inventory mail properties
     * for the sender and template. The subject is the company name plus a fixed suffix. Recipients
     * are converted into the receiver list that sendMail logs as events. No batch number is set,
     * and the result is sendMail's success flag.
     */
    public boolean sendInventoryWarnEmail(String companyName, Map<String, Object> properties, List<CfgConfigInventoryReceiverEntity> receiverEntityList) {
        MsEmailRequest request=new MsEmailRequest();
        request.setReceiverList(inventoryConfigConverter.convertReceiver(receiverEntityList));
        request.setSenderName(inventorySendEmailProperties.getSenderName());
        request.setSubject(companyName + "发票库存用尽预警");
        request.setTemplateCode(inventorySendEmailProperties.getTemplateCode());
        request.setProps(properties);
        return sendMail(request);
    }

}

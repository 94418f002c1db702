/*
 * Spring bean that holds the seller-invoice settings, each injected from a property key with a
 * default when Spring creates the bean. Several String fields hold comma-separated lists of
 * tenants, groups, channels or codes. The helper methods at the end split these lists on each call
 * and test one value against them. Entries are not trimmed, so a list written as "a, b" will not
 * match "b".
 */
package com.calnelor.seller.invoice.config;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;

import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Lombok generates getters and setters for the instance fields, so code with the bean can read a
 * value or overwrite it after injection; the static list is left out.
 */
@Data
@Component
public class SellerInvoiceProperties {
    @Value("${seller.invoice.queryCondition.saveTime:10}")
    private Integer queryConditionSaveTime;

    @Value("${seller.invoice.cooperation.useRabbitMQ:false}")
    private Boolean useRabbitMQ;

    /**
     * 单据完成消息开关
     */
    @Value("${invoice.bill.complete.mq:off}")
    private String billSwitch;

    /**
     * 单据号模糊查询，用后n位进行匹配
     **/
    @Value("${seller.invoice.query.salesBillNoRightLike.length:5}")
    private Integer salesBillNoRightLikeLength;

    @Value("${seller.invoice.batchInsert.num:1000}")
    private Integer batchInsertNum;

    @Value("${seller.sharing.switch:false}")
    private Boolean sharingSwitch;


    /**
     * 预制发票预览的时间间隔（分钟）
     **/
    @Value("${seller.pre-invoice.preview.minutes:10}")
    private Integer previewMinutes;

    @Value("${seller.pre-invoice-preview.switch:false}")
    private Boolean previewPreInvoiceOptimize;

    /**
     * 不走预览优化的租户，逗号分隔
     **/
    @Value("${router.service.tenantId:-1}")
    private String middleTenant;

    /**
     * 发票查询的最大数量
     **/
    @Value("${seller.invoice.query.all.size:100}")
    private Integer invoiceQuerySize;

    /** 区域或平台子公司,对应租户表org_relation字段值,1为平台上的子公司；2为区域中心；**/
    @Value("${territorial.or.platform:1}")
    private int territorialOrPlatform;

    @Value("${seller.business-delivery-log.body.size.max:2000}")
    private Integer businessDeliveryLogMsgBodyMaxSize;

    @Value("${seller.invoice.queryCreditLimit.saveTime:10}")
    private Integer queryCreditLimit;

    /** 查询开票方余额有效时间（以小时为单位）**/
    @Value("${query.issuer.balance.expires.hours:24}")
    private Integer queryIssuerBalanceExpiresHours;

    @Value("${seller.invoice.fpgj.image.expire.days:180}")
    private Integer fpgjImageExpireDays;

    /**
     *  按号码范围搜索发票时单次允许查询的最大张数
     * **/
    @Value("${seller.invoice.range.max-num:1000}")
    private Integer sellerInvoiceRangeNum;

    /**
     * 根据无代码发票条件搜索发票,单次搜索最大允许查询的张数
     * **/
    @Value("${seller.invoice.nocode.query:300}")
    private Integer invoiceNoCodeTupleQuerySize;

    @Value("${seller.output.log.restTemplate:true}")
    private boolean outputRestTemplateLog;

    /**
     * The default "-1" makes this list match nothing but the value -1.
     */
    @Value("${seller.invoice.issue.guoxin.tenantId:-1}")
    private String guoXinIssueTenantIdList;

    /* PDF相关配置 使用客户自有证书的集团id */
    @Value("${pdf.client.groups.list:}")
    private String clientPdfGroups;

    /**
     * A comma list of channels, read with clientPdfGroups by checkUseClientCA; it is empty by
     * default, so only the group side can match.
     */
    @Value("${pdf.client.channel.list:}")
    private String clientPdfChannelListStr;

    /* ==================================Task任务execute时间配置============ */
    @Value("#{'${task.execute.time.gap}'.split(',')}")
    private List<Long> taskExecuteTimeGap;

    @Value("${auto.issue.retry.times:5}")
    private Integer autoIssueRetryTimes;

    /**
     * Static, so not injected; it is a mutable list shared by every caller, and a change to it is
     * seen everywhere.
     */
    public static final List<String> INVOICE_TYPE_LIST = Lists.newArrayList(InvoiceType.QS.value(), InvoiceType.QC.value());

    /** 发票成功但pdf生成失败，容忍的错误码 **/
    @Value("${pdf.generate.error.code:TX9998}")
    private String generatePdfErrorCode;

    /**
     * Read by isGuoXinPdfUrl as a substring to look for, not as a full URL.
     */
    @Value("${seller.invoice.issue.guoxin.pdf-format:www.fapiao.com}")
    private String guoXinPdfFormat;

    @Value("${seller.invoice.makeOutByBizOrderId.size:200}")
    private Integer makeOutByBizOrderIdSize;

    /**
     * One list drives both isAllowDownloadSendToIntegration and isAllowLogisticsSendToInegration,
     * so a change here affects both.
     */
    @Value("${seller.invoice.file.send.channel:-1}")
    private String fileDownloadSendByChannel;

    @Value("${seller.invoice.generate.voucher.channel:-1}")
    private String generateVoucherV2Channel;

    /**
     * true：第二种打印方式
     * false：第一种打印方式
     * **/
    @Value("${seller.invoice.print.switch:true}")
    private Boolean invoicePrintV2Switch;

    @Value("${seller.invoice.allow.qd.tax-included:false}")
    private Boolean allowQdTaxIncluded;

    @Value("${seller.invoice.export-file.sync.limit:50}")
    private Integer exportFileSyncLimit;

    /**
     * 发票查询过滤已抽出数据的租户配置，默认不过滤；
     */
    @Value("${seller.invoice.query-filter-drawOut.tenants:-1}")
    private String invoiceQueryFilterDrawOutTenants;

    /**
     * 按单据号查询mysql时的单据号数量
     */
    @Value("${seller.invoice.query-mysql.billNoSize:1}")
    private Integer queryMysqlBillNoSize;

    /**
     * 发票冲红锁等待时间
     */
    @Value("${redis.lock.reverse.waitTime:10}")
    private Integer invoiceReverseWaitTime;

    /**
     * 发票冲红锁释放时间
     */
    @Value("${redis.lock.reverse.leaseTime:60}")
    private Integer invoiceReverseLeaseTime;

    /**
     * 是否打开销售方协同开关
     */
    @Value("${seller.seller-coop.switch:true}")
    private Boolean sellerCoopSwitch;

    /**
     * 发票验真单次数量
     */
    @Value("${seller.invoice.verify.size:50}")
    private Integer invoiceVerifySize;
    @Value("${seller.invoice.verify.mock:1}")
    private String invoiceVerifyMode;
    @Value("${seller.invoice.ca.retry:true}")
    private Boolean invoiceCaTry;
    /**
     * 需要下发原票关系的租户
     */
    @Value("#{'${need.deliver.original.bill.relation.tenantIds: -1}'.split(',')}")
    private List<Long> needDeliverOriginalBillRelationTenantIds;

    /**
     * 对账发票的租户
     */
    @Value("#{'${recon.invoice.tenantIds: -1}'.split(',')}")
    private List<Long> reconInvoiceTenantIds;

    /**
     * 识别结果回调前缀
     */
    @Value("${seller.invoice.recognize.call-back.prefix:}")
    private String recognizeCallbackPrefix;

    /**
     * 发票发送集成平台开关
     */
    @Value("${seller.invoice.send.integration.switch:true}")
    private Boolean invoiceSendIntegrationSwitch;


    /**
     * 发票适配新单据开关
     */
    @Value("${seller.invoice.adapter.new-bill.switch:true}")
    private Boolean invoiceAdapterNewBillSwitch;

    @Value("${invoice.send.purchaser.switch:false}")
    private boolean invoiceSendPurchaserSwitch;

    /**
     * 下发发票时是否关联单据
     */
    @Value("${delivery.invoice.releation.bills.switch:true}")
    private boolean deliveryInvoiceRelationBillsSwitch;

    /**
     * 清单发票备注处理开关
     */
    @Value("${seller.invoice.qd.deal.remark:true}")
    private boolean dealQdRemark;

    /**
     * 清单红发释放单据使用新逻辑处理
     */
    @Value("${seller.invoice.release.bill:false}")
    private boolean dealForReleaseBill;

    /**
     * 是否处理冲红地区和机构代码
     */
    @Value("${seller.invoice.reverse.sysOrgCode:true}")
    private boolean reverseSysOrgCodeSwitch;

    /**
     * 删票是否检查未上传的红字通知单
     */
    @Value("${seller.invoice.delete.red-notification.check:true}")
    private boolean deleteRedNotificationCheck;

    /**
     * 删票是否检查未被红发的预制发票
     */
    @Value("${seller.invoice.delete.pre-invoice.release.check:true}")
    private boolean deletePreInvoiceReleaseCheck;

    /**
     * 冲红时是否检查预处理
     */
    @Value("${seller.invoice.reverse.check.pre-deal:true}")
    private boolean reverseCheckPreDeal;

    /**
     * 税控开票是否含税开关
     */
    @Value("${seller.invoice.sk.issue.tax-included:false}")
    private boolean skIssueTaxIncludedSwitch;

    /**
     * 纸质清单发票开具结果处理开关
     */
    @Value("${seller.invoice.qd.paper.issue.result:true}")
    private boolean qdPaperIssueResultSwitch;

    /**
     * 清单发票是否删除预制发票
     */
    @Value("${seller.invoice.qd.delete.pre-invoice:true}")
    private boolean qdDeletePreInvoiceSwitch;

    /**
     * 是否使用新算法，来计算不含税单价
     */
    @Value("${seller.invoice.cal-unit-price:true}")
    private boolean useCalUnitPrice;

    /**
     * 导出PDF限制张数
     */
    @Value("${seller.invoice.pdf.export.limit:500}")
    private Integer sellerInvoicePdfExportLimit;


    /**
     * Both conditions must hold: the optimize switch must be on and the tenant must not be listed.
     * StringUtils.split drops empty tokens, so "100,,200" yields ["100","200"]; with tenantId 200
     * the result is false, and with 300 it is true. A null tenantId is compared as the text
     * "null".
     */
    public boolean checkPreviewPreInvoiceOptimize(Long tenantId){
        List<String> middleTenantList = Lists.newArrayList(StringUtils.split(middleTenant, ","));
        return previewPreInvoiceOptimize && !middleTenantList.contains(String.valueOf(tenantId));
    }

    /**
     * 是否客户使用自己的证书
     */
    public boolean checkUseClientCA(String groupId, String channel) {
        // Either the group side or the channel side can give true. Each side first needs its
        // argument and its list to be non-blank; without this, "".split(",") yields [""] and a
        // blank argument would match it. For example, with clientPdfGroups "g1,g2", groupId "g2"
        // gives true whatever the channel.
        return (StringUtils.isNotBlank(groupId) && StringUtils.isNotBlank(clientPdfGroups)
                && Lists.newArrayList(clientPdfGroups.split(",")).contains(groupId)) ||
                (StringUtils.isNotBlank(channel) && StringUtils.isNotBlank(clientPdfChannelListStr)
                        && Lists.newArrayList(clientPdfChannelListStr.split(",")).contains(channel));
    }

    /**
     * A blank code gives false. Otherwise the code must equal one list entry exactly; with the
     * default the only matching code is TX9998.
     */
    public boolean isPdfGenerateFail(String code) {
        return StringUtils.isNotBlank(code) &&
                Lists.newArrayList(generatePdfErrorCode.split(",")).contains(code);
    }

    public boolean isGuoXinPdfUrl(String url) {
        return url.contains(guoXinPdfFormat) && url.contains("pdf");
    }


    /**
     * A blank channel gives false. With the default "-1" no real channel is listed, so nothing is
     * sent until the key is set.
     */
    public boolean isAllowDownloadSendToIntegration(String channel) {
        return StringUtils.isNotBlank(channel) &&
                Lists.newArrayList(fileDownloadSendByChannel.split(",")).contains(channel);
    }

    /**
     * Has no list of its own and gives the same answer as the download check.
     */
    public boolean isAllowLogisticsSendToInegration(String channel) {
        return isAllowDownloadSendToIntegration(channel);
    }

    /**
     * Same exact-match test as the download check, on generateVoucherV2Channel; a blank channel
     * gives false.
     */
    public boolean isGenerateVoucherV2(String channel) {
        return StringUtils.isNotBlank(channel) &&
                Lists.newArrayList(generateVoucherV2Channel.split(",")).contains(channel);
    }

    /**
     * 是否对抽出数据的租户过滤，默认不过滤；
     */
    public boolean isFilterDrawOutTenants(Long tenantId) {
        // Unlike the channel helpers, this first checks that the list is not blank, so an empty
        // setting filters no tenant. The tenant id is compared in its decimal text form, so with
        // "8,9" tenant 9 gives true and with the default "-1" any positive id gives false.
        return StringUtils.isNotBlank(invoiceQueryFilterDrawOutTenants) &&
                Lists.newArrayList(invoiceQueryFilterDrawOutTenants.split(",")).contains(String.valueOf(tenantId));
    }


}

/*
 * Builds analytics events for invoice issuing and red-information requests, and publishes them to
 * a message queue. Each public method reads one pre-invoice, invoice or red-notification record:
 * either the first element of a list or the single argument it is given. It copies that record's
 * seller and bill fields into a property map, adds outcome fields such as status, count and error
 * details, and wraps the map in a SensorsAnalyticsEventLog. The event is keyed by seller group id
 * and carries an event name from IssueEventLogEnum. Every method ends in sendEventLogMsg, which
 * writes the event to the log and sends it to the queue only when isCloud is set. Apart from the
 * injected beans and that flag, calls share no state.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.google.common.collect.Maps;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.client.model.IssueEventLogEnum;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.constant.CommonErrorCodeConstants;
import com.calnelor.seller.invoice.constant.enums.CommonStatus;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.entity.SensorsAnalyticsEventLog;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 开票记录
 */
@Service
public class SensorsAnalyticsIssueLogImpl implements SensorsAnalyticsIssueLogService {

    private final static Logger log = LoggerFactory.getLogger(SensorsAnalyticsIssueLogImpl.class);
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    /**
     * Publisher used by sendEventLogMsg to put serialized events on the queue.
     */
    @Autowired
    private RabbitmqService rabbitmqService;
    /**
     * Defaults to true when the property is absent. When it is false, events are still written to
     * the application log but nothing is sent to the queue.
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    /**
     * Records a successful issue request for a whole batch while reading descriptive fields from
     * its first pre-invoice only. For example, with three pre-invoices, the seller fields come
     * from element 0 and successCnt is 3. A null preInvoiceDomain throws before the guard runs.
     */
    @Override
    public void logIssueSuccess(MakeOutPreInvoiceDomain preInvoiceDomain, UserInfo userInfo) {
        // CollectionUtils.isEmpty is true for both a null list and an empty list, so neither case
        // sends an event.
        if (CollectionUtils.isEmpty(preInvoiceDomain.getPreInvoiceEntityList())) {
            return;
        }
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDomain.getPreInvoiceEntityList();
        // The batch is assumed to share one seller, so the first entry stands for all of them.
        InvSellerPreInvoiceEntity preInvoice = preInvoiceEntityList.get(0);
        Map<String, Object> properties = Maps.newHashMap();
        properties.put("sellerTaxNo", nonEmptyString(preInvoice.getSellerTaxNo()));
        properties.put("sellerNo", nonEmptyString(preInvoice.getSellerNo()));
        properties.put("sellerGroupId", nonEmptyString(preInvoice.getSellerGroupId()));
        // A missing user is reported as user id 0 instead of leaving the key out, so the userId
        // key is present in every event this class builds.
        properties.put("userId", userInfo == null ? Long.valueOf(0L) : userInfo.getUserId());
        properties.put("sellerName", nonEmptyString(preInvoice.getSellerName()));
        properties.put("businessBillType", nonEmptyString(preInvoice.getBusinessBillType()));
        properties.put("salesbillType", nonEmptyString(preInvoice.getSalesbillType()));
        properties.put("systemOrig", nonEmptyString(preInvoice.getSystemOrig()));
        properties.put("invoiceType", nonEmptyString(preInvoice.getInvoiceType()));
        properties.put("channel", nonEmptyString(preInvoice.getChannel()));
        properties.put("specialInvoiceFlag", nonEmptyString(preInvoice.getSpecialInvoiceFlag()));
        String specialContent = "";
        // Turns the flag into text to look up its enum. A flag that is null or has no matching
        // enum leaves specialContent as the empty string.
        Optional<SpecialInvoiceFlagEnum> specialInvoiceFlagEnumOption = SpecialInvoiceFlagEnum.getEnumByValue(String.valueOf(preInvoice.getSpecialInvoiceFlag()));
        if (specialInvoiceFlagEnumOption.isPresent()) {
            specialContent = specialInvoiceFlagEnumOption.get().getDescription();
        }
        properties.put("specialContent", specialContent);
        // Outcome marker the consumer can read alongside successCnt.
        properties.put("success", CommonStatus.SUCCEED.value());
        properties.put("successCnt", preInvoiceDomain.getPreInvoiceEntityList().size());
        // Uses the same seller group id as the sellerGroupId property, with null turned into the
        // empty string.
        SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(preInvoiceEntityList.get(0)
                .getSellerGroupId()),
                true,
                IssueEventLogEnum.ISSUE_INVOKE_TAX_WARE_SUCCESS.value(),
                properties
        );
        sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
    }

    /**
     * Failure counterpart of logIssueSuccess. It also reads only the first pre-invoice, and it
     * adds a derived invoice colour and the caller's error code and message.
     */
    @Override
    public void logIssueFail(MakeOutPreInvoiceDomain preInvoiceDomain, String errorCode, String errorMessage, UserInfo userInfo) {
        // Inline version of the empty check: a null or empty list returns without sending
        // anything.
        if (null != preInvoiceDomain.getPreInvoiceEntityList() && preInvoiceDomain.getPreInvoiceEntityList().size() > 0) {
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDomain.getPreInvoiceEntityList().get(0);
            String invoiceColor;
            // Colour comes from the sign of the amount without tax. For example, 100.00 gives
            // BLUE, while 0 and -50.00 both give RED, because only a strictly positive amount
            // counts as blue. A null amount throws NullPointerException here.
            if (preInvoiceEntity.getAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                invoiceColor = InvoiceColor.BLUE.value();
            } else {
                invoiceColor = InvoiceColor.RED.value();
            }
            Map<String, Object> properties = Maps.newHashMap();
            properties.put("sellerTaxNo", nonEmptyString(preInvoiceEntity.getSellerTaxNo()));
            properties.put("sellerNo", nonEmptyString(preInvoiceEntity.getSellerNo()));
            properties.put("sellerGroupId", nonEmptyString(preInvoiceEntity.getSellerGroupId()));
            properties.put("userId", userInfo == null ? Long.valueOf(0L) : userInfo.getUserId());
            properties.put("sellerName", nonEmptyString(preInvoiceEntity.getSellerName()));
            properties.put("businessBillType", nonEmptyString(preInvoiceEntity.getBusinessBillType()));
            properties.put("salesbillType", nonEmptyString(preInvoiceEntity.getSalesbillType()));
            properties.put("systemOrig", nonEmptyString(preInvoiceEntity.getSystemOrig()));
            properties.put("invoiceType", nonEmptyString(preInvoiceEntity.getInvoiceType()));
            properties.put("channel", nonEmptyString(preInvoiceEntity.getChannel()));
            properties.put("specialInvoiceFlag", nonEmptyString(preInvoiceEntity.getSpecialInvoiceFlag()));
            String specialContent = "";
            Optional<SpecialInvoiceFlagEnum> specialInvoiceFlagEnumOption = SpecialInvoiceFlagEnum.getEnumByValue(String.valueOf(preInvoiceEntity.getSpecialInvoiceFlag()));
            if (specialInvoiceFlagEnumOption.isPresent()) {
                specialContent = specialInvoiceFlagEnumOption.get().getDescription();
            }
            properties.put("specialContent", specialContent);
            properties.put("invoiceColor", nonEmptyString(invoiceColor));
            // failCnt is the size of the whole batch, not 1, because every pre-invoice in the
            // request is counted as failed.
            properties.put("failCnt", preInvoiceDomain.getPreInvoiceEntityList().size());
            properties.put("fail", CommonStatus.FAIL.value());
            // errorCode and errorMessage are stored without nonEmptyString, so a null argument
            // becomes a null value in the map.
            properties.put("errorCode", errorCode);
            properties.put("errorMessage", errorMessage);
            SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(preInvoiceEntity.getSellerGroupId()),
                    true,
                    IssueEventLogEnum.ISSUE_INVOKE_TAX_WARE_FAIL.value(),
                    properties
            );
            sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
        }
    }

    /**
     * Records successful issue responses from issued invoice entities rather than pre-invoices. It
     * reads the first invoice and sets successCnt to the list size. A null or empty list returns
     * without sending.
     */
    @Override
    public void logIssueResponseSuccess(List<InvSellerInvoiceEntity> successInvoiceInfoList, UserInfo userInfo) {
        if (CollectionUtils.isEmpty(successInvoiceInfoList)) {
            return;
        }
        InvSellerInvoiceEntity invoice = successInvoiceInfoList.get(0);
        Map<String, Object> properties = Maps.newHashMap();
        properties.put("sellerTaxNo", nonEmptyString(invoice.getSellerTaxNo()));
        properties.put("sellerNo", nonEmptyString(invoice.getSellerNo()));
        properties.put("sellerGroupId", nonEmptyString(invoice.getSellerGroupId()));
        properties.put("userId", null == userInfo ? Long.valueOf(0L) : userInfo.getUserId());
        properties.put("sellerName", nonEmptyString(invoice.getSellerName()));
        // Writes the same key and value as the earlier sellerTaxNo put, so the map ends up with a
        // single entry for it.
        properties.put("sellerTaxNo", nonEmptyString(invoice.getSellerTaxNo()));
        properties.put("businessBillType", nonEmptyString(invoice.getBusinessBillType()));
        // The salesbillType property is filled from the invoice's getBillType, since this entity
        // type is read through that getter.
        properties.put("salesbillType", nonEmptyString(invoice.getBillType()));
        properties.put("systemOrig", nonEmptyString(invoice.getSystemOrig()));
        properties.put("invoiceType", nonEmptyString(invoice.getInvoiceType()));
        properties.put("channel", nonEmptyString(invoice.getChannel()));
        properties.put("specialInvoiceFlag", nonEmptyString(invoice.getSpecialInvoiceFlag()));
        properties.put("successCnt", successInvoiceInfoList.size());
        properties.put("success", CommonStatus.SUCCEED.value());
        SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(invoice.getSellerGroupId()),
                true,
                IssueEventLogEnum.ISSUE_INVOKE_TAX_WARE_RESP_SUCCESS.value(),
                properties
        );
        sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
    }

    /**
     * Records one failed issue response for a single pre-invoice. The argument has no null guard,
     * and failCnt is fixed at 1 rather than derived from a list.
     */
    @Override
    public void logIssueResponseFail(InvSellerPreInvoiceEntity preInvoiceEntity, String processRemark, UserInfo userInfo) {
        Map<String, Object> properties = Maps.newHashMap();
        properties.put("sellerTaxNo", nonEmptyString(preInvoiceEntity.getSellerTaxNo()));
        properties.put("sellerNo", nonEmptyString(preInvoiceEntity.getSellerNo()));
        properties.put("sellerGroupId", nonEmptyString(preInvoiceEntity.getSellerGroupId()));
        properties.put("userId", null == userInfo ? Long.valueOf(0L) : userInfo.getUserId());
        properties.put("sellerName", nonEmptyString(preInvoiceEntity.getSellerName()));
        properties.put("sellerTaxNo", nonEmptyString(preInvoiceEntity.getSellerTaxNo()));
        properties.put("businessBillType", nonEmptyString(preInvoiceEntity.getBusinessBillType()));
        properties.put("salesbillType", nonEmptyString(preInvoiceEntity.getSalesbillType()));
        properties.put("systemOrig", nonEmptyString(preInvoiceEntity.getSystemOrig()));
        properties.put("invoiceType", nonEmptyString(preInvoiceEntity.getInvoiceType()));
        properties.put("channel", nonEmptyString(preInvoiceEntity.getChannel()));
        properties.put("specialInvoiceFlag", nonEmptyString(preInvoiceEntity.getSpecialInvoiceFlag()));
        // The remark goes through nonEmptyString, so a null remark is sent as the empty string.
        properties.put("processRemark", nonEmptyString(processRemark));
        properties.put("fail", CommonStatus.FAIL.value());
        properties.put("failCnt", 1);
        SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(preInvoiceEntity.getSellerGroupId()),
                true,
                IssueEventLogEnum.ISSUE_INVOKE_TAX_WARE_RESP_FAIL.value(),
                properties
        );
        sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
    }

    /**
     * Records a failed red-information request. The colour uses the same rule as logIssueFail:
     * strictly positive amount means BLUE, otherwise RED. A null entity or a null amount throws
     * before anything is sent.
     */
    @Override
    public void logRedInfoRequestFail(RedNotificationMainVO entity, String processRemark, UserInfo userInfo) {
        String invoiceColor;
        if (entity.getAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
            invoiceColor = InvoiceColor.BLUE.value();
        } else {
            invoiceColor = InvoiceColor.RED.value();
        }
        Map<String, Object> properties = Maps.newHashMap();
        properties.put("sellerTaxNo", nonEmptyString(entity.getSellerTaxNo()));
        properties.put("sellerNo", nonEmptyString(entity.getSellerNo()));
        properties.put("sellerGroupId", nonEmptyString(entity.getSellerGroupId()));
        properties.put("userId", null == userInfo ? Long.valueOf(0L) : userInfo.getUserId());
        properties.put("sellerName", nonEmptyString(entity.getSellerName()));
        properties.put("businessBillType", nonEmptyString(entity.getBusinessBillType()));
        properties.put("salesbillType", nonEmptyString(entity.getSalesbillType()));
        properties.put("invoiceType", nonEmptyString(entity.getInvoiceType()));
        properties.put("specialInvoiceFlag", nonEmptyString(entity.getSpecialInvoiceFlag()));
        properties.put("invoiceColor", nonEmptyString(invoiceColor));
        // The request-failure code keeps these events apart from the response failures logged by
        // logRedInfoResponseFail, which use INVOICE_REDINFO_FAIL.
        properties.put("failCode", CommonErrorCodeConstants.INVOICE_REDINFO_REQUEST_FAIL);
        // failReason is stored as given, so a null remark stays null in the map, unlike
        // processRemark in logIssueResponseFail.
        properties.put("failReason", processRemark);
        properties.put("failCnt", 1);
        properties.put("fail", CommonStatus.FAIL.value());
        SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(entity.getSellerGroupId()),
                true,
                IssueEventLogEnum.APPLY_RED_INFO_INVOKE_FAIL.value(),
                properties
        );
        sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
    }

    /**
     * Records a successful red-information response with the full set of application fields:
     * dates, numbers, device and statuses.
     */
    @Override
    public void logRedInfoResponseSuccess(RedNotificationMainVO entity, UserInfo userInfo) {
        Map<String, Object> properties = Maps.newHashMap();
        properties.put("sellerTaxNo", nonEmptyString(entity.getSellerTaxNo()));
        properties.put("sellerNo", nonEmptyString(entity.getSellerNo()));
        properties.put("sellerGroupId", nonEmptyString(entity.getSellerGroupId()));
        properties.put("userId", null == userInfo ? Long.valueOf(0L) : userInfo.getUserId());
        properties.put("sellerName", nonEmptyString(entity.getSellerName()));
        properties.put("businessBillType", nonEmptyString(entity.getBusinessBillType()));
        properties.put("salesbillType", nonEmptyString(entity.getSalesbillType()));
        properties.put("invoiceType", nonEmptyString(entity.getInvoiceType()));
        properties.put("specialInvoiceFlag", nonEmptyString(entity.getSpecialInvoiceFlag()));
        // Colour is taken directly from the entity here, whereas both red-information failure
        // methods work it out from the amount.
        properties.put("invoiceColor", nonEmptyString(entity.getInvoiceColor()));
        properties.put("applyDate", nonEmptyString(entity.getApplyDate()));
        properties.put("applyRemark", nonEmptyString(entity.getApplyRemark()));
        properties.put("applyTaxNo", nonEmptyString(entity.getApplyTaxNo()));
        properties.put("billNo", nonEmptyString(entity.getBillNo()));
        properties.put("deviceUn", nonEmptyString(entity.getDeviceUn()));
        properties.put("invoiceCode", nonEmptyString(entity.getInvoiceCode()));
        properties.put("invoiceNo", nonEmptyString(entity.getInvoiceNo()));
        properties.put("invoiceId", nonEmptyString(entity.getInvoiceId()));
        properties.put("cooperateFlag", nonEmptyString(entity.getCooperateFlag()));
        properties.put("redStatus", nonEmptyString(entity.getRedStatus()));
        properties.put("applyStatus", nonEmptyString(entity.getApplyStatus()));
        properties.put("applyingStatus", nonEmptyString(entity.getApplyingStatus()));
        // Each call reports exactly one notification, so the count is the constant 1.
        properties.put("successCnt", 1);
        properties.put("success", CommonStatus.SUCCEED.value());
        SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(entity.getSellerGroupId()),
                true,
                IssueEventLogEnum.APPLY_RED_INFO_INVOKE_RESP_SUCCESS.value(),
                properties
        );
        sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
    }

    /**
     * Records a failed red-information response with the same field set as
     * logRedInfoResponseSuccess. It differs in three ways: the colour is derived from the amount,
     * the failCode is INVOICE_REDINFO_FAIL, and failReason holds the raw remark.
     */
    @Override
    public void logRedInfoResponseFail(RedNotificationMainVO entity, String processRemark, UserInfo userInfo) {
        String invoiceColor;
        // Same sign rule as the other colour checks: zero and negative amounts are treated as RED.
        if (entity.getAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
            invoiceColor = InvoiceColor.BLUE.value();
        } else {
            invoiceColor = InvoiceColor.RED.value();
        }
        Map<String, Object> properties = Maps.newHashMap();
        properties.put("sellerTaxNo", nonEmptyString(entity.getSellerTaxNo()));
        properties.put("sellerNo", nonEmptyString(entity.getSellerNo()));
        properties.put("sellerGroupId", nonEmptyString(entity.getSellerGroupId()));
        properties.put("userId", null == userInfo ? Long.valueOf(0L) : userInfo.getUserId());
        properties.put("sellerName", nonEmptyString(entity.getSellerName()));
        properties.put("businessBillType", nonEmptyString(entity.getBusinessBillType()));
        properties.put("salesbillType", nonEmptyString(entity.getSalesbillType()));
        properties.put("invoiceType", nonEmptyString(entity.getInvoiceType()));
        properties.put("specialInvoiceFlag", nonEmptyString(entity.getSpecialInvoiceFlag()));
        properties.put("invoiceColor", nonEmptyString(invoiceColor));
        properties.put("applyDate", nonEmptyString(entity.getApplyDate()));
        properties.put("applyRemark", nonEmptyString(entity.getApplyRemark()));
        properties.put("applyTaxNo", nonEmptyString(entity.getApplyTaxNo()));
        properties.put("billNo", nonEmptyString(entity.getBillNo()));
        properties.put("deviceUn", nonEmptyString(entity.getDeviceUn()));
        properties.put("invoiceCode", nonEmptyString(entity.getInvoiceCode()));
        properties.put("invoiceNo", nonEmptyString(entity.getInvoiceNo()));
        properties.put("invoiceId", nonEmptyString(entity.getInvoiceId()));
        properties.put("cooperateFlag", nonEmptyString(entity.getCooperateFlag()));
        properties.put("redStatus", nonEmptyString(entity.getRedStatus()));
        properties.put("applyStatus", nonEmptyString(entity.getApplyStatus()));
        properties.put("applyingStatus", nonEmptyString(entity.getApplyingStatus()));
        // Response-side failure code, distinct from the request-side code used in
        // logRedInfoRequestFail.
        properties.put("failCode", CommonErrorCodeConstants.INVOICE_REDINFO_FAIL);
        properties.put("failReason", processRemark);
        properties.put("failCnt", 1);
        properties.put("fail", CommonStatus.FAIL.value());
        SensorsAnalyticsEventLog sensorsAnalyticsEventLog = new SensorsAnalyticsEventLog(nonEmptyString(entity.getSellerGroupId()),
                true,
                IssueEventLogEnum.APPLY_RED_INFO_INVOKE_RESP_FAIL.value(),
                properties
        );
        sendEventLogMsg(sensorsAnalyticsEventLog, userInfo);
    }

    /**
     * Shared sink for every public method. It writes the event and user to the log, puts the
     * serialized user in a message header, and sends the serialized event to the fixed queue only
     * when isCloud is true.
     */
    private void sendEventLogMsg(SensorsAnalyticsEventLog eventLog, UserInfo userInfo) {
        // Logging runs before the isCloud check, so events still appear in the log when publishing
        // is switched off.
        log.info("发送神策日志：{} userInfo {}", JsonUtils.writeObjectToFastJson(eventLog), JsonUtils.writeObjectToFastJson(userInfo));
        Map<String, Object> head = Maps.newHashMap();
        // The user travels as a JSON string in the header rather than inside the event body.
        head.put("userInfo", JsonUtils.writeObjectToFastJson(userInfo));
        if (isCloud) {
            // A failed send is caught and logged so that the invoice flow calling these methods is
            // not interrupted. Serialization errors at the earlier log and header lines fall
            // outside this try block and reach the caller.
            try {
                rabbitmqService.send("pre.invoice.issue.log.queue",
                        JsonUtils.writeObjectToFastJson(eventLog),
                        head);
                log.info("发送神策日志成功");
            } catch (Exception e) {
                log.error("发送神策日志异常 {}", JsonUtils.writeObjectToFastJson(eventLog), e);
            }
        }
    }

    /**
     * Turns any value into a non-null string: null becomes "", and any other object becomes its
     * String.valueOf text. For example, null gives "" and 12L gives "12". Property values passed
     * through here are therefore never null.
     */
    private String nonEmptyString(Object obj) {
        return String.valueOf(Optional.ofNullable(obj).orElse(""));
    }
}

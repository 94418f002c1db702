/*
 * Builds invoice operation-log rows, stores them, and reads them back as client log objects.
 * createBatchBusinessLogs turns one operation on a list of invoice ids into one log entity per id
 * and takes the operator from the current request's user. saveInvoiceHistory inserts those
 * entities through the business-log DAO. saveInvoiceHistoryForOne builds and inserts a single row
 * with an operator and content given by the caller. The two read methods query the same log table
 * by business id and copy each row into an InvoiceOperationLog.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.common.util.CommonTools;
import com.calnelor.seller.invoice.constant.enums.InvoiceOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogExample;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 操作日志
 *
 */
@Component
public class InvoiceOprationLogsAdapter {

    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;


    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    /**
     * Source of the current user; its get() may return null, and createBatchBusinessLogs then
     * falls back to a default operator.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;


    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceOprationLogsAdapter.class);

    /**
     * 批量构建发票操作日志
     */
    public List<InvSellerBusinessLogEntity> createBatchBusinessLogs(int operationType, List<Long> invoiceIdList,
                                                                    List<String> emailList, String reason,
                                                                    String additionalContent) {
        // Produces one entity per element of invoiceIdList, in the same order, so duplicate ids
        // give duplicate rows; invoiceIdList must be non-null.
        List<InvSellerBusinessLogEntity> result = new ArrayList<>(invoiceIdList.size());
        // Defaults used when no user is bound: name "admin" and id 1.
        String perationUserName = "admin";
        Long perationUserId = 1L;

        UserInfo userInfo = userInfoHolder.get();
        if (userInfo != null) {
            perationUserName = userInfo.getUserName();
            perationUserId = userInfo.getUserId();
        }


        for (Long invoiceId : invoiceIdList) {
            InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
            entity.setBusinessType((byte) LogBusinessType.INVOICE.getValue());
            entity.setBusinessId(invoiceId);
            // Create time and operation time come from two separate now() calls, so they can
            // differ by a few milliseconds.
            entity.setCreateTime(DateTime.now().toDate());
            // The type is narrowed to a byte, so only values from -128 to 127 keep their value;
            // 200, for example, would be stored as -56.
            entity.setOperationType((byte) operationType);
            entity.setOperationTime(DateTime.now().toDate());
            if (!StringUtils.isBlank(reason)) {
                // Remarks are cut to their first 450 characters. reason is reassigned, so later
                // iterations reuse the already cut text. A blank or null reason leaves the remark
                // unset.
                reason = reason.length() > 450 ? reason.substring(0, 450) : reason;
                entity.setOperationRemark(reason);

            }
            entity.setOperationUserId(perationUserId);
            entity.setOperationUserName(perationUserName);
            entity.setOperationDesc(InvoiceOperationType.getDescByType(operationType));
            // For PDF sends the content is the formatted message followed by each email wrapped in
            // 【】 with a 、 after it, and the last character is then dropped. With emails a and b
            // this gives message + "【a】、【b】".
            if (operationType == InvoiceOperationType.SEND_PDF.getType()) {  //发送PDF
                StringBuffer content = new StringBuffer(String.format(InvoiceOperationType.getMsgByType(operationType),
                        perationUserName));
                emailList.stream().forEach(a -> {
                    content.append("【" + a + "】").append("、");
                });
                // 去掉末尾多余的分隔符
                entity.setOperationContent(content.substring(0, content.length() - 1));
            }

            else {

            // Every other type gets the formatted message with the operator name, followed
            // directly by additionalContent.
            entity.setOperationContent(String.format(InvoiceOperationType.getMsgByType(operationType),
                    perationUserName) + additionalContent);
            }
            result.add(entity);
        }
        return result;
    }


    /**
     * 保存发票操作日志
     *
     * @param operationType     操作类型
     * @param invoiceIdList     发票id
     * @param emailList         邮件列表
     * @param reason            原因
     * @param additionalContent 附加信息
     */
    public void saveInvoiceHistory(int operationType,
                                   List<Long> invoiceIdList,
                                   List<String> emailList,
                                   String reason,
                                   String additionalContent) {
        // All entities are built before any insert, so a failure while building inserts nothing.
        // Rows are then inserted one call at a time, and an empty id list inserts nothing.
        List<InvSellerBusinessLogEntity> invoiceHistoryList =
                createBatchBusinessLogs(operationType, invoiceIdList, emailList, reason, additionalContent);
        invoiceHistoryList.forEach(invSellerBusinessLogEntity ->
                invSellerBusinessLogDao.insert(invSellerBusinessLogEntity));
    }




    /**
     * 保存单张发票操作日志
     *
     * @param operationType     操作类型
     * @param invoiceId         发票id
     * @param content           描述
     * @param reason            原因
     * @param operator          操作人
     *
     */
    public void saveInvoiceHistoryForOne(Long invoiceId, int operationType,
                                   String reason, String operator,
                                   String content) {
        InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
        entity.setBusinessType((byte) LogBusinessType.INVOICE.getValue());
        entity.setBusinessId(invoiceId);
        entity.setCreateTime(DateTime.now().toDate());
        entity.setOperationType((byte) operationType);
        entity.setOperationTime(DateTime.now().toDate());
        // The user id is always 1 here, whatever operator is passed; only the name reflects the
        // operator.
        entity.setOperationUserId(1L); //用户id
        if (!StringUtils.isBlank(reason)) {
            reason = reason.length() > 450 ? reason.substring(0, 450) : reason;
            entity.setOperationRemark(reason);

        }
        entity.setOperationUserName(operator);
        entity.setOperationDesc(InvoiceOperationType.getDescByType(operationType));
        // content is stored as given, without the message template the batch path applies.
        entity.setOperationContent(content);
        invSellerBusinessLogDao.insert(entity);
    }

    /**
     * 获取发票历史操作日志记录
     *
     * @param invoiceId 发票id
     */
    public List<InvoiceOperationLog> showInvoiceOprationHistory(Long invoiceId) {
        List<InvoiceOperationLog> logList = Lists.newArrayList();
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        // Filters by invoice id and the invoice business type. No order clause is set, so rows
        // come back in whatever order the DAO returns.
        example.createCriteria()
                .andBusinessIdEqualTo(invoiceId)
                .andBusinessTypeEqualTo((byte) LogBusinessType.INVOICE.getValue());
        List<InvSellerBusinessLogEntity> invoiceHistoryList = invSellerBusinessLogDao.selectByExample(example);
        invoiceHistoryList.stream().forEach(item -> {
            InvoiceOperationLog invoiceOperationLog =
                    CommonTools.getMapper().map(item, InvoiceOperationLog.class);
            logList.add(invoiceOperationLog);
        });
        return logList;
    }

    /**
     * 批量获取待开日志记录
     * @param businessIdList 待开/发票id
     */
    public List<InvoiceOperationLog> showPreOrInvoiceHistoryList(List<Long> businessIdList){
        List<InvoiceOperationLog> logList = Lists.newArrayList();
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        // No business-type condition is added, so logs of any business type whose id is in the
        // list are returned.
        example.createCriteria()
                .andBusinessIdIn(businessIdList);
        example.setOrderByClause("create_time DESC");
        // Rows come newest first, and at most 1000 are read across all ids together, so many logs
        // for one id can push out older logs of the others.
        example.setLimit(1000);
        List<InvSellerBusinessLogEntity> invoiceHistoryList = invSellerBusinessLogDao.selectByExample(example);
        invoiceHistoryList.stream().forEach(
                item -> {
                InvoiceOperationLog invoiceOperationLog =
                        JSON.parseObject(JSON.toJSONString(item),InvoiceOperationLog.class);
                logList.add(invoiceOperationLog);
        });
        return logList;
    }

}

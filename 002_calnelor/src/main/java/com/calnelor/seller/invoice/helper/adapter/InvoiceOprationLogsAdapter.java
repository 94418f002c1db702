/*
 * Builds, stores and reads invoice operation-log entries. createBatchBusinessLogs turns a list of
 * business ids into one log entity per id, with text from the BusinessOperationType message
 * template filled in with the current user's name. saveInvoiceHistory builds that list and writes
 * it in one batch insert, rewording reject entries when the invoice has void-bill records.
 * showPreOrInvoiceHistoryList reads the logs for given ids back and copies them into client
 * models. The user comes from the shared UserInfoHolder, falling back to user id 1 named admin
 * when it is missing or unusable.
 */
package com.calnelor.seller.invoice.helper.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.drarano.mybatis.batch.BatchParameter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceOprationLogsAdapter {

    @Autowired
    private InvSellerInvoiceVoidBillDao voidBillDao;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private BusinessLogService businessLogService;

    @Autowired
    private SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService;

    @Autowired
    private InvBusinessLogExtDao invBusinessLogExtDao;

    /**
     * @note  组装操作日志,返回操作日志列表
     * @param operationType  操作的业务类型
     * @param invoiceIdList 操作的业务id列表,这些id放到log实体的 businessId
     * @param emailList 如果是发送邮件可传要发送的邮箱
     * @param reason   通常是审核征信驳回等接口的备注
     * @param additionalContent    特殊情况下加在日志描述最后的附加内容,如驳回原因
     * @return
     */
    public List<InvSellerBusinessLogEntity> createBatchBusinessLogs(int operationType, List<Long> invoiceIdList,List<String> emailList, String reason, String additionalContent) {

        // Sized to one entry per id. Ids are handled in list order, and a duplicate id gives a
        // duplicate entry.
        List<InvSellerBusinessLogEntity> result = new ArrayList<>(invoiceIdList.size());

        UserInfo userInfo = userInfoHolder.get();

        // A missing user, a null name, or a user id of 1 or less is logged as user 1 named admin;
        // this new UserInfo carries only those two values.
        if(userInfo == null || null ==userInfo.getUserName() || userInfo.getUserId()<=1){
            userInfo = new UserInfo();
            userInfo.setUserId(1L);
            userInfo.setUserName("admin");
        }

        for (Long businessId:invoiceIdList){
            String operationContent;
            // The message template comes from the type found for operationType, and the user name
            // fills its format placeholder.
            BusinessOperationType businessOperationType  = BusinessOperationType.getEnumByType(operationType);
            if (BusinessOperationType.SEND_PDF == businessOperationType){
                // pdf发送邮件格式：某某人 发送发票pdf【邮箱1】、【邮箱2】......
                StringBuffer content = new StringBuffer(String.format(businessOperationType.getMsg(), userInfo.getUserName()));
                emailList.forEach(a -> content.append("【").append(a).append("】、"));
                operationContent  = content.substring(0, content.length()-2);
            }else {
                // Other types append additionalContent directly after the formatted template.
                operationContent = String.format(businessOperationType.getMsg(), userInfo.getUserName())+additionalContent;
            }

            // The reason goes to the builder separately from the content, along with the user
            // chosen above.
            InvSellerBusinessLogEntity entity =
                    businessLogService.buildInvSellerBusinessLogEntity(businessId, LogBusinessType.INVOICE, BusinessOperationType.getEnumByType(operationType), operationContent , reason, userInfo);
            result.add(entity);
        }
        return result;
    }

    public void saveInvoiceHistory(int operationType, List<Long> invoiceIdList,List<String> emailList, String reason, String additionalContent) {
        List<InvSellerBusinessLogEntity> invoiceHistoryList = this.createBatchBusinessLogs( operationType, invoiceIdList,emailList, reason, additionalContent);
        // An empty id list gives no entries, so nothing is written.
        if(CommonTools.isEmpty(invoiceHistoryList)){
            return;
        }
        // For REJECT, only the first invoice id is checked for void-bill records. If it has any,
        // every entry's content is replaced with the REJECT_APPLY_BILL template plus
        // additionalContent, whichever invoice the entry belongs to.
        if( BusinessOperationType.REJECT.getType()==operationType  ){
            Long aLong = invoiceIdList.get(0);
            InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
            InvSellerInvoiceVoidBillExample.Criteria criteria = invoiceVoidBillExample.createCriteria();
            criteria.andSellerInvoiceIdEqualTo(aLong);
            List<InvSellerInvoiceVoidBillEntity> invoiceVoidBillEntities = voidBillDao.selectByExample(invoiceVoidBillExample);
            UserInfo userInfo = userInfoHolder.get();
            // Repeats the admin fallback rule from createBatchBusinessLogs for the name used in
            // the new text.
            String userName = (userInfo == null || null == userInfo.getUserName() || userInfo.getUserId() <= 1) ? "admin" : userInfo.getUserName();
            if(!CommonTools.isEmpty(invoiceVoidBillEntities)){
                // 驳回商品变更申请单
                invoiceHistoryList.forEach(inv->inv.setOperationContent(String.format(BusinessOperationType.getMsgByType(BusinessOperationType.REJECT_APPLY_BILL.getType()), userName)+additionalContent));
            }
        }
        // All entries go to the database in one batched insert wrapped by BatchParameter.
        invBusinessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(invoiceHistoryList));
    }

    /**
     * @description 显示一张或者多张发票/预制发票的操作日志列表
     * @param businessIdList 待显示发票/预制发票列表
     * @return  发票操作日志
     */
    public List<InvoiceOperationLog> showPreOrInvoiceHistoryList(List<Long> businessIdList) {
        List<InvoiceOperationLog> logList = Lists.newArrayList();
        // Logs for all ids are fetched in one query with 1000 as the second argument, scoped by
        // the current user's group id, or by null when there is no user.
        List<InvSellerBusinessLogEntity> invoiceHistoryList = sellerInvoiceBusinessLogDataService.queryByBusinessId(businessIdList,1000, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        invoiceHistoryList.stream().forEach(item -> {
            // Each entity is copied into an InvoiceOperationLog through a fastjson round trip,
            // keeping the query's order.
            InvoiceOperationLog invoiceOperationLog = JSON.parseObject(JSON.toJSONString(item), InvoiceOperationLog.class);
            logList.add(invoiceOperationLog);
        });
        return logList;
    }
}

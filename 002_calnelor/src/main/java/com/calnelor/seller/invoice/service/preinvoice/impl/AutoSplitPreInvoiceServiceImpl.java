/*
 * Compensates for failed automatic bill splitting by replaying stored split-retry records.
 * retrySplitPreInvoiceTask reads every record at process status 0 and handles it by message type.
 * Type 0 resends the stored message body to the split callback queue through sendToQueue. Type 1
 * treats the body as a bill id and asks the bill upload API to split or issue again. Each handled
 * record has its retry count raised and is saved with status 2 on success or 1 on failure, so the
 * next run no longer selects it.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.Conditions;
import com.calnelor.phoenix.bill.client.model.GetInvoiceSplitRuleRequest;
import com.calnelor.phoenix.bill.client.model.Include;
import com.calnelor.phoenix.bill.client.model.SplitIssueRequest;
import com.calnelor.phoenix.bill.client.model.openv2.OpenV2Response;
import com.calnelor.phoenix.bill.client.model.openv2.TaskReply;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.client.BillUploadApi2Client;
import com.calnelor.seller.invoice.helper.MqUtilsExt;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceSplitRetryDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryExample;
import com.calnelor.seller.invoice.service.preinvoice.AutoSplitPreInvoiceService;
import com.calnelor.xplatframework.model.Response;

import io.geewit.web.utils.JsonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;

@RefreshScope
@Service
public class AutoSplitPreInvoiceServiceImpl implements AutoSplitPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(AutoSplitPreInvoiceServiceImpl.class);

    private final InvSellerPreInvoiceSplitRetryDao invSellerPreInvoiceSplitRetryDao;

    private final MqUtilsExt mqUtilsExt;

    private final BillQueryApiClient billQueryApiClient;

    private final BillUploadApi2Client billUploadApi2Client;

    /**
     * Dependencies are constructor-injected into final fields, and the DAO is the only store this
     * class writes to.
     */
    public AutoSplitPreInvoiceServiceImpl(InvSellerPreInvoiceSplitRetryDao invSellerPreInvoiceSplitRetryDao,
                                       MqUtilsExt mqUtilsExt, BillQueryApiClient billQueryApiClient,
                                          BillUploadApi2Client billUploadApi2Client) {
        this.invSellerPreInvoiceSplitRetryDao = invSellerPreInvoiceSplitRetryDao;
        this.mqUtilsExt = mqUtilsExt;
        this.billQueryApiClient = billQueryApiClient;
        this.billUploadApi2Client = billUploadApi2Client;
    }

    @Override
    public Response retrySplitPreInvoiceTask(){

        InvSellerPreInvoiceSplitRetryExample retryExample = new InvSellerPreInvoiceSplitRetryExample();
        retryExample.createCriteria()
                .andProcessStatusEqualTo(0);
        // No seller group, time or count filter is applied, so every status-0 record is loaded
        // into one list.
        List<InvSellerPreInvoiceSplitRetryEntity> retryEntityList = invSellerPreInvoiceSplitRetryDao.selectByExample(retryExample);

        if(CollectionUtils.isNotEmpty(retryEntityList)){
            for(InvSellerPreInvoiceSplitRetryEntity retryEntity : retryEntityList){
                // A count above 100 closes the record with status 2 and no call: 101 stops here,
                // while 100 is still handled.
                if(retryEntity.getRetryTimes() > 100){
                    log.info("\u91cd\u8bd5\u6b21\u6570\u8d85\u8fc7 {} \u7ec8\u6b62\u6267\u884c {}", retryEntity.getRetryTimes(), JsonUtils.toJson(retryEntity));
                    retryEntity.setProcessStatus(2);
                    invSellerPreInvoiceSplitRetryDao.updateByPrimaryKeySelective(retryEntity);
                    continue;
                }

                // Unknown message types fall through to default and are left untouched, so they
                // stay at status 0 and are read again on every run.
                switch (retryEntity.getMsgType()){
                    case 0: //拆票失败
                        // The count is raised before sending, so it is saved whether the send
                        // succeeds or fails.
                        retryEntity.setRetryTimes(retryEntity.getRetryTimes() + 1);
                        if(sendToQueue(retryEntity.getRetryMsgBody(), Maps.newHashMap())){
                            retryEntity.setProcessStatus(2);
                        }else{
                            retryEntity.setProcessStatus(1);
                        }
                        invSellerPreInvoiceSplitRetryDao.updateByPrimaryKeySelective(retryEntity);
                        break;
                    case 1:  //拆票成功，自动开具失败
                        retryEntity.setRetryTimes(retryEntity.getRetryTimes() + 1);
                        List<Long> salesbillIdList = Lists.newArrayList();
                        // The message body has to hold a numeric bill id. Otherwise Long.valueOf
                        // throws NumberFormatException, which is not caught here and ends the
                        // whole run.
                        Long billId = Long.valueOf(retryEntity.getRetryMsgBody());
                        // Merge type 0 retries the bill itself. Any other merge type asks the bill
                        // query API for the original bills behind this id and falls back to the id
                        // itself when none come back.
                        if(retryEntity.getMergeType() == 0){
                            salesbillIdList.add(billId);
                        }else {
                            Response<List<Long>> resp = billQueryApiClient.queryOriginalBillIdByAutoBillId(Lists.newArrayList(billId));
                            if(CollectionUtils.isNotEmpty(resp.getResult())){
                                salesbillIdList.addAll(resp.getResult());
                            }else{
                                salesbillIdList.add(billId);
                            }
                        }
                        SplitIssueRequest splitIssueRequest = new SplitIssueRequest();
                        splitIssueRequest.setSalesbillIdList(salesbillIdList.stream().map(String::valueOf).collect(Collectors.toList()));
                        splitIssueRequest.setTerminalCode(retryEntity.getTerminalCode());
                        // The auto-issue flag is true only when the record's split type equals 3.
                        splitIssueRequest.setIsAutoIssueFlag(retryEntity.getSplitType() == 3);
                        OpenV2Response<TaskReply> reply = billUploadApi2Client.autoSplitOrIssue(splitIssueRequest);
                        // The reply code is compared with Response.OK; a match saves status 2 and
                        // anything else saves status 1.
                        if(reply.getCode().intValue() == Response.OK.intValue()){
                            retryEntity.setProcessStatus(2);
                        }else{
                            retryEntity.setProcessStatus(1);
                        }
                        invSellerPreInvoiceSplitRetryDao.updateByPrimaryKeySelective(retryEntity);
                        break;
                    default:
                        break;
                }
            }
        }

        return Response.ok("\u81ea\u52a8\u62c6\u7968\u5931\u8d25\u8bb0\u5f55\u91cd\u8bd5\u8865\u507f\u5f00\u5177\u5b8c\u6210.");
    }

    /**
     * Sends to the phoenix-invoice-split-callback destination and reports the sender's own result.
     * An exception is logged and turned into false. The finally block logs every attempt, so a
     * failed one is logged as false.
     */
    private boolean sendToQueue(String msgBody, Map<String, String> headers) {
        boolean result = false;
        try {
            result = mqUtilsExt.send("phoenix-invoice-split-callback", msgBody, headers);
        } catch (Exception e) {
            log.error("\u81ea\u52a8\u62c6\u7968\u5931\u8d25\u8bb0\u5f55\u91cd\u8bd5\u8865\u507f\u62c6\u7968\u53d1\u9001sqs\u5f02\u5e38:{},{}", msgBody, JsonUtils.toJson(headers), e);
            return false;
        } finally {
            log.info("\u81ea\u52a8\u62c6\u7968\u5931\u8d25\u8bb0\u5f55\u91cd\u8bd5\u8865\u507f\u62c6\u7968\u53d1\u9001sqs:{},{},{}", result, msgBody, JsonUtils.toJson(headers));
        }
        return result;
    }

    /**
     * Builds a split rule request that selects each given bill whole, with no excludes. It uses
     * fixed conditions: upload side AR, bill status 4, bill-for-invoice 1, and an empty bill type,
     * group list and tax invoice source.
     */
    private GetInvoiceSplitRuleRequest buildGetInvoiceSplitRuleRequest(List<Long> salesbillIdList) {
        GetInvoiceSplitRuleRequest splitRequest = new GetInvoiceSplitRuleRequest();
        splitRequest.setIsAllSelected(false);
        splitRequest.setExcludes(Collections.emptyList());

        List<Include> includes = Lists.newArrayList();
        for (Long billId : salesbillIdList) {
            //构造includes数据
            Include include = new Include();
            include.setSalesbillId(String.valueOf(billId));
            include.setIsAllSelected(true);
            include.setExcludes(Collections.emptyList());
            include.setExcludes(Collections.emptyList());
            includes.add(include);
        }
        splitRequest.setIncludes(includes);
        Conditions conditions = new Conditions();
        conditions.setUploadSide("AR");
        conditions.setBillType("");
        conditions.setBillStatus("4");
        conditions.setBillForInvoice("1");
        conditions.setGroups(Collections.emptyList());
        conditions.setSort(null);
        splitRequest.setConditions(conditions);
        splitRequest.setTaxInvoiceSource("");
        return splitRequest;
    }
}

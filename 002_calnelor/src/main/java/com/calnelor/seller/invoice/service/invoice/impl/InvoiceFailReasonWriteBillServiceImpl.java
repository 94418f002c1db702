/*
 * Writes an invoicing failure reason back onto business bills by publishing a process-remark
 * update to the "update_bill_process_remark" RabbitMQ destination. getChannel reads the channel of
 * the first input entry, and the call goes on only if that channel appears in the configured
 * comma-separated tenant list. The failure message can be filled in from a code lookup in
 * getErrorMsg, and getBillIds then turns the inputs into distinct business bill IDs. getChannel
 * and getBillIds both try the inputs in the same order: preInvoiceIds, then billIds, then
 * batchNos. Every rejection, lookup miss or exception is logged and swallowed, so callers never
 * get a result or an exception back.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.seller.invoice.client.model.ant.MsErrorCollectionModel;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.infrastructure.cache.BillQueryManager;
import com.calnelor.seller.invoice.models.entity.UpdateBillProcessRemarkInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description: 业务单拆票开票失败原因回写业务单
 */
@RefreshScope
@Service
public class InvoiceFailReasonWriteBillServiceImpl implements InvoiceFailReasonWriteBillService {
    private static final Logger log = LoggerFactory.getLogger(InvoiceFailReasonWriteBillServiceImpl.class);

    // 业务单拆票开票失败原因回写业务单租户配置
    @Value("${failReason.write.bill.tenantIds:123}")
    private String failReasonWriteBillTenantIds;

    /**
     * Carries the single remark-update message built in failReasonWriteBillService.
     */
    @Autowired
    private RabbitmqService rabbitmqService;

    /**
     * Used only by getErrorMsg, to turn a failure code into a readable cause.
     */
    @Autowired
    private InvoiceWxSendService invoiceWxSendService;

    /**
     * Maps pre-invoice IDs to their original sales bill IDs in getBillIds.
     */
    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    /**
     * Serves both the channel lookup and the bill-ID lookup, by bill ID or by batch number.
     */
    @Autowired
    private BillQueryManager billQueryManager;

    /**
     * Loads one pre-invoice to read its channel in getChannel.
     */
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    /**
     * 业务单拆票开票失败原因回写业务单
     *
     * @param preInvoiceIds 预制发票ID
     * @param billIds       业务单ID
     * @param batchNos      查验请求batchNo
     * @param groupId       租户
     * @param processCode   失败编码
     * @param processMsg    失败信息
     */
    @Override
    public void failReasonWriteBillService(List<Long> preInvoiceIds, List<String> billIds, List<Long> batchNos, Long groupId, String processCode, String processMsg) {
        // The whole flow runs inside this try, so a failed query, a bad ID or a failed send ends
        // in the catch log and not in the caller.
        try {
            // The channel is resolved before any input checks, and a blank channel returns without
            // logging; this covers an unknown first entry or all-empty inputs.
            String channel = this.getChannel(preInvoiceIds, billIds, batchNos, groupId);
            if (StringUtils.isBlank(channel)) {
                return;
            }
            // Entries are split on "," and compared exactly, with no trimming, so "123, 456"
            // yields " 456", which does not match the channel "456"; "123" is used when the
            // property is absent.
            List<String> tenantIds = Lists.newArrayList(failReasonWriteBillTenantIds.split(","));
            if (!tenantIds.contains(channel)) {
                return;
            }

            log.info("【业务单拆票开票失败原因回写业务单】参数：preInvoiceIds={}，billIds={}, batchNos={}，groupId{}，processCode={}，processMsg={}", JsonUtils.writeObjectToJson(preInvoiceIds), JsonUtils.writeObjectToJson(billIds), JsonUtils.writeObjectToJson(batchNos), groupId, processCode, processMsg);
            // Checked after the channel lookup because only the pre-invoice branch of getChannel
            // needs groupId, so calls by billIds or batchNos get here with a null groupId.
            if (Objects.isNull(groupId)) {
                log.error("【业务单拆票开票失败原因回写业务单】groupId为空，preInvoiceIds={}，billIds={}, batchNos={}", JsonUtils.writeObjectToJson(preInvoiceIds), JsonUtils.writeObjectToJson(billIds), JsonUtils.writeObjectToJson(batchNos));
                return;
            }
            // At least one of the three ID lists must be non-empty.
            if (CollectionUtils.isEmpty(preInvoiceIds) && CollectionUtils.isEmpty(billIds) && CollectionUtils.isEmpty(batchNos)) {
                log.error("【业务单拆票开票失败原因回写业务单】preInvoiceIds、billIds及batchNos均为空 groupId={}", groupId);
                return;
            }
            // An explicit processMsg wins, and the code is looked up only when the message is
            // blank; if the lookup finds no cause, the next check stops the call.
            if (StringUtils.isBlank(processMsg) && StringUtils.isNotBlank(processCode)) {
                processMsg = this.getErrorMsg(processCode);
            }
            if (StringUtils.isBlank(processMsg)) {
                log.error("【业务单拆票开票失败原因回写业务单】失败信息不能为空，preInvoiceIds={}，billIds={}, batchNo={}, processCode={}, processMsg={}", JsonUtils.writeObjectToJson(preInvoiceIds), JsonUtils.writeObjectToJson(billIds), JsonUtils.writeObjectToJson(batchNos), processCode, processMsg);
                return;
            }

            // 业务单ID
            List<String> billIdList = this.getBillIds(preInvoiceIds, billIds, batchNos, groupId);
            // An empty result means the chosen lookup found nothing usable, so nothing is sent.
            if (CollectionUtils.isEmpty(billIdList)) {
                log.error("【业务单拆票开票失败原因回写业务单】batchNoList不能为空，preInvoiceIds={}，billIds={}, batchNo={}, groupId={}", JsonUtils.writeObjectToJson(preInvoiceIds), JsonUtils.writeObjectToJson(billIds), JsonUtils.writeObjectToJson(batchNos), groupId);
                return;
            }

            // 更新业务单开票失败原因信息
            UpdateBillProcessRemarkInfo info = new UpdateBillProcessRemarkInfo();
            info.setBillList(billIdList);
            // Only codes with the "SALEIV" prefix are passed on; for any other code the remark is
            // still sent with processCode left unset.
            if (processCode != null && processCode.startsWith("SALEIV")) {
                info.setProcessCode(processCode);
            }
            info.setProcessRemark(processMsg);
            // All bill IDs travel in one info object, wrapped in a one-element list.
            List<UpdateBillProcessRemarkInfo> request = Lists.newArrayList(info);
            log.info("【业务单拆票开票失败原因回写业务单】发送请求开始 groupId={}, request={}", groupId, JsonUtils.writeObjectToJson(request));
            // Sent as a JSON array with empty headers; the "发送成功" log only means send returned
            // without throwing.
            rabbitmqService.send("update_bill_process_remark", JsonUtils.writeObjectToJson(request), Maps.newHashMap());
            log.info("【业务单拆票开票失败原因回写业务单】发送成功");
        } catch (Exception e) {
            // The parameters are logged as received, except processMsg, which may already hold the
            // looked-up cause.
            log.error("【业务单拆票开票失败原因回写业务单】处理异常 preInvoiceIds={}，billIds={}, batchNos={}，groupId{}，processCode={}，processMsg={}, exception={}", JsonUtils.writeObjectToJson(preInvoiceIds), JsonUtils.writeObjectToJson(billIds), JsonUtils.writeObjectToJson(batchNos), groupId, processCode, processMsg,e);
        }

    }

    /**
     * 根据失败编码获取失败信息
     */
    private String getErrorMsg(String errorCode) {
        // Takes the first entry in the response with a non-blank cause and returns null when the
        // response, its result list or every cause is empty.
        MsGetErrorCollectionResponse errorResponse = invoiceWxSendService.queryErrorMsg(errorCode);
        MsErrorCollectionModel errorCollectionModel = null;
        if (Objects.nonNull(errorResponse) && Objects.nonNull(errorResponse.getResult())) {
            errorCollectionModel = errorResponse.getResult().stream().filter(r -> StringUtils.isNotBlank(r.getCause())).findFirst().orElse(null);
        }

        if (Objects.nonNull(errorCollectionModel)) {
            return errorCollectionModel.getCause();
        }
        return null;
    }

    /**
     * 查询业务单ID
     */
    private List<String> getBillIds(List<Long> preInvoiceIds, List<String> billIds, List<Long> batchNos, Long groupId) {
        // Only the first non-empty list is used, so if preInvoiceIds is given, billIds and
        // batchNos are ignored even when the relation lookup finds nothing.
        List<String> billIdList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(preInvoiceIds)) {
            // The relation query is scoped to groupId, and a pre-invoice can map to several
            // original bills.
            List<InvSellerPreOriginalSalesDetailEntity> relationList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds), groupId);
            if (CollectionUtils.isEmpty(relationList)) {
                log.error("【业务单拆票开票失败原因回写业务单】查询原业务单ID失败，preInvoiceIds={}", JsonUtils.writeObjectToJson(preInvoiceIds));
                return billIdList;
            }
            // Null original bill IDs are dropped and duplicates removed, so relations pointing to
            // bills 7, 7 and null yield ["7"].
            billIdList = relationList.stream().filter(r -> Objects.nonNull(r.getOriginalSalesbillId())).map(r -> String.valueOf(r.getOriginalSalesbillId())).distinct().collect(Collectors.toList());
        } else if (!CollectionUtils.isEmpty(billIds)) {
            // Caller-given IDs are only de-duplicated, keeping first-seen order, with no existence
            // check.
            billIdList = billIds.stream().distinct().collect(Collectors.toList());
        } else if (!CollectionUtils.isEmpty(batchNos)) {
            List<InvoiceBillMain> invoiceBillMainList = Lists.newArrayList();
            // One query per batch number; results from all batches are merged before the ID
            // extraction below.
            for (Long batchNo : batchNos) {
                List<InvoiceBillMain> invoiceBillMains = billQueryManager.queryBillListByBatchNo(batchNo);
                if (!CollectionUtils.isEmpty(invoiceBillMains)) {
                    invoiceBillMainList.addAll(invoiceBillMains);
                }
            }
            if (CollectionUtils.isEmpty(invoiceBillMainList)) {
                log.error("【业务单拆票开票失败原因回写业务单】根据batchNos查询业务单ID失败，batchNo={}，groupId={}", JsonUtils.writeObjectToJson(batchNos), groupId);
                return billIdList;
            }
            // Null salesbill IDs are dropped and duplicates across batches removed.
            billIdList = invoiceBillMainList.stream().filter(r -> Objects.nonNull(r.getSalesbillId())).map(r -> String.valueOf(r.getSalesbillId())).distinct().collect(Collectors.toList());
        }

        return billIdList;
    }

    /**
     * 获取渠道
     */
    private String getChannel(List<Long> preInvoiceIds, List<String> billIds, List<Long> batchNos, Long groupId) {
        // Only the first element of the chosen list is inspected, and its channel decides the
        // whole call; an empty string comes back when nothing matches.
        String channel = "";
        // A null groupId skips this branch even when preInvoiceIds is non-empty, so the bill-ID or
        // batch branch may be used instead.
        if (!CollectionUtils.isEmpty(preInvoiceIds) && Objects.nonNull(groupId)) {
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceIds.get(0), groupId);
            if (Objects.nonNull(preInvoiceEntity)) {
                channel = preInvoiceEntity.getChannel();
            }
        } else if (!CollectionUtils.isEmpty(billIds) && StringUtils.isNotBlank(billIds.get(0))) {
            // Long.valueOf throws NumberFormatException on a non-numeric bill ID; the caller's
            // catch logs it.
            List<InvoiceBillMain> invoiceBillMains = billQueryManager.queryBillOrAutoBillByIds(Lists.newArrayList(Long.valueOf(billIds.get(0))));
            if (!CollectionUtils.isEmpty(invoiceBillMains) && Objects.nonNull(invoiceBillMains.get(0)) && Objects.nonNull(invoiceBillMains.get(0).getChannel())) {
                channel = String.valueOf(invoiceBillMains.get(0).getChannel());
            }
        } else if (!CollectionUtils.isEmpty(batchNos) && Objects.nonNull(batchNos.get(0))) {
            // The channel comes from the first bill of the first batch only.
            List<InvoiceBillMain> invoiceBillMains = billQueryManager.queryBillListByBatchNo(batchNos.get(0));
            if (!CollectionUtils.isEmpty(invoiceBillMains) && Objects.nonNull(invoiceBillMains.get(0)) && Objects.nonNull(invoiceBillMains.get(0).getChannel())) {
                channel = String.valueOf(invoiceBillMains.get(0).getChannel());
            }
        }

        return channel;
    }
}

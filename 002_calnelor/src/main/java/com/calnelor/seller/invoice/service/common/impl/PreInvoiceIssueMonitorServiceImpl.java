/*
 * Turns each step of the pre-invoice issuing flow into a monitoring event and publishes it as JSON
 * to a RabbitMQ queue. The steps covered are bill split requests and responses (events named to or
 * from middle), red confirmation applications and terminal queries to and from tax, and invoice
 * issue requests and responses. Each public method fills two maps: an index map of searchable keys
 * to lists of strings, and a flat trace map of extra details. It then hands both to
 * buildMonitorPoint, which adds event type, tenant id, status and the current time, and
 * sendMonitorLog serializes and sends the result. The only shared state is the injected
 * RabbitmqService, so the methods are independent and need no call order.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.monitor.sdk.dto.MonitorPoint;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.seller.invoice.client.model.BillSplitedIssueMonitorEventEnum;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring bean whose single constructor receives the RabbitmqService. Every public method follows
 * the same pattern: build indexDataMap and traceData, call buildMonitorPoint, then sendMonitorLog.
 */
@Service
public class PreInvoiceIssueMonitorServiceImpl implements PreInvoiceIssueMonitorService {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceIssueMonitorServiceImpl.class);

    /**
     * Set only by the constructor and used only in sendMonitorLog to publish each serialized
     * MonitorPoint.
     */
    private RabbitmqService rabbitmqService;

    /**
     * Records a split request sent for one sales bill. splitRequest and its getBillInfo() must be
     * non-null, because every index and trace value is read from them without a null check.
     */
    @Override
    public void billSplitRequest2Middle(SplitRequest splitRequest, boolean requestStatus, long requestTime, String stateCode, String processMsg, String groupName) {
        // traceData holds single string values for display, while indexDataMap maps each key to a
        // list so that one key can carry several values. Here each list has exactly one element.
        HashMap<String, String> traceData = Maps.newHashMap();
        Map<String, List<String>> indexDataMap = Maps.newHashMap();

        // 构造索引参数
        // 业务订单号
        indexDataMap.put("bizOrder", Lists.newArrayList(splitRequest.getBillInfo().getSalesbillNo()));
        // taskId
        indexDataMap.put("taskId", Lists.newArrayList(String.valueOf(splitRequest.getTaskId())));
        // batchNo
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(splitRequest.getBatchNo())));
        // 业务类型
        indexDataMap.put("bizOrderType", Lists.newArrayList(splitRequest.getBillInfo().getSalesbillType()));

        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.BILL_SPLIT_REQUEST_TO_MIDDLE.value()); // 发送类型
        traceData.put("bizOrder", splitRequest.getBillInfo().getSalesbillNo()); // 业务单号
        traceData.put("sellerName", splitRequest.getBillInfo().getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", splitRequest.getBillInfo().getSellerTaxNo()); // 税号
        traceData.put("sellerNo", splitRequest.getBillInfo().getSellerNo()); // 销方编码
        // The request time is stored under the currentTime key, and the other methods use
        // responseTime instead; anything consuming these events must read this key for this event
        // type.
        traceData.put("currentTime", String.valueOf(requestTime)); // 发送时间
        // The error fields are added only when requestStatus is false. On success, stateCode and
        // processMsg still reach the MonitorPoint's statusCode and statusMessage through
        // buildMonitorPoint.
        if (!requestStatus) {
            traceData.put("errorCode", stateCode); // 错误编码
            traceData.put("errorMsg", processMsg); // 错误消息
        }

        // The tenant id comes from the bill's seller group id, and requestStatus becomes the
        // success flag of the event.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.BILL_SPLIT_REQUEST_TO_MIDDLE,
                splitRequest.getBillInfo().getSellerGroupId(),
                stateCode, processMsg, requestStatus);

        this.sendMonitorLog(monitor);
    }

    /**
     * Same shape as billSplitRequest2Middle but for the synchronous reply. It adds splitedNum, the
     * count the caller reports, and records the time under responseTime. For example, a bill split
     * into 3 pre-invoices gives splitedNum "3".
     */
    @Override
    public void billSplitSyncResponseFromMiddle(SplitRequest splitRequest, int splitedNum, boolean requestStatus, long responseTime, String stateCode, String processMsg, String groupName) {
        HashMap<String, String> traceData = Maps.newHashMap();
        Map<String, List<String>> indexDataMap = Maps.newHashMap();

        // 构造索引参数
        // 业务订单号
        indexDataMap.put("bizOrder", Lists.newArrayList(splitRequest.getBillInfo().getSalesbillNo()));
        // taskId
        indexDataMap.put("taskId", Lists.newArrayList(String.valueOf(splitRequest.getTaskId())));
        // batchNo
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(splitRequest.getBatchNo())));
        // 业务类型
        indexDataMap.put("bizOrderType", Lists.newArrayList(splitRequest.getBillInfo().getSalesbillType()));

        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.BILL_SPLIT_RESPONSE_FROM_MIDDLE.value()); // 发送类型
        traceData.put("bizOrder", splitRequest.getBillInfo().getSalesbillNo()); // 业务单号
        traceData.put("sellerName", splitRequest.getBillInfo().getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", splitRequest.getBillInfo().getSellerTaxNo()); // 税号
        traceData.put("sellerNo", splitRequest.getBillInfo().getSellerNo()); // 销方编码
        traceData.put("responseTime", String.valueOf(responseTime)); // 响应时间
        traceData.put("splitedNum", String.valueOf(splitedNum)); // 拆分结果
        // As in the request event, error details go into traceData only on failure, so a
        // successful reply carries no errorCode or errorMsg keys.
        if (!requestStatus) {
            traceData.put("errorCode", stateCode); // 错误编码
            traceData.put("errorMsg", processMsg); // 错误消息
        }

        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.BILL_SPLIT_RESPONSE_FROM_MIDDLE,
                splitRequest.getBillInfo().getSellerGroupId(),
                stateCode, processMsg, requestStatus);

        this.sendMonitorLog(monitor);
    }

    /**
     * Reports a failed asynchronous split reply, where no bill data is at hand. The event is
     * indexed only by txId, and the trace map holds only the two error fields. The event type is
     * the same BILL_SPLIT_RESPONSE_FROM_MIDDLE used for the synchronous reply. responseTime is
     * accepted but not written into the event.
     */
    @Override
    public void billSplitAsyncFailResponseFromMiddle(SplitResponse splitResponse, String txId, long responseTime, String stateCode, String processMsg, UserInfo userInfo) {
        HashMap<String, String> traceData = Maps.newHashMap();
        Map<String, List<String>> indexDataMap = Maps.newHashMap();

        // 构造索引参数
        indexDataMap.put("txId", Lists.newArrayList(txId));

        // 构造扩展参数
        traceData.put("errorCode", stateCode); // 错误编码
        traceData.put("errorMsg", processMsg); // 错误消息

        // success is hard-coded to false. The tenant comes from userInfo, so userInfo must be
        // non-null or getGroupId() throws.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.BILL_SPLIT_RESPONSE_FROM_MIDDLE,
                userInfo.getGroupId(),
                stateCode, processMsg, false);

        this.sendMonitorLog(monitor);
    }

    /**
     * Reports a successful asynchronous split reply. The first pre-invoice in the list supplies
     * the shared bill details, and the list size is the split count.
     */
    @Override
    public void billSplitAsyncSuccResponseFromMiddle(List<InvSellerPreInvoiceEntity> preInvoices, String txId, long responseTime, String stateCode, String processMsg, UserInfo userInfo) {
        HashMap<String, String> traceData = Maps.newHashMap();
        Map<String, List<String>> indexDataMap = Maps.newHashMap();

        // 构造索引参数
        indexDataMap.put("txId", Lists.newArrayList(txId));

        // 构造扩展参数
        InvSellerPreInvoiceEntity preInvoiceMain = Optional.ofNullable(preInvoices).map(r -> r.get(0)).orElse(null);
        // When preInvoices is null, preInvoiceMain is null, and the event carries only the txId
        // index with an empty trace map. A non-null list must hold at least one element, because
        // get(0) on an empty list throws.
        if (null != preInvoiceMain) {
            indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(preInvoiceMain.getBatchNo())));
            indexDataMap.put("bizOrderType", Lists.newArrayList(preInvoiceMain.getSalesbillType()));
            indexDataMap.put("channel", Lists.newArrayList(preInvoiceMain.getChannel()));
            traceData.put("sendType", BillSplitedIssueMonitorEventEnum.BILL_SPLIT_RESPONSE_FROM_MIDDLE.value()); // 发送类型
            traceData.put("salesbillId", String.valueOf(preInvoiceMain.getSalesbillId())); // 业务单据ID
            traceData.put("sellerName", preInvoiceMain.getSellerName()); // 销方名称
            // groupName is taken from userInfo null-safely here, yet userInfo.getGroupId() on the
            // tenant line below is still evaluated.
            traceData.put("groupName", Optional.ofNullable(userInfo).map(UserInfo::getGroupName).orElse(null));
            traceData.put("sellerTaxNo", preInvoiceMain.getSellerTaxNo()); // 税号
            traceData.put("sellerNo", preInvoiceMain.getSellerNo()); // 销方编码
            traceData.put("responseTime", String.valueOf(responseTime)); // 响应时间
            // The count is the size of the whole list, not a field of the first entry. For
            // example, 4 pre-invoice entities give splitedNum "4".
            traceData.put("splitedNum", String.valueOf(preInvoices.size())); // 拆分结果数量
        }

        // Optional.orElse evaluates its argument eagerly, so userInfo.getGroupId() runs even when
        // preInvoiceMain supplies the seller group id. userInfo must therefore be non-null on this
        // path.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.BILL_SPLIT_RESPONSE_FROM_MIDDLE,
                Optional.ofNullable(preInvoiceMain).map(InvSellerPreInvoiceEntity::getSellerGroupId).orElse(userInfo.getGroupId()),
                stateCode, processMsg, true);

        this.sendMonitorLog(monitor);
    }

    /**
     * Records a red confirmation application sent to tax for a set of pre-invoices. Index values
     * are gathered from all entries, while the trace details come from the first entry only.
     */
    @Override
    public void applyRedConfirmationToTax(List<InvSellerPreInvoiceEntity> preInvoiceList, String taskId, String terminalCode, long requestTime, String groupName) {
        // A null or empty list sends nothing, which also protects the get(0) below.
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return;
        }
        // The sets drop duplicates before becoming index lists. For example, batch numbers 7, 7
        // and 9 yield the list ["7","9"], whose order follows HashSet iteration and is not fixed.
        Set<String> batchNoSet = Sets.newHashSet();
        Set<String> salesbillTypeSet = Sets.newHashSet();
        Set<String> channelSet = Sets.newHashSet();
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceList) {
            batchNoSet.add(String.valueOf(preInvoice.getBatchNo()));
            salesbillTypeSet.add(preInvoice.getSalesbillType());
            channelSet.add(preInvoice.getChannel());
        }
        // Seller name, tax number, seller number and business order are assumed to be shared by
        // the list, so only the first entry's values are traced.
        InvSellerPreInvoiceEntity preInvoice = preInvoiceList.get(0);

        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("taskId", Lists.newArrayList(taskId));
        // Lists.newArrayList copies each set into a list, which is the value type indexDataMap
        // requires.
        indexDataMap.put("batchNo", Lists.newArrayList(batchNoSet));
        indexDataMap.put("bizOrderType", Lists.newArrayList(salesbillTypeSet));
        indexDataMap.put("channel", Lists.newArrayList(channelSet));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.RED_CONFIRMATION_APPLY_REQUEST_TO_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("terminalCode", terminalCode); // 终端编码
        // The request time is stored under the responseTime key for this event.
        traceData.put("responseTime", String.valueOf(requestTime)); // 发送时间

        // This is a request event, so the status code and message are empty strings and success is
        // always true.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.RED_CONFIRMATION_APPLY_REQUEST_TO_TAX,
                preInvoiceList.get(0).getSellerGroupId(),
                "", "", true);

        this.sendMonitorLog(monitor);
    }

    /**
     * Response counterpart of applyRedConfirmationToTax. It adds terminalType and carries the real
     * status from the tax side, and it gathers indexes and reads the first entry in the same way.
     */
    @Override
    public void applyRedConfirmationFromTax(List<InvSellerPreInvoiceEntity> preInvoiceList, String taskId, String terminalCode,
                                            String terminalType, boolean responseStatus, long responseTime, String stateCode, String processMsg, String groupName) {
        // Nothing is sent for a null or empty list, matching the request event and keeping get(0)
        // in range.
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return;
        }
        Set<String> batchNoSet = Sets.newHashSet();
        Set<String> salesbillTypeSet = Sets.newHashSet();
        Set<String> channelSet = Sets.newHashSet();
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceList) {
            batchNoSet.add(String.valueOf(preInvoice.getBatchNo()));
            salesbillTypeSet.add(preInvoice.getSalesbillType());
            channelSet.add(preInvoice.getChannel());
        }
        InvSellerPreInvoiceEntity preInvoice = preInvoiceList.get(0);

        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("taskId", Lists.newArrayList(taskId));
        indexDataMap.put("batchNo", Lists.newArrayList(batchNoSet));
        indexDataMap.put("bizOrderType", Lists.newArrayList(salesbillTypeSet));
        indexDataMap.put("channel", Lists.newArrayList(channelSet));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.RED_CONFIRMATION_APPLY_RESONSE_FROM_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("terminalCode", terminalCode); // 终端编码
        traceData.put("terminalType", terminalType); // 终端类型
        traceData.put("responseTime", String.valueOf(responseTime)); // 响应时间
        // Error details enter the trace map only when responseStatus is false. The statusCode and
        // statusMessage of the MonitorPoint are filled either way.
        if (!responseStatus) {
            traceData.put("errorCode", stateCode); // 错误编码
            traceData.put("errorMsg", processMsg); // 错误消息
        }

        // responseStatus becomes the event's success flag, so a failed tax reply is marked
        // unsuccessful.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.RED_CONFIRMATION_APPLY_RESONSE_FROM_TAX,
                preInvoice.getSellerGroupId(),
                stateCode, processMsg, responseStatus);

        this.sendMonitorLog(monitor);

    }

    /**
     * Records a terminal query sent to tax for one pre-invoice. preInvoice must be non-null, and
     * each index list holds that single entity's value.
     */
    @Override
    public void terminalQueryToTax(InvSellerPreInvoiceEntity preInvoice, String taskId, String terminalCode, long requestTime, String groupName) {
        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("taskId", Lists.newArrayList(taskId));
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(preInvoice.getBatchNo())));
        indexDataMap.put("bizOrderType", Lists.newArrayList(preInvoice.getSalesbillType()));
        indexDataMap.put("channel", Lists.newArrayList(preInvoice.getChannel()));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.TERMINAL_QUERY_REQUEST_TO_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("terminalCode", terminalCode); // 终端编码
        // The request time is stored under the responseTime key, as in the other request events.
        traceData.put("responseTime", String.valueOf(requestTime)); // 发送时间

        // Like applyRedConfirmationToTax, a request event uses empty status strings and success
        // true.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.TERMINAL_QUERY_REQUEST_TO_TAX,
                preInvoice.getSellerGroupId(),
                "", "", true);

        this.sendMonitorLog(monitor);

    }

    /**
     * Response counterpart of terminalQueryToTax. It adds terminalType, and on failure it adds the
     * error code and message.
     */
    @Override
    public void terminalQueryFromTax(InvSellerPreInvoiceEntity preInvoice, String taskId, String terminalCode, String terminalType,
                                     boolean responseStatus, long responseTime, String stateCode, String processMsg, String groupName) {
        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("taskId", Lists.newArrayList(taskId));
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(preInvoice.getBatchNo())));
        indexDataMap.put("bizOrderType", Lists.newArrayList(preInvoice.getSalesbillType()));
        indexDataMap.put("channel", Lists.newArrayList(preInvoice.getChannel()));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.TERMINAL_QUERY_RESPONSE_FROM_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("terminalCode", terminalCode); // 终端编码
        traceData.put("terminalType", terminalType); // 终端类型
        traceData.put("responseTime", String.valueOf(responseTime)); // 响应时间
        // The error keys appear only on failure; a successful reply leaves them out of traceData.
        if (!responseStatus) {
            traceData.put("errorCode", stateCode); // 错误编码
            traceData.put("errorMsg", processMsg); // 错误消息
        }

        // responseStatus decides the success flag of the event.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.TERMINAL_QUERY_RESPONSE_FROM_TAX,
                preInvoice.getSellerGroupId(),
                stateCode, processMsg, responseStatus);

        this.sendMonitorLog(monitor);

    }

    /**
     * Records an invoice issue request sent to tax. The first pre-invoice entity supplies batch,
     * type, channel and seller details, and every pre-invoice id is indexed under pid.
     */
    @Override
    public void invoiceIssueSuccRequest2Tax(MakeOutPreInvoiceDomain preInvoiceDomain, long requestTime, String stateCode, String processMsg, String groupName) {
        // The domain's entity list must be non-empty and non-null, since get(0) is called without
        // a check.
        InvSellerPreInvoiceEntity preInvoice = preInvoiceDomain.getPreInvoiceEntityList().get(0);

        // The pid list converts each id with String.valueOf. For example, ids 101 and 102 become
        // ["101","102"], so one event can be searched by any of them.
        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("pid", Lists.newArrayList(preInvoiceDomain.getPreInvoiceIds().stream().map(String::valueOf).collect(Collectors.toList())));
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(preInvoice.getBatchNo())));
        indexDataMap.put("bizOrderType", Lists.newArrayList(preInvoice.getSalesbillType()));
        indexDataMap.put("channel", Lists.newArrayList(preInvoice.getChannel()));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_REQUEST_TO_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("responseTime", String.valueOf(requestTime)); // 发送时间

        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_REQUEST_TO_TAX,
                preInvoice.getSellerGroupId(),
                stateCode, processMsg, true);

        this.sendMonitorLog(monitor);
    }

    /**
     * Failure variant of invoiceIssueSuccRequest2Tax. It uses the same event type and indexes,
     * always writes the error fields, and sets success to false.
     */
    @Override
    public void invoiceIssueFailRequest2Tax(MakeOutPreInvoiceDomain preInvoiceDomain, long requestTime, String stateCode, String processMsg, String groupName) {
        // As in the success variant, the entity list must hold at least one element.
        InvSellerPreInvoiceEntity preInvoice = preInvoiceDomain.getPreInvoiceEntityList().get(0);
        HashMap<String, String> traceData = Maps.newHashMap();
        Map<String, List<String>> indexDataMap = Maps.newHashMap();

        // 构造索引参数
        indexDataMap.put("pid", Lists.newArrayList(preInvoiceDomain.getPreInvoiceIds().stream().map(String::valueOf).collect(Collectors.toList())));
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(preInvoice.getBatchNo())));
        indexDataMap.put("bizOrderType", Lists.newArrayList(preInvoice.getSalesbillType()));
        indexDataMap.put("channel", Lists.newArrayList(preInvoice.getChannel()));

        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_REQUEST_TO_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("responseTime", String.valueOf(requestTime)); // 发送时间
        // The error fields are unconditional here because this method is only for a failed
        // request.
        traceData.put("errorCode", stateCode); // 错误编码
        traceData.put("errorMsg", processMsg); // 错误消息

        // The only difference from the success variant in the built point is the false success
        // flag.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_REQUEST_TO_TAX,
                preInvoice.getSellerGroupId(),
                stateCode, processMsg, false);

        this.sendMonitorLog(monitor);
    }

    /**
     * Records a successful issue reply from tax, built from the issued invoice rather than a
     * pre-invoice. bizOrderType therefore comes from getBillType.
     */
    @Override
    public void invoiceIssueSuccResponseFromTax(InvSellerInvoiceEntity invoice, long responseTime, String stateCode, String processMsg, String groupName) {
        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(invoice.getBatchNo())));
        indexDataMap.put("bizOrderType", Lists.newArrayList(invoice.getBillType()));
        indexDataMap.put("channel", Lists.newArrayList(invoice.getChannel()));
        // The invoice number and code are joined into one searchable value. For example, number
        // 00012345 and code 044001 become "00012345,044001".
        indexDataMap.put("invoice", Lists.newArrayList(invoice.getInvoiceNo() + "," + invoice.getInvoiceCode()));
        // The single pre-invoice id links this issued invoice back to the pid values indexed by
        // the issue request event.
        indexDataMap.put("pid", Lists.newArrayList(String.valueOf(invoice.getPreInvoiceId())));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_RESPONSE_FROM_TAX.value()); // 发送类型
        traceData.put("bizOrder", invoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", invoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", invoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", invoice.getSellerNo()); // 销方编码
        traceData.put("responseTime", String.valueOf(responseTime)); // 响应时间
        // errorCode and errorMsg are written unconditionally here, carrying whatever stateCode and
        // processMsg the caller passes, while success stays true.
        traceData.put("errorCode", stateCode); // 错误编码
        traceData.put("errorMsg", processMsg); // 错误消息

        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_RESPONSE_FROM_TAX,
                invoice.getSellerGroupId(),
                stateCode, processMsg, true);

        this.sendMonitorLog(monitor);
    }

    /**
     * Failure reply from tax, built from the pre-invoice because no invoice was issued. No pid or
     * invoice index is added.
     */
    @Override
    public void invoiceIssueFailResponseFromTax(InvSellerPreInvoiceEntity preInvoice, long responseTime, String stateCode, String processMsg, String groupName) {
        Map<String, List<String>> indexDataMap = Maps.newHashMap();
        // 构造索引参数
        indexDataMap.put("batchNo", Lists.newArrayList(String.valueOf(preInvoice.getBatchNo())));
        indexDataMap.put("bizOrderType", Lists.newArrayList(preInvoice.getSalesbillType()));
        indexDataMap.put("channel", Lists.newArrayList(preInvoice.getChannel()));

        HashMap<String, String> traceData = Maps.newHashMap();
        // 构造扩展参数
        traceData.put("sendType", BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_RESPONSE_FROM_TAX.value()); // 发送类型
        traceData.put("bizOrder", preInvoice.getSalesbillNo()); // 业务单号
        traceData.put("sellerName", preInvoice.getSellerName()); // 销方名称
        traceData.put("groupName", groupName);
        traceData.put("sellerTaxNo", preInvoice.getSellerTaxNo()); // 税号
        traceData.put("sellerNo", preInvoice.getSellerNo()); // 销方编码
        traceData.put("responseTime", String.valueOf(responseTime)); // 响应时间

        // The failure code and message reach the event only through statusCode and statusMessage,
        // since this method puts no error keys into traceData.
        MonitorPoint monitor = buildMonitorPoint(traceData, indexDataMap,
                BillSplitedIssueMonitorEventEnum.INVOICE_ISSUE_RESPONSE_FROM_TAX,
                preInvoice.getSellerGroupId(),
                stateCode, processMsg, false);

        this.sendMonitorLog(monitor);
    }

    /**
     * 监控日志发送
     *
     * @param monitorPoint 监控点
     */
    private void sendMonitorLog(MonitorPoint monitorPoint) {
        // The point is serialized before the try block, so the send below publishes the same JSON
        // text that the error log prints.
        String data = JsonUtils.toJson(monitorPoint);
        log.info("发送监控日志：{} monitorEnventType {}", JsonUtils.toJson(data), monitorPoint.getEventType());
        try {
            // The event goes to a fixed queue name with an empty header map. Any exception from
            // send is caught and logged, so a broker problem does not surface in the business flow
            // that triggered the event.
            rabbitmqService.send("pre.invoice.issue.log.monitor.queue", data, Maps.newHashMap());
        } catch (Exception e) {
            // The payload is logged together with the exception, so the lost event can still be
            // read from the logs.
            log.error("发送监控日志异常 {}", data, e);
        }
    }

    /**
     * 构建MonitorPoint
     *
     * @param traceData     扩展参数
     * @param indexDataMap  索引参数
     * @param eventEnum     eventType
     * @param sellerGroupId 租户ID
     * @param statusCode    状态码
     * @param statusMessage 状态信息
     * @param isSuccess     是否成功
     * @return MonitorPoint
     */
    private MonitorPoint buildMonitorPoint(final HashMap<String, String> traceData, final Map<String, List<String>> indexDataMap
            , BillSplitedIssueMonitorEventEnum eventEnum, Long sellerGroupId, String statusCode, String statusMessage, boolean isSuccess) {
        // 构造eventType
        MonitorPoint monitor = MonitorPoint.builder()
                .eventType(eventEnum.value())
                // 租户ID
                .tenantId(String.valueOf(sellerGroupId))
                // 索引参数
                .indexData(indexDataMap)
                // 当前时间
                .businessTime(System.currentTimeMillis())
                // 状态码
                .statusCode(statusCode)
                // 状态信息
                .statusMessage(statusMessage)
                // 是否成功
                .success(isSuccess)
                .interval(0L)
                // 扩展参数
                .traceData(traceData)
                .build();
        // businessTime is the moment the point is built, not the request or response time passed
        // in traceData, and interval is always 0. String.valueOf turns a null sellerGroupId into
        // the text "null" as the tenant id.
        return monitor;
    }

    /**
     * The sole constructor, so Spring supplies the RabbitmqService here.
     */
    public PreInvoiceIssueMonitorServiceImpl(final RabbitmqService rabbitmqService) {
        this.rabbitmqService = rabbitmqService;
    }
}

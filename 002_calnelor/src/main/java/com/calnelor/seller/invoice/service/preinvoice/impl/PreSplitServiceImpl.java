/*
 * Validates pre-invoice split requests, records a processing log row for each accepted batch, and
 * passes each accepted request to a split step. That step runs either in the current thread
 * through SplitService or asynchronously through object storage and a RabbitMQ message. split()
 * calls checkSplitRequest, which returns a five-part tuple: accepted batch numbers, failed batch
 * numbers, failure reasons, log rows and surviving requests. Failures are written back to the bill
 * side and cancelled there, and the surviving requests are dispatched. buildSplitRequest converts
 * a client request into a SplitRequest and decides whether it goes async. splitView runs the same
 * checks and conversion for one request, calls the REST split directly and returns
 * UnIssuedPreinvoice objects, saving them only when asked.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.enums.BillMergeType;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.PreInvoiceItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.model.ZeroTaxOption;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;
import com.calnelor.seller.invoice.client.model.open.v2.pre.BusinessAttrs;
import com.calnelor.seller.invoice.client.model.open.v2.pre.DetailExtendedAttrs;
import com.calnelor.seller.invoice.client.model.open.v2.pre.ExtendedAttrs;
import com.calnelor.seller.invoice.client.model.open.v2.pre.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.open.v2.pre.UnIssuedPreinvoice;
import com.calnelor.seller.invoice.constant.enums.AutoApplyRedLetter;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.QdSellerTitleEnum;
import com.calnelor.seller.invoice.constant.enums.RequestSource;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.constant.enums.SplitType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.converters.SplitConverter;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.models.SplitRequestDelay;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreSplitService;
import com.calnelor.seller.invoice.service.preinvoice.SplitService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.ZipUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Tuple5;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PreSplitServiceImpl implements PreSplitService {

    private static final Logger log = LoggerFactory.getLogger(PreSplitServiceImpl.class);

    @Autowired
    private SplitService splitService;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private PreInvoiceOperationDataService preInvoiceOperationDataService;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    @Autowired
    private InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;

    /**
     * When delayFlag is on, split() adds each accepted batch number here with a 360-second delay;
     * this class only adds to the queue.
     */
    @Autowired
    DelayQueue<SplitRequestDelay> delayQueue;

    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;


    /**
     * Async threshold for amountWithoutTax divided by the rule's invoiceLimit; with the default of
     * 5, a bill worth five or more invoice limits goes async.
     */
    @Value("${invoice.async.limit.rate:5}")
    private int limitRate;

    /**
     * Item-count threshold (default 2000) at or above which a bill goes async, but only when the
     * rule has no sales list or a max row count of 0.
     */
    @Value("${invoice.async.items.count:2000}")
    private int asyncMaxItemCount;

    /**
     * When true, split() queues every accepted batch number on delayQueue before dispatching the
     * requests.
     */
    @Value("${invoice.async.delay.flag:false}")
    private boolean delayFlag;

    /**
     * Used only when more than 50 requests survive checking; the whole list then runs as a single
     * task on this executor.
     */
    @Autowired
    Executor splitThreadPool;

    @Autowired
    private SplitConverter splitConverter;

    /**
     * Used by splitView for the direct REST split and for saving its results.
     */
    @Autowired
    SplitCoreServiceImpl splitCoreServiceImpl;


    /**
     * Returns as soon as the requests are dispatched, giving the call's task id. Splitting
     * finishes later on the async path and for lists over 50. When no batch survives checking, it
     * returns a failure whose message is the joined reasons.
     */
    @Override
    public SplitPreInvoiceResponse split(List<SplitPreInvoiceRequest> splitRequestList, UserInfo userInfo) {
        // A fresh id is drawn on every call, and it is replaced only when the first request is
        // COOPERATE and carries its own taskId. Example: a COOPERATE first request with taskId 7
        // makes the whole call report 7.
        Long taskId = idGenerator.nextId();

        if (Objects.nonNull(splitRequestList) && splitRequestList.size() > 0 && Objects.nonNull(splitRequestList.get(0).getTaskId())
                && RequestSource.COOPERATE.getValue().equals(splitRequestList.get(0).getRequestSource())) {
            taskId = splitRequestList.get(0).getTaskId();
        }
        log.info("拆票请求开始taskId: {},开始时间: {}", taskId, System.currentTimeMillis());
        SplitPreInvoiceResponse res = new SplitPreInvoiceResponse();
        // The guard above already tolerates a null list, so the empty check can safely come after
        // it.
        if (CollectionUtils.isEmpty(splitRequestList)) {
            res.setCode(Response.Fail);
            res.setMessage("拆票请求参数为空.");
            return res;
        }

        // The returned collections are mutable HashSet, HashMap and list instances, and the steps
        // below trim them in place.
        Tuple5<Set<Long>, Set<Long>, Map<Long, String>, List<InvSellerSplitRequestLogEntity>, List<SplitPreInvoiceRequest>>
                checkSplitResult = checkSplitRequest(splitRequestList, userInfo, taskId);

        List<InvSellerSplitRequestLogEntity> requestLogEntityList = checkSplitResult._4;
        Set<Long> checkFailedBatchNos = checkSplitResult._2;
        Set<Long> sucessBatchNos = checkSplitResult._1;
        Map<Long, String> failedReasonBatchNoMap = checkSplitResult._3;
        List<SplitPreInvoiceRequest> filteredSplitRequestList = checkSplitResult._5;

        /**
         * @Description 去除拆票校验不通过的
         */
        if (!CollectionUtils.isEmpty(checkFailedBatchNos) && !CollectionUtils.isEmpty(requestLogEntityList)) {
            requestLogEntityList.removeIf(it -> checkFailedBatchNos.contains(it.getBatchNo()));
        }
        if (CollectionUtils.isNotEmpty(requestLogEntityList)) {
            // Earlier rows for the accepted batch numbers are marked DELETE before the new
            // PROCESSING rows are inserted. This runs before failed numbers leave sucessBatchNos,
            // so the older rows of a duplicated number are marked too. The group id is null when
            // there is no user.
            preInvoiceOperationDataService.batchUpdateResult(new ArrayList<>(sucessBatchNos), SplitResult.DELETE.value(), Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null));
            preInvoiceOperationDataService.batchInsertSplitRequest(BatchParameter.wrap(requestLogEntityList));
        }
        /**
         * @Description 拆票校验不通过,回写不通过原因至requestLog表、Bill表,同时调尾段接口
         */
        if (!CollectionUtils.isEmpty(checkFailedBatchNos)) {
            // Each failed batch gets its reason written back, and then the bill side is told to
            // cancel those batches. The failed numbers are then removed from the accepted set and
            // from the request list, so no failed batch is dispatched.
            failReasonWriteBillService(failedReasonBatchNoMap,userInfo);
            billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(checkFailedBatchNos));
            sucessBatchNos.removeAll(checkFailedBatchNos);
            filteredSplitRequestList.removeIf(it -> checkFailedBatchNos.contains(it.getBatchNo()));
            // With nothing left, the response is a failure whose message joins every reason with
            // semicolons; two failed batches give "reasonA;reasonB".
            if (CollectionUtils.isEmpty(sucessBatchNos)) {
                res.setCode(Response.Fail);
                res.setMessage(String.join(";", failedReasonBatchNoMap.values()));
                return res;
            }
        }


        // 延迟队列下发开关
        if (delayFlag) {
            if (sucessBatchNos.size() > 0) {
                // Iterates a copy of the accepted set; each batch gets its own delay entry of 360
                // seconds.
                for (Long batchNo : Lists.newArrayList(sucessBatchNos)) {
                    SplitRequestDelay delay = new SplitRequestDelay(batchNo, 360L, TimeUnit.SECONDS);
                    delayQueue.add(delay);
                }
            }
        }


        // Over 50 requests run one after another in a single pool task, and this method returns at
        // once. 50 or fewer run on a parallel stream, and this method waits for all of them.
        // Example: with 51 requests the method hands them off and returns, while 50 requests block
        // the caller until each one is split or queued.
        if (filteredSplitRequestList.size() > 50) {
            splitThreadPool.execute(() -> filteredSplitRequestList.forEach(this::split));
        } else {
            filteredSplitRequestList.parallelStream().forEach(this::split);
        }
        log.info("拆票请求开始taskId: {},结束时间: {}", taskId, System.currentTimeMillis());
        // The id returned is the call's task id, not the per-request log row ids set during
        // checking.
        return res.ok(taskId);
    }

    /**
     * Builds a PROCESSING log row with a new id and an empty ossKey and token. asyncSplit later
     * fills ossKey on this same row, finding it through the id that checkSplitRequest copies onto
     * the request.
     */
    private InvSellerSplitRequestLogEntity buildSplitRequestLog(SplitPreInvoiceRequest request, UserInfo userInfo, Long taskId) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setId(idGenerator.nextId());
        entity.setResult(SplitResult.PROCESSING.value());
        entity.setOssKey("");
        entity.setMakingReason(request.getMakingReason());
        entity.setRemark("处理中");
        entity.setTerminalCode(request.getTerminalCode());
        entity.setTaskId(taskId);
        entity.setSplitType(request.getSplitType());
        entity.setBatchNo(request.getBatchNo());
        entity.setToken("");
        entity.setTerminalName(request.getTerminalName());
        if (request.getBillInfo() != null) {
            // Origin invoice fields and the seller group are taken from bill info only when it is
            // present; otherwise they stay unset.
            entity.setOriginInvoiceType(request.getBillInfo().getOriginInvoiceType());
            entity.setOriginPaperDrawDate(request.getBillInfo().getOriginPaperDrawDate());
            entity.setSellerGroupId(request.getBillInfo().getSellerGroupId());
        }
        entity.setInvoiceRemark(request.getInvoiceRemark());
        // COOPERATE requests are tagged with a fixed invoice source and carry the bill's system
        // origin type, or null when there is no bill info.
        if (RequestSource.COOPERATE.getValue().equals(request.getRequestSource())) {
            entity.setInvoiceFrom(InvoiceFrom.PHOENIX_MERGE_ANT.value());
            entity.setSystemOrigType(request.getBillInfo() == null ? null : request.getBillInfo().getSystemOrigType());
        }
        // A null flag counts as not applying.
        entity.setAutoApplyRedLetter(Objects.nonNull(request.getAutoApplyRedLetter()) && request.getAutoApplyRedLetter() ? AutoApplyRedLetter.APPLY.getValue() : AutoApplyRedLetter.NOT_APPLY.getValue());

        // Operator precedence is the request's operatorUser, then the user's mobile, then the
        // user's email even if blank, and finally the text 系统 when there is no user at all.
        String operatorUser = request.getOperatorUser();
        if (StringUtils.isNotEmpty(operatorUser)) {
            entity.setOperationUser(operatorUser);
        } else {
            Optional.ofNullable(userInfo).ifPresent(r -> {
                if (StringUtils.isNotEmpty(r.getMobile())) {
                    entity.setOperationUser(r.getMobile());
                } else {
                    entity.setOperationUser(r.getEmail());
                }
            });

            if (userInfo == null) {
                entity.setOperationUser("系统");
            }
        }
        return entity;
    }

    /**
     * Builds the SplitRequest and sends it down one of two paths. Requests without bill info are
     * skipped with a warning, and no result is written here.
     */
    private void split(SplitPreInvoiceRequest splitRequest) {
        boolean async;
        if (splitRequest == null || splitRequest.getBillInfo() == null) {
            log.warn("拆票信息为空");
            return;
        }
        Boolean isUsingSplitService = splitRequest.getIsUsingSplitService();
        if (splitRequest.getSplitRule() == null && isUsingSplitService) {
            log.warn("拆票规则信息为空");
            return;
        }

        // checkSplitRequest normally sets taskId to the log row id; a new id is drawn only when
        // none is present.
        long taskId = null != splitRequest.getTaskId() ? splitRequest.getTaskId() : idGenerator.nextId();
        SplitRequest request = new SplitRequest();
        async = buildSplitRequest(splitRequest, taskId, request);

        // The async path stores the compressed request and sends a message, while the sync path
        // calls SplitService in the current thread.
        if (async) {
            log.info("taskId:{}单据金额较大 进入异步拆票流程", taskId);
            asyncSplit(request);
        } else {
            log.info("taskId:{}单据较小 进入同步拆票", taskId);
            splitService.split(request);
        }
    }

    /**
     * Fills the caller's SplitRequest from the client request and returns whether it should take
     * the async path. The bill, items and rule are copied into the split model first, because both
     * async tests read the copied values.
     */
    private boolean buildSplitRequest(SplitPreInvoiceRequest splitRequest, long taskId, SplitRequest request) {
        boolean async;// 把拆票请求转换
        BillInfo billInfo = copyBillInfo(splitRequest);
        List<BillItem> itemList = copyBillItem(splitRequest);
        // Replaces whatever list the property copy left with the converted model items.
        billInfo.setBillItems(itemList);
        SplitRule splitRule = copySplitRule(splitRequest);
        // With no rule, the device type is an empty string, which convertTaxTypeToSplit maps to
        // its default.
        String splitTaxType = null != splitRequest.getSplitRule() ? StringUtils.defaultString(splitRequest.getSplitRule().getTaxDeviceType()) : "";
        String taxDeviceType = convertTaxTypeToSplit(splitTaxType);

        // 按金额倍数和明细数量判断是否走异步拆票
        async = false;
        if (null != splitRule && Objects.nonNull(splitRule.getInvoiceLimit()) && splitRule.getInvoiceLimit().signum() != 0
                && Objects.nonNull(billInfo.getAmountWithoutTax())) {
            // Divides at two decimals with HALF_UP and then truncates to int. 52000/10000 = 5.20
            // gives 5, and 49999/10000 = 4.9999 rounds to 5.00 and gives 5, so both go async at
            // the default limitRate of 5. 40000/10000 gives 4 and stays sync. A zero or missing
            // limit, or a missing amount, skips this test.
            int rate = billInfo.getAmountWithoutTax().divide(splitRule.getInvoiceLimit(), 2, RoundingMode.HALF_UP).intValue();
            async = rate >= limitRate;
        }
        // A large item list forces async only with no sales list or a max row count of 0.
        // copySplitRule turns a missing max row into 0, so an unset value qualifies. Example: 2500
        // items with max row 0 go async even when the amount test is false.
        if (itemList.size() >= asyncMaxItemCount && null != splitRule) {
            if (SalesListFlag.NONE.value().equals(splitRule.getSaleListOption()) ||
                    Integer.valueOf(0).equals(splitRule.getInvoiceItemMaxRow())) {
                async = true;
            }
        }
        String terminalCode = splitRequest.getTerminalCode();

        request.setBillInfo(billInfo);
        request.setBillMergeType(splitRequest.getMergeType());
        request.setSplitRule(splitRule);
        request.setSplitType(splitRequest.getSplitType());
        // 此处是拆解结果的主键ID
        request.setTaskId(taskId);
        request.setBatchNo(splitRequest.getBatchNo());
        request.setTerminalCode(terminalCode);
        request.setTerminalName(splitRequest.getTerminalName());
        request.setOriginPaperrawDate(splitRequest.getBillInfo().getOriginPaperDrawDate());
        request.setOriginInvoiceType(splitRequest.getBillInfo().getOriginInvoiceType());
        request.setTaxDeviceType(taxDeviceType);
        request.setRequestSource(splitRequest.getRequestSource());
        request.setTaxInvoiceSource(splitRequest.getBillInfo().getTaxInvoiceSource());
        // 拓展参数传递参数
        request.setIsUsingSplitService(splitRequest.getIsUsingSplitService());
        log.debug("调用中台拆票请求:{}", JsonUtils.writeObjectToJson(request));
        Boolean isUsingSplitService = splitRequest.getIsUsingSplitService();
        // Only an explicit FALSE forces the sync path; null leaves the earlier decision as it is.
        if (Boolean.FALSE.equals(isUsingSplitService)) {
            async = false;
        }
        return async;
    }

    /**
     * Single-request preview split that always runs in the calling thread, whatever
     * buildSplitRequest decides.
     */
    @Override
    public Response<List<UnIssuedPreinvoice>> splitView(SplitPreInvoiceRequest splitRequest, UserInfo userInfo) {
        // Read before checking, so it keeps the caller's id even though checking may overwrite the
        // request's taskId with a new log row id.
        long taskId = splitRequest.getTaskId();
        List<SplitPreInvoiceRequest> requests = Lists.newArrayList();
        requests.add(splitRequest);
        Tuple5<Set<Long>, Set<Long>, Map<Long, String>, List<InvSellerSplitRequestLogEntity>, List<SplitPreInvoiceRequest>>
                checkSplitResult = checkSplitRequest(requests, userInfo, taskId);
        Map<Long, String> failedReasonBatchNoMap = checkSplitResult._3;
        // The log rows and sets built by checking are discarded here, and only a failure reason
        // matters. With a single request there is at most one reason, and it becomes the failure
        // message.
        if ((failedReasonBatchNoMap != null && !failedReasonBatchNoMap.isEmpty())) {
            for (Map.Entry<Long, String> entry : failedReasonBatchNoMap.entrySet()) {
                return Response.failed(entry.getValue());
            }
        }

        SplitRequest request = new SplitRequest();
        // The async decision is ignored; only the filled request is used.
        buildSplitRequest(splitRequest, taskId, request);
        Long tenantId = Optional.ofNullable(splitRequest.getBillInfo()).map(com.calnelor.seller.invoice.client.model.BillInfo::getSellerGroupId).orElse(200L);
        // The split endpoint is chosen from the converted device type and the seller's tenant,
        // which falls back to a fixed default id when there is no bill info.
        String splitUrl = splitService.getSplitUrl(request.getTaxDeviceType(), tenantId);

        try {
            List<SplitPreInvoiceInfo> splitPreInvoiceInfos = splitCoreServiceImpl.splitByRest(request, splitUrl);
            List<UnIssuedPreinvoice> list = Lists.newArrayList();

            //数据落库
            if (splitRequest.getSaveDbFlag() != null && splitRequest.getSaveDbFlag()) {
                com.calnelor.seller.invoice.client.model.BillInfo billInfo = splitRequest.getBillInfo();
                InvSellerSplitRequestLogEntity splitRequestLog = new InvSellerSplitRequestLogEntity();
                splitRequestLog.setMergeType(BillMergeType.NONE.value());
                splitRequestLog.setBatchNo(splitRequest.getBatchNo());
                splitRequestLog.setOriginPaperDrawDate(billInfo.getOriginPaperDrawDate());
                splitRequestLog.setOriginInvoiceType(billInfo.getOriginInvoiceType());
                splitRequestLog.setOperationUser(splitRequest.getOperatorUser());
                splitRequestLog.setMakingReason(splitRequest.getMakingReason());
                splitRequestLog.setSplitType(splitRequest.getSplitType());
                splitCoreServiceImpl.saveSplitPreInvoice(splitPreInvoiceInfos, splitRequestLog);
                list = convertToUnIssuedPreinvoiceList(splitPreInvoiceInfos);
            } else {
                list = convertToUnIssuedPreinvoiceList(splitPreInvoiceInfos);
            }
            return Response.ok("拆票成功", list);
        } catch (Exception e) {
            log.error("预制发票同步拆票异常", e);
            return Response.failed(e.getMessage());
        }
    }

    /**
     * Checks run in order, and the first one that fails decides the reason: duplicate batch,
     * unknown split type, missing rule or rule id, all-electric seller info, then tax-control
     * seller info. Requests with a null batch number are dropped silently, with no reason
     * recorded. The stream is sequential, which the shared sets and map mutated inside the lambda
     * rely on.
     */
    private Tuple5<Set<Long>, Set<Long>, Map<Long, String>, List<InvSellerSplitRequestLogEntity>, List<SplitPreInvoiceRequest>>  checkSplitRequest(List<SplitPreInvoiceRequest> splitRequestList, UserInfo userInfo, Long taskId) {
        List<InvSellerSplitRequestLogEntity> requestLogEntityList = Lists.newArrayList();
        Set<Long> set = new HashSet();
        Set<Long> checkFailedBatchNos = new HashSet();
        Set<Long> sucessBatchNos = new HashSet<>();
        Map<Long, String> failedReasonBatchNoMap = new HashMap<>();
        // saveDbFlag comes from the first request only and counts as true when null. When it is
        // false, no log rows are built, no batch is marked accepted and the taskIds are left as
        // sent.
        Boolean saveDbFlag = (splitRequestList.get(0).getSaveDbFlag() == null) ? true : splitRequestList.get(0).getSaveDbFlag();
        List<SplitPreInvoiceRequest> filteredSplitRequestList = splitRequestList.stream().filter(request -> {
            // Here a null isUsingSplitService counts as true, as in buildSplitRequest. split() reads
            // the raw value instead.
            Boolean isUsingSplitService = (null == request.getIsUsingSplitService()) || request.getIsUsingSplitService();
            if (request.getBatchNo() == null) {
                return false;
            }
            // set holds batch numbers already accepted. A later request with the same number is
            // rejected and the number is recorded as failed. In split() that also removes the
            // accepted request's log row, its number from the success set and the request itself.
            if (set.contains(request.getBatchNo())) {
                log.error("批次号" + request.getBatchNo() + "不能分批组装。");
                checkFailedBatchNos.add(request.getBatchNo());
                failedReasonBatchNoMap.put(request.getBatchNo(), "批次号" + request.getBatchNo() + "不能分批组装。");
                return false;
            }
            if (!ValueEnum.getEnumByValue(SplitType.class, request.getSplitType()).isPresent()) {
                log.error("batchNo:{}拆票类型错误,所传类型:{}", request.getBatchNo(), request.getSplitType());
                checkFailedBatchNos.add(request.getBatchNo());
                failedReasonBatchNoMap.put(request.getBatchNo(), "批次号" + request.getBatchNo() + "拆票类型错误,所传类型:" + request.getSplitType());
                return false;
            }
            // The rule checks apply only when the split service is in use.
            if (isUsingSplitService && (request.getSplitRule() == null || request.getSplitRule().getRuleId() == null)) {
                log.error("batchNo:{}拆票规则为空", request.getBatchNo());
                checkFailedBatchNos.add(request.getBatchNo());
                failedReasonBatchNoMap.put(request.getBatchNo(), "批次号" + request.getBatchNo() + "拆票规则为空");
                return false;
            }

            // 全电销方抬头 为“单据抬头”  销方地址、电话、银行名称、银行账号 不能为空
            if (isUsingSplitService && Objects.nonNull(request.getBillInfo()) && StringUtils.isNotBlank(request.getSplitRule().getTaxInvoiceSource()) &&
                    TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(request.getSplitRule().getTaxInvoiceSource()) && sellerTitleIsNull(request)) {
                log.error("batchNo:{}拆票失败，“全电销方抬头”配置为”单据抬头”时，销方抬头信息不可为空", request.getBatchNo());
                checkFailedBatchNos.add(request.getBatchNo());
                failedReasonBatchNoMap.put(request.getBatchNo(), "当前配置为使用单据中销方信息但单据中销方地址、电话、银行名称、银行账号部分或全部为空，请补全后再发起开票。");
                return false;
            }

            // 所选拆票规则的票种=空或=税控票时 销方地址、电话、银行名称、银行账号 不能为空
            if (isUsingSplitService && Objects.nonNull(request.getBillInfo()) &&
                    (StringUtils.isBlank(request.getSplitRule().getTaxInvoiceSource()) || (TaxInvoiceSource.TAX_CONTROL.getValue().equals(request.getSplitRule().getTaxInvoiceSource()))) &&
                    (StringUtils.isBlank(request.getBillInfo().getSellerAddress()) || StringUtils.isBlank(request.getBillInfo().getSellerTel()) ||
                            StringUtils.isBlank(request.getBillInfo().getSellerBankName()) || StringUtils.isBlank(request.getBillInfo().getSellerBankAccount()))) {
                log.error("batchNo:{}拆票失败，税控票销方抬头信息不可为空", request.getBatchNo());
                checkFailedBatchNos.add(request.getBatchNo());
                failedReasonBatchNoMap.put(request.getBatchNo(), "批次号" + request.getBatchNo() + "，税控票销方抬头信息不可为空");
                return false;
            }

            log.info("batchNo {} userInfo {} ", request.getBatchNo(), io.geewit.web.utils.JsonUtils.toJson(userInfo));

            // A number joins the set only after passing every check. If its first request fails, a
            // later request with the same number is checked on its own merits, but split() still
            // drops it because the number is already in the failed set.
            set.add(request.getBatchNo());
            if (saveDbFlag) {
                InvSellerSplitRequestLogEntity requestLog = buildSplitRequestLog(request, userInfo, taskId);
                requestLogEntityList.add(requestLog);
                // The request now carries its log row id as taskId, and split() and asyncSplit use
                // it to reach this row.
                request.setTaskId(requestLog.getId());
                sucessBatchNos.add(request.getBatchNo());
            }
            return true;
        }).collect(Collectors.toList());
        return new Tuple5<Set<Long>, Set<Long>, Map<Long, String>, List<InvSellerSplitRequestLogEntity>, List<SplitPreInvoiceRequest>>(sucessBatchNos, checkFailedBatchNos, failedReasonBatchNoMap, requestLogEntityList, filteredSplitRequestList);
    }


    /**
     * Maps each split result and its items to the outward preview shape. Id fields are fixed at
     * "0", status is fixed at "5", and the create and update times are the current time.
     */
    private List<UnIssuedPreinvoice> convertToUnIssuedPreinvoiceList(List<SplitPreInvoiceInfo> splitPreInvoiceInfos) {
        List<UnIssuedPreinvoice> resultList = Lists.newArrayList();
        splitPreInvoiceInfos.forEach(splitPreInvoiceInfo -> {
            UnIssuedPreinvoice unIssuedPreinvoice = new UnIssuedPreinvoice();
            PreInvoiceMain preInvoiceMain = splitPreInvoiceInfo.getPreInvoiceMain();
            unIssuedPreinvoice.setBizOrderNo(preInvoiceMain.getOrderNo());
            unIssuedPreinvoice.setPreInvoiceId("0");
            unIssuedPreinvoice.setPreInvoiceBatchNo(String.valueOf(preInvoiceMain.getBatchNo()));
            unIssuedPreinvoice.setInvoiceType(preInvoiceMain.getInvoiceType());
            unIssuedPreinvoice.setPricingMethod("0");
            unIssuedPreinvoice.setSellerNo(preInvoiceMain.getSellerNo());
            unIssuedPreinvoice.setSellerName(preInvoiceMain.getSellerName());
            unIssuedPreinvoice.setSellerTaxNo(preInvoiceMain.getSellerTaxNo());
            unIssuedPreinvoice.setSellerId(String.valueOf(preInvoiceMain.getSellerId()));
            unIssuedPreinvoice.setSellerGroupId(String.valueOf(preInvoiceMain.getSellerGroupId()));
            unIssuedPreinvoice.setSellerTel(preInvoiceMain.getSellerTel());
            unIssuedPreinvoice.setSellerAddress(preInvoiceMain.getSellerAddress());
            unIssuedPreinvoice.setSellerBankName(preInvoiceMain.getSellerBankName());
            unIssuedPreinvoice.setSellerBankAccount(preInvoiceMain.getSellerBankAccount());

            unIssuedPreinvoice.setBuyerNo(preInvoiceMain.getPurchaserNo());
            unIssuedPreinvoice.setBuyerName(preInvoiceMain.getPurchaserName());
            unIssuedPreinvoice.setBuyerTaxNo(preInvoiceMain.getPurchaserTaxNo());
            unIssuedPreinvoice.setBuyerId(String.valueOf(preInvoiceMain.getPurchaserId()));
            unIssuedPreinvoice.setBuyerGroupId(String.valueOf(preInvoiceMain.getPurchaserGroupId()));
            unIssuedPreinvoice.setBuyerTel(preInvoiceMain.getPurchaserTel());
            unIssuedPreinvoice.setBuyerAddress(preInvoiceMain.getPurchaserAddress());
            unIssuedPreinvoice.setBuyerBankName(preInvoiceMain.getPurchaserBankName());
            unIssuedPreinvoice.setBuyerBankAccount(preInvoiceMain.getPurchaserBankAccount());

            // Amounts become strings through String.valueOf, so if a getter returns null the field
            // holds the text "null".
            unIssuedPreinvoice.setAmountWithTax(String.valueOf(preInvoiceMain.getAmountWithTax()));
            unIssuedPreinvoice.setAmountWithoutTax(String.valueOf(preInvoiceMain.getAmountWithoutTax()));
            unIssuedPreinvoice.setTaxAmount(String.valueOf(preInvoiceMain.getTaxAmount()));

            unIssuedPreinvoice.setReviewer(preInvoiceMain.getCheckerName());
            unIssuedPreinvoice.setPayee(preInvoiceMain.getCashierName());
            unIssuedPreinvoice.setIssuer(preInvoiceMain.getInvoicerName());
            unIssuedPreinvoice.setRemark(preInvoiceMain.getRemark());

            unIssuedPreinvoice.setOriginInvoiceNo(preInvoiceMain.getOriginInvoiceNo());
            unIssuedPreinvoice.setOriginInvoiceCode(preInvoiceMain.getOriginInvoiceCode());
            unIssuedPreinvoice.setOriginDateIssued(preInvoiceMain.getPaperDrawDate());
            preInvoiceMain.getExtInfo();
            // originInvoiceType, saleListFileFlag and printContentFlag are always sent empty here.
            unIssuedPreinvoice.setOriginInvoiceType("");

            unIssuedPreinvoice.setRedLetterNumber(preInvoiceMain.getRedNotificationNo());
            unIssuedPreinvoice.setSaleListFileFlag("");
            unIssuedPreinvoice.setPrintContentFlag("");
            BusinessAttrs businessAttrs = new BusinessAttrs();

            businessAttrs.setReceiverEmail(preInvoiceMain.getReceiveUserEmail());
            businessAttrs.setReceiverTel(preInvoiceMain.getReceiveUserTel());
            businessAttrs.setCustomerNo(preInvoiceMain.getCustomerNo());
            unIssuedPreinvoice.setBusinessAttrs(businessAttrs);
            ExtendedAttrs extendedAttrs = new ExtendedAttrs();
            // Copies every property whose name and type match from the main record into the
            // extended attributes.
            BeanUtils.copyProperties(preInvoiceMain, extendedAttrs);
            unIssuedPreinvoice.setExtendedAttrs(extendedAttrs);
            unIssuedPreinvoice.setStatus("5");
            unIssuedPreinvoice.setCreateTIme(DateUtil.toDateStr16(new Date()));
            unIssuedPreinvoice.setUpdateTime(DateUtil.toDateStr16(new Date()));
            unIssuedPreinvoice.setCreateUser("0");
            unIssuedPreinvoice.setUpdateUser("0");
            unIssuedPreinvoice.setTaxInvoiceSource(preInvoiceMain.getTaxInvoiceSource());
            unIssuedPreinvoice.setInvoiceKind(preInvoiceMain.getInvoiceType());


            List<PreInvoiceItem> preInvoiceItems = splitPreInvoiceInfo.getPreInvoiceItems();
            List<PreInvoiceDetail> detailList = Lists.newArrayList();
            // preInvoiceItems must be non-null. Each item becomes one detail tagged with the main
            // record's batch number.
            for (PreInvoiceItem item : preInvoiceItems) {
                PreInvoiceDetail detail = new PreInvoiceDetail();
                detail.setPreInvoiceId("0");
                detail.setPreInvoiceDetailId("0");
                detail.setItemCode(item.getCargoCode());
                detail.setItemName(item.getCargoName());
                detail.setSpecifications(item.getItemSpec());
                detail.setUnit(item.getQuantityUnit());
                detail.setQuantity(String.valueOf(item.getQuantity()));
                detail.setUnitPrice(String.valueOf(item.getUnitPrice()));
                detail.setTaxRate(String.valueOf(item.getTaxRate()));
                detail.setAmountWithTax(String.valueOf(item.getAmountWithTax()));
                detail.setAmountWithoutTax(String.valueOf(item.getAmountWithoutTax()));
                detail.setTaxAmount(String.valueOf(item.getTaxAmount()));
                detail.setDeduction(String.valueOf(item.getDeduction()));
                detail.setDiscountAmountWithoutTax(String.valueOf(item.getDiscountWithoutTax()));
                detail.setDiscountTaxAmount(String.valueOf(item.getDiscountTax()));
                detail.setDiscountAmountWithTax(String.valueOf(item.getDiscountWithTax()));
                detail.setGoodsTaxNoVersion(item.getGoodsNoVer());
                detail.setGoodsTaxNo(item.getGoodsTaxNo());
                detail.setPreInvoiceBatchNo(String.valueOf(preInvoiceMain.getBatchNo()));
                detail.setTaxPre(item.getTaxPre());
                detail.setTaxPreCon(item.getTaxPreCon());
                detail.setZeroTax(item.getZeroTax());
                detail.setCreateTIme(DateUtil.toDateStr16(new Date()));
                detail.setUpdateTime(DateUtil.toDateStr16(new Date()));
                detail.setRemark("");
                DetailExtendedAttrs detailExtendedAttrs = new DetailExtendedAttrs();
                // Item properties with matching names also go into the detail's extended
                // attributes.
                BeanUtils.copyProperties(item, detailExtendedAttrs);
                detail.setDetailExtendedAttrs(detailExtendedAttrs);
                detailList.add(detail);
            }
            unIssuedPreinvoice.setDetails(detailList);
            resultList.add(unIssuedPreinvoice);
        });
        return resultList;
    }


    /**
     * Converts the client rule into the split model by a JSON round trip, so fields carry over by
     * matching JSON names. The lines after the round trip fill in defaults and the fields whose
     * names differ. Returns null when the request has no rule.
     */
    private SplitRule copySplitRule(SplitPreInvoiceRequest splitRequest) {
        if (null == splitRequest.getSplitRule()) {
            return null;
        }
        SplitRule splitRule = JsonUtils.writeJsonToObject(
                JsonUtils.writeObjectToJson(splitRequest.getSplitRule()),
                SplitRule.class);
        // A missing max row becomes 0, which buildSplitRequest counts toward async for large item
        // lists.
        if (splitRule.getInvoiceItemMaxRow() == null) {
            splitRule.setInvoiceItemMaxRow(0);
        }

        if (splitRule.getZeroTaxOption() == null) {
            splitRule.setZeroTaxOption(ZeroTaxOption.NOT_PROCESS);
        }
        if (splitRequest.getSplitRule().getTaxAmountAllowMax() != null) {
            splitRule.setInvoiceMaxErrorAmount(splitRequest.getSplitRule().getTaxAmountAllowMax());
        }
        splitRule.setMergeBySplitFiled(splitRequest.getSplitRule().isMergeBySplitField());

        // 折扣率百分比转小数
        BigDecimal discountRateLimit = null == splitRequest.getSplitRule().getDiscountRateLimit() ? null : splitRequest.getSplitRule().getDiscountRateLimit().divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        log.info("折扣率限阈值 {} {}", splitRequest.getSplitRule().getDiscountRateLimit(), discountRateLimit);
        if (null != discountRateLimit && discountRateLimit.compareTo(BigDecimal.ONE) == 0) {
            discountRateLimit = null;
        }

        splitRule.setDiscountLimit(discountRateLimit);
        splitRule.setRemarkDuplicateFlag(splitRequest.getSplitRule().isRemarkDuplicateFlag());
        splitRule.setRemarkWrapsFlag(splitRequest.getSplitRule().isRemarkWrapsFlag());
        // 设置是否反算金额
        splitRule.setForceBackCalculateTaxAmount(Boolean.FALSE);
        if (Objects.nonNull(splitRequest.getSplitRule()) && StringUtils.isNotBlank(splitRequest.getSplitRule().getTaxInvoiceSource()) &&
                TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(splitRequest.getSplitRule().getTaxInvoiceSource())) {
            // 获取当前售方下的配置
            ConfigRequestModel configRequestModel = new ConfigRequestModel();
            org.springframework.beans.BeanUtils.copyProperties(splitRequest.getBillInfo(), configRequestModel);
            // The config is looked up with properties copied from the bill info into a request
            // model.
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
            if (Objects.nonNull(sysConfigExtBean) && Objects.nonNull(sysConfigExtBean.getQdForceBackCalculateTaxAmount()) &&
                    sysConfigExtBean.getQdForceBackCalculateTaxAmount()) {
                splitRule.setForceBackCalculateTaxAmount(sysConfigExtBean.getQdForceBackCalculateTaxAmount());
            }
        }
        return splitRule;
    }

    /**
     * @Description 税控设备类型转换为拆票服务类型, 0,1,5 及其他为默认
     */
    private String convertTaxTypeToSplit(String taxType) {
        String splitTaxType;
        // Callers must pass a non-null string, because switching on null throws; buildSplitRequest
        // ensures this with defaultString. Example: "2" gives "1", "4" gives "8", and "" or "7"
        // gives "3".
        switch (taxType) {
            case "2":
                splitTaxType = "1";
                break;
            case "3":
            case "4":
                splitTaxType = "8";
                break;
            case "0":
            case "1":
            case "5":
            default:
                splitTaxType = "3";
                break;
        }

        return splitTaxType;
    }

    /**
     * Copies the matching properties, then the two fields whose names differ: redNotification into
     * redNotificationNo and salesbillNo into orderNo. The request's bill info must be non-null.
     */
    private BillInfo copyBillInfo(SplitPreInvoiceRequest splitRequest) {
        BillInfo billInfo = new BillInfo();
        BeanUtils.copyProperties(splitRequest.getBillInfo(), billInfo);
        billInfo.setRedNotificationNo(splitRequest.getBillInfo().getRedNotification());
        billInfo.setOrderNo(splitRequest.getBillInfo().getSalesbillNo());
        return billInfo;
    }

    /**
     * Converts the items one by one through SplitConverter, keeping their order.
     */
    private List<BillItem> copyBillItem(SplitPreInvoiceRequest splitRequest) {
        return splitRequest.getBillInfo().getBillItems().stream().map(splitConverter::convert).collect(Collectors.toList());

    }

    /**
     * Compresses the whole request, uploads it, and records the storage key on the log row whose
     * id is the request's taskId. It then sends a message with the key and a map holding the task
     * id. The row is updated before sending, so the key is stored by the time the message goes
     * out. The selective update touches only non-null fields, which here means ossKey.
     */
    private void asyncSplit(SplitRequest request) {
        byte[] data = ZipUtil.compress(request);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        String key = ossUtil.uploadFileByInputStreamInternal(null, bis, Module.SELLER, false);

        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setId(request.getTaskId());
        entity.setOssKey(key);
        preInvoiceOperationDataService.updateByPrimaryKeySelective(entity);

        Map<String, Object> map = Maps.newHashMap();
        map.put("taskId", request.getTaskId());
        // 往rabbitMq推消息
        rabbitmqService.send("phoenix.seller.async.split", key, map);
    }

    /**
     * Returns true only when the seller's config exists, its seller-title setting is the
     * bill-title value and at least one of the four seller fields is blank. A missing config or
     * setting gives false.
     */
    private Boolean sellerTitleIsNull(SplitPreInvoiceRequest request) {
        ConfigRequestModel configRequestModel = new ConfigRequestModel();
        org.springframework.beans.BeanUtils.copyProperties(request.getBillInfo(), configRequestModel);
        SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
        if ((Objects.nonNull(sysConfigExtBean) && Objects.nonNull(sysConfigExtBean.getQdSellerTitle())) && (QdSellerTitleEnum.BILL_TITLE.getValue().equals(sysConfigExtBean.getQdSellerTitle())) &&
                (StringUtils.isBlank(request.getBillInfo().getSellerAddress()) || StringUtils.isBlank(request.getBillInfo().getSellerTel()) ||
                        StringUtils.isBlank(request.getBillInfo().getSellerBankName()) || StringUtils.isBlank(request.getBillInfo().getSellerBankAccount()))) {
            return true;
        }

        return false;
    }

    /**
     * Writes each failure back with one call per batch. A null map does nothing, null batch
     * numbers are skipped, and a blank reason is replaced with a fixed network-error text. The
     * group id is the user's, or null when there is no user.
     */
    private void failReasonWriteBillService(Map<Long, String> failedReasonBatchNoMap, UserInfo userInfo) {
        if (Objects.isNull(failedReasonBatchNoMap)) {
            return;
        }
        failedReasonBatchNoMap.forEach((batchNo, failedReason)->{
            if (Objects.nonNull(batchNo)) {
                failedReason = StringUtils.isBlank(failedReason) ? "网络异常" : failedReason;
                invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(), Lists.newArrayList(), Lists.newArrayList(batchNo), Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null), "splitException", failedReason);
            }
        });
    }


}

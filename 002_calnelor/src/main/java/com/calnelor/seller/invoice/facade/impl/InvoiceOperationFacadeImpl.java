/*
 * Runs seller invoice abandon (void) and reverse (red-flush) operations, and passes manual invoice
 * saves and updates through to ManualInvoiceService. For a batch, batchAbandonAndReverseCheck
 * first splits the invoices of the chosen batches into an abandon list and a reverse list.
 * batchAbandonAndReverse or batchReverse then starts the work under one generated task id.
 * queryAsyncResult and queryBatchAbandonAndReverseResult read progress back from the operation
 * rows and make-out request rows stored under that id. Reversal runs group by group through
 * batchReverseInvoice, which holds a Redisson lock per invoice id while it validates, sets the
 * release type and hands off to the red-flush services. Errors raised inside each abandon or
 * reverse call are caught and stored as failed rows and a failed handle status, which
 * queryBatchNoRelatedInvoiceList and buildAbandonReverseRetryParam read to build a retry.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonAndReverseResult;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseCheckRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseReply;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseRequest;
import com.calnelor.seller.invoice.client.model.BatchReverseRequest;
import com.calnelor.seller.invoice.client.model.Conditions;
import com.calnelor.seller.invoice.client.model.InvSellerRedNotificationLogDto;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceReverseRetryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.client.model.RedNoCompareInfo;
import com.calnelor.seller.invoice.client.model.RedflushInvoiceCheckResult;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ReverseData;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ApplyVoidEnumData;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvocationFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.RedissonHelper;
import com.calnelor.seller.invoice.helper.TaxwareRetryHelper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceRedFlushAdapter;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.models.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.fiber.FiberRemodelSellerAuditService;
import com.calnelor.seller.invoice.service.invoice.ManualInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.locks.Lock;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.redisson.api.RLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring builds this bean through its single constructor, so every collaborator below is final and
 * set exactly once.
 */
@Service
public class InvoiceOperationFacadeImpl implements InvoiceOperationFacade {

    private static final Logger log = LoggerFactory.getLogger(InvoiceOperationFacadeImpl.class);

    private final InvoiceQueryFacade invoiceQueryFacade;

    private final AbandonInvoiceCheckService abandonInvoiceCheckService;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    /**
     * Source of the current user. Its group id scopes most invoice queries here, and its name and
     * ids are stamped on every operation row written.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final SellerInvoiceCheckService sellerInvoiceCheckService;

    private final InvoiceMapper invoiceMapper;

    private final AbandonInvoiceService abandonInvoiceService;

    /**
     * Supplies both the shared task ids returned to callers and the primary key of every operation
     * and make-out request row inserted here.
     */
    private final IDGenerator idGenerator;

    /**
     * Provides the per-invoice locks that batchReverseInvoice takes on keys of the form
     * reverseInvoice:<id>.
     */
    private final RedissonHelper redissonHelper;

    /**
     * Supplies the lock wait and lease times for reversal and the switch that turns on the extra
     * pre-deal check before a red flush.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

    private final FiberRemodelSellerAuditService fiberRemodelSellerAuditService;

    private final InvoiceRedFlushAdapter invoiceRedFlushAdapter;

    private final SellerInvoiceService sellerInvoiceService;

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final OperationLogManager operationLogManager;

    private final ManualInvoiceService manualInvoiceService;

    private final CooperationHelper cooperationHelper;

    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;

    private final SellerPreInvoiceService sellerPreInvoiceService;

    public InvoiceOperationFacadeImpl(InvoiceQueryFacade invoiceQueryFacade, AbandonInvoiceCheckService abandonInvoiceCheckService, SellerInvoiceOperationDataService sellerInvoiceOperationDataService, PreInvoiceRelationDataService preInvoiceRelationDataService, UserInfoHolder<UserInfo> userInfoHolder, SellerInvoiceDataService sellerInvoiceDataService, SellerInvoiceCheckService sellerInvoiceCheckService, InvoiceMapper invoiceMapper, AbandonInvoiceService abandonInvoiceService, IDGenerator idGenerator, RedissonHelper redissonHelper, SellerInvoiceProperties sellerInvoiceProperties, InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter, FiberRemodelSellerAuditService fiberRemodelSellerAuditService, InvoiceRedFlushAdapter invoiceRedFlushAdapter, SellerInvoiceService sellerInvoiceService, InvoiceOprationLogsAdapter invoiceOprationLogsAdapter, PreInvoiceOperationDataService preInvoiceOperationDataService, OperationLogManager operationLogManager, ManualInvoiceService manualInvoiceService, CooperationHelper cooperationHelper, SellerPreInvoiceCheckService sellerPreInvoiceCheckService, SellerPreInvoiceService sellerPreInvoiceService) {
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.abandonInvoiceCheckService = abandonInvoiceCheckService;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerInvoiceCheckService = sellerInvoiceCheckService;
        this.invoiceMapper = invoiceMapper;
        this.abandonInvoiceService = abandonInvoiceService;
        this.idGenerator = idGenerator;
        this.redissonHelper = redissonHelper;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invoiceBillsAndDetailsAdapter = invoiceBillsAndDetailsAdapter;
        this.fiberRemodelSellerAuditService = fiberRemodelSellerAuditService;
        this.invoiceRedFlushAdapter = invoiceRedFlushAdapter;
        this.sellerInvoiceService = sellerInvoiceService;
        this.invoiceOprationLogsAdapter = invoiceOprationLogsAdapter;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.operationLogManager = operationLogManager;
        this.manualInvoiceService = manualInvoiceService;
        this.cooperationHelper = cooperationHelper;
        this.sellerPreInvoiceCheckService = sellerPreInvoiceCheckService;
        this.sellerPreInvoiceService = sellerPreInvoiceService;
    }

    /**
     * Resolves the invoice id list, either from explicit includes or by re-running the list query
     * for select-all, and hands it to the abandon check service. The third argument is true here,
     * while batchAbandonAndReverseCheck passes false for the same check.
     */
    @Override
    public AbandonInvoiceCheckResponse checkBeforeAbandonInvoice(AbandonInvoiceCheckRequest request, UserInfo userInfo) {
        log.info("作废校验请求 checkBeforeAbandonInvoice :{}", JsonUtils.toJson(request));
        final List<Long> invoiceIdList;
        // In select-all mode the ids are not sent by the client. The same filter the list page
        // used is rebuilt from the request's conditions, and a role given on the request takes
        // precedence over the one inside the conditions.
        if (request.getIsAllSelected()) {
            final Conditions conditions = request.getConditions();
            final SellerInvoiceQueryByConditionRequest queryRequest = new SellerInvoiceQueryByConditionRequest();
            queryRequest.setGroups(conditions.getGroups());
            queryRequest.setStatus(conditions.getStatus());
            queryRequest
                .setUserRole(Optional.ofNullable(request.getUserRole()).orElse(conditions.getUserRole()));
            queryRequest.setSort(conditions.getSort());
            queryRequest.setPageNo(1);
            // Only one page is read, sized one row past MAX_ABANDON_COUNT. When more invoices
            // match, the list handed on is longer than that limit instead of being silently capped
            // at it.
            queryRequest.setPageSize(InvoiceConstants.MAX_ABANDON_COUNT.intValue() + 1);

            // Only the id field is fetched. Each search hit's id is converted from its source map
            // through a string to Long. If the query yields no result, the Either falls back to an
            // empty mutable list, so removeAll below still works.
            invoiceIdList = invoiceQueryFacade.getSellerInvoiceByCondition(queryRequest,
                    (tempRequest, filterOrg) -> invoiceQueryFacade.queryInvoiceFieldsByCondition(tempRequest, filterOrg,
                            Lists.newArrayList("id"),
                            hit -> Long.valueOf(String.valueOf(hit.getSourceAsMap().get("id"))), BaseEntity::getId),
                    "checkBeforeAbandonInvoice").map(Tuple2::_2).getOrElse(Lists.newArrayList());
            // Excludes are ids the user unticked after choosing select-all. Removing them after
            // the fetch means a large exclude list also shortens the page that was read.
            if (!CollectionUtils.isEmpty(request.getExcludes())) {
                invoiceIdList.removeAll(request.getExcludes());
            }
        } else {
            invoiceIdList = request.getIncludes();
        }
        return abandonInvoiceCheckService.checkBeforeAbandonInvoice(invoiceIdList, userInfo, true);
    }

    /**
     * Polls an asynchronous task by the txId stored on its operation rows. A non-numeric id and an
     * unknown id each map to their own error code. While any row is still PROCESSING, the result
     * is (total, processingCount, null) and dealResult is not called. For example, 5 rows with 2
     * processing give (5, 2, null), and once none are processing the result is (5, 0,
     * dealResult(rows)).
     */
    @Override
    public <R> Either<ErrorData, Tuple3<Integer, Integer, R>> queryAsyncResult(String taskId, Function<List<InvSellerOperationEntity>, R> dealResult) {
        if (!NumberUtils.isParsable(taskId)) {
            return Either.left(AssertUtil.convert(ErrorCodeEnum.SYSTEM0006));
        }
        List<InvSellerOperationEntity> operationEntityList = sellerInvoiceOperationDataService.queryByTxId(Long.parseLong(taskId));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            return Either.left(AssertUtil.convert(ErrorCodeEnum.SALEIV0031));
        }
        final Integer total = operationEntityList.size();
        // Rows are compared against PROCESSING as Integer objects, so a row with a null status
        // does not count as processing.
        final long processingCount = operationEntityList.stream().filter(r -> Integer.valueOf(RequestLogStatus.PROCESSING.getValue()).equals(r.getProcessStatus())).count();
        if (processingCount > 0) {
            return Either.right(Tuple.of(total, Integer.valueOf((int) processingCount), null));
        }
        return Either.right(Tuple.of(total, 0, dealResult.apply(operationEntityList)));
    }

    /**
     * Turns finished abandon operation rows into (successCount, failCount, details). The counts
     * always cover the whole list, whatever the caller type. Only the detail list depends on the
     * caller type: the platform gets failed rows only, OpenAPI gets every row with its status, and
     * any other caller gets an empty list.
     */
    @Override
    public Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>> handleAbandonResult(List<InvSellerOperationEntity> operationEntityList, InvocationFrom invocationFrom) {
        // groupingBy on process status places each row in exactly one bucket, so rows in any
        // status other than success or fail add to neither count.
        Map<Integer, List<InvSellerOperationEntity>> processStatusMap = operationEntityList.stream().collect(Collectors.groupingBy(InvSellerOperationEntity::getProcessStatus));
        List<InvSellerOperationEntity> failedList = processStatusMap.getOrDefault(RequestLogStatus.PROCESS_FAIL.getValue(), Lists.newArrayList());
        int failedNum = failedList.size();
        int successNum = processStatusMap.getOrDefault(RequestLogStatus.PROCESS_SUCCESS.getValue(), Lists.newArrayList()).size();
        List<AbandonInvoiceCheckInfo> abandonResultList = Lists.newArrayList();
        if (InvocationFrom.PLATFORM == invocationFrom) {
            // The platform view shows only the range 0 to 10 of the failed rows, taken through
            // CommonTools.subList, while failedNum keeps the full count. With 25 failures, the
            // caller still sees 25 as the failure count.
            failedList = CommonTools.subList(failedList, 0, 10);
            // 前端需要加入每个失败发票对应的具体信息 code 与 no
            abandonResultList.addAll(failedList.stream().map(v -> {
                JSONObject jsonObject = JSONObject.parseObject(v.getBusinessData());
                AbandonInvoiceCheckInfo info = new AbandonInvoiceCheckInfo();
                info.setReason(v.getProcessRemark());
                info.setInvoiceNo(jsonObject.getString("invoiceNo"));
                info.setInvoiceCode(jsonObject.getString("invoiceCode"));
                return info;
            }).collect(Collectors.toList()));
        } else if (InvocationFrom.OPENAPI == invocationFrom) {
            // OpenAPI callers get one entry per row, including successes, with the numeric process
            // status rendered as a string.
            abandonResultList.addAll(operationEntityList.stream().map(v -> {
                JSONObject jsonObject = JSONObject.parseObject(v.getBusinessData());
                AbandonInvoiceCheckInfo info = new AbandonInvoiceCheckInfo();
                info.setStatus(String.valueOf(v.getProcessStatus()));
                info.setReason(v.getProcessRemark());
                info.setInvoiceNo(jsonObject.getString("invoiceNo"));
                info.setInvoiceCode(jsonObject.getString("invoiceCode"));
                return info;
            }).collect(Collectors.toList()));
        }
        return Tuple.of(successNum, failedNum, abandonResultList);
    }

    /**
     * Validates a batch abandon/reverse selection and predicts, per invoice, whether it will be
     * abandoned or reversed. The reverse entries also carry red letter data. It returns Left with
     * a message on the first failed rule, or Right with replies in which all abandon entries come
     * before all reverse entries.
     */
    @Override
    public Either<String, List<BatchAbandonReverseReply>> batchAbandonAndReverseCheck(BatchAbandonReverseCheckRequest request) {
        if (CollectionUtils.isEmpty(request.getBatchNoList())) {
            return Either.left("批次号集合不能为空");
        }
        // The requested tax invoice source must be a known TaxInvoiceSource value. It is checked
        // before the batch numbers, because every later invoice is compared against it.
        Optional<TaxInvoiceSource> taxInvoiceSourceOptional = ValueEnum.getEnumByValue(TaxInvoiceSource.class, request.getTaxInvoiceSource());
        if (!taxInvoiceSourceOptional.isPresent()) {
            return Either.left("国税发票来源不合法");
        }
        // Null and non-positive batch numbers are dropped, so a list such as [0, null] is treated
        // the same as an empty list.
        List<Long> batchNoList = request.getBatchNoList().stream().filter(r -> Objects.nonNull(r) && r > 0).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(batchNoList)) {
            return Either.left("批次号集合不能为空");
        }
        // A missing user or a non-positive group id becomes null. The pre-bill lookup then gets an
        // empty group list, and the invoice query gets a null group.
        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).filter(r -> r > 0).orElse(null);
        // Collects the pre-invoice ids of pre-bill detail rows in the chosen batches that have
        // status "1". The invoices are then found through those pre-invoice ids rather than by
        // batch number.
        List<Long> preInvoiceIdList = preInvoiceRelationDataService.selectPreBillFieldsByCondition(criteria -> criteria.andBatchNoIn(batchNoList).andStatusEqualTo("1"), Optional.ofNullable(sellerGroupId).map(groupId -> Lists.newArrayList(groupId)).orElse(Lists.newArrayList()),
            Lists.newArrayList("pre_invoice_id"),
            InvSellerPreBillDetailEntity::getPreInvoiceId);
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return Either.left("发票集合不能为空");
        }
        final List<InvSellerInvoiceEntity> invoices = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList), sellerGroupId);
        // Only blue invoices are kept: those with a positive amount, NORMAL status and a red flag
        // of NORMAL. Negative invoices and invoices already reversed drop out silently instead of
        // causing an error.
        final List<InvSellerInvoiceEntity> filteredInvoices = invoices.stream().filter(r -> r.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0
            && InvoiceStatus.NORMAL.value().equals(r.getStatus())
            && InvoiceHCFlag.NORMAL.value().equals(r.getRedFlag())).collect(Collectors.toList());

        // 发票来源与所选来源是否一致
        if (filteredInvoices.stream().anyMatch(r -> !request.getTaxInvoiceSource().equals(r.getTaxInvoiceSource()))) {
            // A single invoice from a different tax source fails the whole check, even if all
            // other invoices match.
            return Either.left("已开票的国税发票来源与所选来源不一致");
        }

        List<InvSellerInvoiceEntity> needAbandonInvoiceList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> needReverseInvoiceList = Lists.newArrayList();

        // 全电发票只能红冲
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(request.getTaxInvoiceSource())) {
            // For the ALL_ELECTRIC source, every kept invoice goes to the reverse list and none is
            // abandoned.
            needReverseInvoiceList.addAll(filteredInvoices);
        } else {
            // An invoice is abandoned only if it was drawn in the current month, its type is
            // NORMAL or SPECIAL, and it is not flagged as OIL or VEHICLE; all others are reversed.
            // For example, a SPECIAL invoice drawn this month with no flag is abandoned. The same
            // invoice drawn last month, or flagged OIL this month, is reversed.
            final Map<Boolean, List<InvSellerInvoiceEntity>> groupByIsCurrentMonth = filteredInvoices.stream().collect(Collectors.groupingBy(r -> DateTools.isCurrentMonth(r.getPaperDrawDate()) && StringUtils.equalsAny(r.getInvoiceType(), InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value())
                && (Objects.isNull(r.getSpecialInvoiceFlag())
                || !(Integer.valueOf(SpecialInvoiceFlagEnum.OIL.getValue()).equals(r.getSpecialInvoiceFlag()) || Integer.valueOf(SpecialInvoiceFlagEnum.VEHICLE.getValue()).equals(r.getSpecialInvoiceFlag())))));
            needAbandonInvoiceList.addAll(groupByIsCurrentMonth.getOrDefault(true, Lists.newArrayList()));
            needReverseInvoiceList.addAll(groupByIsCurrentMonth.getOrDefault(false, Lists.newArrayList()));
        }
        if (CollectionUtils.isNotEmpty(needAbandonInvoiceList)) {
            // The abandon list is checked as a whole. The first non-OK response turns into Left
            // with that response's message, and the reverse list is not checked then.
            AbandonInvoiceCheckResponse abandonCheckResponse = abandonInvoiceCheckService.checkBeforeAbandonInvoice(needAbandonInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()), userInfoHolder.get(), false);
            if (!Response.OK.equals(abandonCheckResponse.getCode())) {
                return Either.left(abandonCheckResponse.getMessage());
            }
        }
        Map<Long, Tuple3<InvSellerRedNotificationLogDto, String, RedNoCompareInfo>> redLetterMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(needReverseInvoiceList)) {
            InvoiceQueryRequest queryRequest = new InvoiceQueryRequest();
            queryRequest.setIncludes(needReverseInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()));
            queryRequest.setIsAllSelected(false);
            // Invoices to reverse are re-read with the full INVOICE_FIELDS set, because the
            // red-flush check needs more than the entities loaded above.
            List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(queryRequest,
                    InvoiceConstants.INVOICE_FIELDS, "batchAbandonAndReverseCheck");

            Integer pageStatus = InvoiceStatus.NORMAL.value();
            // The page status is fixed to NORMAL and an empty map is passed as the last argument.
            // On success, only the per-invoice map of red letter log, task id and compare info is
            // kept.
            Either<String, Tuple2<RedflushInvoiceCheckResult, Map<Long, Tuple3<InvSellerRedNotificationLogDto, String, RedNoCompareInfo>>>> eitherResult = sellerInvoiceCheckService.batchRedFlushInvoiceCheck(invoiceList, pageStatus, Maps.newHashMap());
            if (eitherResult.isLeft()) {
                return Either.left(eitherResult.getLeft());
            }
            redLetterMap.putAll(eitherResult.get()._2());
        }
        List<BatchAbandonReverseReply> resultList = Lists.newArrayList();
        resultList.addAll(needAbandonInvoiceList.stream().map(r -> invoiceMapper.convertBatchAbandonReverseApply(r, OperationType.ABANDON_INVOICE.getValue())).collect(Collectors.toList()));
        // The reply type comes from the list an invoice landed in. A reverse reply also gets red
        // letter number, apply status and task id, but only when the red-flush check returned an
        // entry for that invoice id.
        resultList.addAll(needReverseInvoiceList.stream().map(r -> {
            BatchAbandonReverseReply reply = invoiceMapper.convertBatchAbandonReverseApply(r, OperationType.HC_INVOICE.getValue());
            Optional.ofNullable(redLetterMap.get(r.getId())).ifPresent(t -> {
                reply.setRedLetterNumber(t._1().getRedNotificationNo());
                reply.setRedLetterStatus(t._1().getApplyStatus());
                reply.setTaskId(t._2());
            });
            return reply;
        }).collect(Collectors.toList()));
        return Either.right(resultList);
    }

    /**
     * Starts the abandon and reverse halves under one new task id and always answers OK with that
     * id, as long as one of the lists is non-empty. Errors are caught and written as failed rows
     * under the task id. queryBatchAbandonAndReverseResult counts those rows back when the task is
     * polled.
     */
    @Override
    public BaseAsyncResponse batchAbandonAndReverse(BatchAbandonReverseRequest request) {
        List<Long> abandonInvoiceIdList = request.getAbandonInvoiceIdList();
        List<ReverseData> reverseInvoiceList = request.getReverseInvoiceList();

        if (CollectionUtils.isEmpty(abandonInvoiceIdList) && CollectionUtils.isEmpty(reverseInvoiceList)) {
            BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage("发起红冲作废的发票集合不能为空");
            return baseAsyncResponse;
        }
        Long taskId = idGenerator.nextId();
        UserInfo userInfo = userInfoHolder.get();
        // The abandon call is the third argument false variant and releases to the bill.
        // Exceptions from it are caught, so the reverse half below still runs.
        if (CollectionUtils.isNotEmpty(abandonInvoiceIdList)) {
            try {
                AbandonSellerInvoiceRequest abandonSellerInvoiceRequest = new AbandonSellerInvoiceRequest();
                abandonSellerInvoiceRequest.setInvoiceIds(abandonInvoiceIdList);
                abandonSellerInvoiceRequest.setReleaseType(PreInvoiceReleaseType.RELEASE_BILL.value());
                BaseAsyncResponse baseAsyncResponse = abandonInvoiceService.abandonInvoice(abandonSellerInvoiceRequest, userInfo, false);
                // abandonInvoiceService writes its operation rows under its own task id. Those
                // rows are re-tagged with this method's taskId, so one poll covers both halves.
                // Without this, abandon results would never show under the returned id.
                if (Response.OK.equals(baseAsyncResponse.getCode())) {
                    // 更新成功 跟新txId
                    InvSellerOperationEntity updateEntity = new InvSellerOperationEntity();
                    updateEntity.setTxId(taskId);
                    sellerInvoiceOperationDataService.updateOperationByCondition(updateEntity, criteria -> criteria.andTxIdEqualTo(Long.parseLong(baseAsyncResponse.getResult().getTaskId())));
                } else {
                    // On a non-OK reply nothing is queued. Each invoice gets a PROCESS_FAIL
                    // operation row and an ABANDON_FAIL handle status, which lets
                    // queryBatchNoRelatedInvoiceList find it for a retry.
                    batchInsertAbandonFailLog(abandonInvoiceIdList, baseAsyncResponse.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), userInfo.getUserId());
                    operationLogManager.updateAbandonOrReverseFail(abandonInvoiceIdList, userInfo.getGroupId(), HandleStatus.ABANDON_FAIL, baseAsyncResponse.getMessage());
                }
            } catch (Exception e) {
                log.error("batchAbandonAndReverse.abandon.error:{}", e.getMessage(), e);
                batchInsertAbandonFailLog(abandonInvoiceIdList, e.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), userInfo.getUserId());
                operationLogManager.updateAbandonOrReverseFail(abandonInvoiceIdList, userInfo.getGroupId(), HandleStatus.ABANDON_FAIL, e.getMessage());
            }
        }
        if (CollectionUtils.isNotEmpty(reverseInvoiceList)) {
            // The request carries one reason for the whole batch. It is copied onto every
            // ReverseData, because batchReverseInvoice reads the reason per invoice id.
            reverseInvoiceList.stream().forEach(t -> t.setReverseReason(request.getReverseReason()));
            batchReverse(reverseInvoiceList, taskId, userInfo, request.getReverseTerminalUn(), request.getReverseDeviceUn(), request.getReverseTerminalType(), request.getReverseDeployType(), request.getReverseIssuer(), PreInvoiceReleaseType.RELEASE_BILL.value());
        }
        final BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        baseAsyncResponse.setCode(Response.OK);
        baseAsyncResponse.setMessage("成功");
        AsyncModel asyncModel = new AsyncModel();
        asyncModel.setTaskId(String.valueOf(taskId));
        // The polling hints are fixed at 100 attempts, 1000 between attempts, and an empty polling
        // URL. batchReverse returns the same values.
        asyncModel.setMaxCount(100);
        asyncModel.setInterval(1000);
        asyncModel.setPollingUrl("");
        baseAsyncResponse.setResult(asyncModel);
        return baseAsyncResponse;
    }

    /**
     * Records one failed ABANDON_INVOICE operation row per invoice under the shared task id, so a
     * failed abandon still shows up in the task's counts. An empty id list writes nothing.
     */
    private void batchInsertAbandonFailLog(List<Long> invoiceIdList, String errorMsg, Long taskId, Integer releaseType, String userName, Long sellerGroupId, Long userId) {
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return;
        }
        List<InvSellerOperationEntity> insertList = invoiceIdList.stream().map(invoiceId -> {
            InvSellerOperationEntity entity = new InvSellerOperationEntity();
            entity.setId(idGenerator.nextId());
            entity.setTxId(taskId);
            entity.setSerialNo(0L);
            entity.setBusinessId(invoiceId);
            entity.setOperationType(OperationType.ABANDON_INVOICE.getValue());
            entity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
            // The error text is cut to its first 2000 characters. StringUtils.substring returns
            // null for a null message instead of throwing.
            entity.setProcessRemark(StringUtils.substring(errorMsg, 0, 2000));
            entity.setReleaseType(releaseType);
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setOperationName(userName);
            entity.setSellerGroupId(sellerGroupId);
            entity.setOperatorId(userId);
            return entity;
        }).collect(Collectors.toList());
        sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(insertList);
    }

    /**
     * Records one HC_INVOICE operation row per reversed invoice with the given status.
     * businessData keeps the red letter number, reverse invoice type and reason, so a later retry
     * can rebuild the same ReverseData.
     */
    private void batchInsertReverseOperation(List<ReverseData> invoiceList, RequestLogStatus processStatus, String msg, Long taskId, Integer releaseType, String userName, Long sellerGroupId, Long userId) {
        if (CollectionUtils.isEmpty(invoiceList)) {
            return;
        }
        List<InvSellerOperationEntity> insertOperationList = invoiceList.stream().map(r -> {
            InvSellerOperationEntity entity = new InvSellerOperationEntity();
            entity.setId(idGenerator.nextId());
            entity.setTxId(taskId);
            entity.setSerialNo(0L);
            entity.setBusinessId(r.getId());
            entity.setOperationType(OperationType.HC_INVOICE.getValue());
            entity.setProcessStatus(processStatus.getValue());
            entity.setProcessRemark(StringUtils.substring(msg, 0, 2000));
            // These three key names are the ones buildAbandonReverseRetryParam reads back.
            // Renaming a key here would make retries fall back to empty strings.
            Map<String, String> map = Maps.newHashMap();
            map.put("redLetterNumber", r.getRedLetterNumber());
            map.put("reverseInvoiceType", r.getReverseInvoiceType());
            map.put("reverseReason", r.getReverseReason());
            // The map is serialised with io.geewit.web.utils.JsonUtils, not the imported
            // JsonUtils. The JSON text is then cut to 2000 characters.
            entity.setBusinessData(StringUtils.substring(io.geewit.web.utils.JsonUtils.toJson(map), 0, 2000));
            entity.setReleaseType(releaseType);
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setOperationName(userName);
            entity.setSellerGroupId(sellerGroupId);
            entity.setOperatorId(userId);
            return entity;
        }).collect(Collectors.toList());
        sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(insertOperationList);
    }

    /**
     * Writes a failed make-out request row per invoice under the task id. These rows are what
     * queryBatchAbandonAndReverseResult counts as failed reversals.
     */
    private void batchInsertReverseFailLog(List<ReverseData> invoiceList, String errorMsg, Long taskId, Integer releaseType, String userName, Long sellerGroupId, String terminalType, String invoiceType, Long userId) {
        if (CollectionUtils.isEmpty(invoiceList)) {
            return;
        }
        List<InvSellerMakeOutRequestEntity> insertList = invoiceList.stream().map(r -> {
            InvSellerMakeOutRequestEntity entity = new InvSellerMakeOutRequestEntity();
            entity.setId(idGenerator.nextId());
            // Pre-invoice id 0 marks these rows as having no real pre-invoice. The failure id list
            // in queryBatchAbandonAndReverseResult keeps only positive ids, so these rows never
            // appear there.
            entity.setPreInvoiceId(0L);
            entity.setTxId(taskId);
            entity.setSerialNo(0L);
            entity.setSellerGroupId(sellerGroupId);
            entity.setMakeOutType(OperationType.HC_INVOICE.getValue());
            entity.setReleaseType(releaseType);
            entity.setRetryTimes(0);
            entity.setInvoiceType(invoiceType);
            // A terminal type that does not parse as a number is stored as 0. For example, "2"
            // becomes 2, while "abc" or null becomes 0.
            entity.setTerminalType(NumberUtils.isParsable(terminalType) ? Integer.parseInt(terminalType) : 0);
            entity.setProcessStatus(RequestStatus.FAIL.value());
            entity.setProcessRemark(StringUtils.substring(errorMsg, 0, 2000));
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setOperationName(userName);
            entity.setOperatorId(userId);
            return entity;
        }).collect(Collectors.toList());
        preInvoiceOperationDataService.batchInsertMakeOutRequest(insertList);
    }

    /**
     * Reverses one group of invoices. It locks each invoice id, validates the group and may change
     * the release type, prepares the red-flush operation, then hands it to
     * redFlushInvoiceHandlerVerTwo. The reply carries an async model built from the returned
     * serial number. Business failures come back as a Fail response. Exceptions that the retry
     * helper does not treat as needing rollback are rethrown after the locks are released.
     */
    public BaseAsyncResponse batchReverseInvoice(List<ReverseData> reverseDataList, Integer releaseType, Integer autoInvoiceFlag, String reverseReason, String terminalUn, String deviceUn, String terminalType, Integer deployType, String issuer, Map<String, RedConfirmationData> redConfirmationDataMap) {
        if (CollectionUtils.isEmpty(reverseDataList)) {
            BaseAsyncResponse response = new BaseAsyncResponse();
            response.setCode(BaseResponse.Fail);
            response.setMessage("没有可以红冲的发票");
            return response;
        }
        Integer lockWaitTime = sellerInvoiceProperties.getInvoiceReverseWaitTime();
        Integer lockLeaseTime = sellerInvoiceProperties.getInvoiceReverseLeaseTime();
        // 加锁
        List<RLock> lockList = Lists.newArrayList();
        try {
            // Locks are taken one id at a time, in list order. If any lock is not obtained within
            // the wait time, the locks already held are released and the whole call fails with a
            // RuntimeException before any invoice is touched.
            for (ReverseData reverseData : reverseDataList) {
                String key = String.format("reverseInvoice:%s", reverseData.getId());
                Tuple2<RLock, Boolean> lockTuple = redissonHelper.tryLock(key, lockWaitTime, lockLeaseTime);
                if (Objects.nonNull(lockTuple._1()) && lockTuple._2()) {
                    lockList.add(lockTuple._1());
                    log.info("invoiceReverse.tryLockSuccess: id: {}", reverseData.getId());
                } else {
                    throw new Exception("invoiceReverse.tryLock fail:" + reverseData.getId());
                }
            }
        } catch (Exception e) {
            log.error("batchReverseInvoice.lock error:{}", e.getMessage(), e);
            lockList.forEach(Lock::unlock);
            throw new RuntimeException(e);
        }
        RedflushSellerInvoiceRequest request = new RedflushSellerInvoiceRequest();
        request.setReleaseType(releaseType);
        request.setAutoInvoiceFlag(autoInvoiceFlag);
        // The request's reason is blank, and the caller's reason goes into making reason. That
        // blank reason is also what saveInvoiceHistory records at the end.
        request.setReason("");
        request.setMakingReason(reverseReason);
        request.setTerminalType(terminalType);
        request.setDeviceUn(deviceUn);
        request.setTerminalUn(terminalUn);
        request.setDeployType(deployType);
        request.setIssuer(issuer);
        List<Long> invoiceIdList = reverseDataList.stream().map(ReverseData::getId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            BaseAsyncResponse response = new BaseAsyncResponse();
            response.setCode(BaseResponse.Fail);
            response.setMessage("没有可以红冲的发票");
            return response;
        }

        // The group id is taken as in the other methods, so invoices outside the user's group are
        // not loaded. checkRedInvoices then fails on an empty result.
        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).filter(r -> r > 0).orElse(null);
        List<InvSellerInvoiceEntity> invSellerInvoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, sellerGroupId);
        // 冲红前校验
        Either<BaseAsyncResponse, Integer> eitherCheckResult = checkRedInvoices(request, invSellerInvoiceList);
        if (eitherCheckResult.isLeft()) {
            lockList.forEach(Lock::unlock);
            return eitherCheckResult.getLeft();
        } else {
            // checkRedInvoices may replace the release type based on void applications. The new
            // value also drives redFlushProOperation below.
            releaseType = eitherCheckResult.get();
        }
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.OK);

        // Per-invoice values keyed by id. Null values become empty strings, and a duplicate id
        // keeps its first entry instead of making toMap throw.
        Map<Long, String> redLetterMap = reverseDataList.stream().collect(Collectors.toMap(ReverseData::getId, r -> Optional.ofNullable(r.getRedLetterNumber()).orElse(""), (a, b) -> a));
        // Red letter numbers are re-keyed as invoiceNo-invoiceCode, because the red-flush adapter
        // and handler look them up that way. For example, invoice number 001 with code A gives the
        // key 001-A.
        Map<String, String> redLetterNumberMap = invSellerInvoiceList.stream().collect(Collectors.toMap(r -> r.getInvoiceNo() + "-" + r.getInvoiceCode(), r -> redLetterMap.getOrDefault(r.getId(), ""), (a, b) -> a));
        Map<Long, String> redFlushInvoiceTypeMap = reverseDataList.stream().collect(Collectors.toMap(ReverseData::getId, r -> Optional.ofNullable(r.getReverseInvoiceType()).orElse(""), (a, b) -> a));
        Map<Long, String> redMakingReasonMap = reverseDataList.stream().collect(Collectors.toMap(ReverseData::getId, r -> Optional.ofNullable(r.getReverseReason()).orElse(""), (a, b) -> a));
        InvoiceOperationResult invoiceOperationResult = invoiceRedFlushAdapter.redFlushProOperation(invSellerInvoiceList, releaseType, redLetterNumberMap, redFlushInvoiceTypeMap, redMakingReasonMap);
        // Status -1 from the adapter means the group cannot be red-flushed. The locks are released
        // and the adapter's message is returned.
        if (-1 == invoiceOperationResult.getStatus()) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(invoiceOperationResult.getMessage());
            lockList.forEach(Lock::unlock);
            return response;
        }

        // 红冲前的预处理检查
        if (sellerInvoiceProperties.isReverseCheckPreDeal()) {
            // The extra pre-deal check runs only when the property enables it. It comes after the
            // operation is prepared and before anything is handed to the handler.
            Either<BaseAsyncResponse, Boolean> reverseCheckResult = sellerPreInvoiceCheckService.reverseInvoiceCheck(invSellerInvoiceList);
            if (reverseCheckResult.isLeft()) {
                lockList.forEach(Lock::unlock);
                return reverseCheckResult.getLeft();
            }
        }

        final Long serialNo;
        try {
            // The handler returns the serial number used for polling. On Left, the original blue
            // invoices are unlocked through redFlushInvoiceUnLock before the Redisson locks are
            // released.
            Either<BaseAsyncResponse, Long> eitherHandleResult = sellerInvoiceService.redFlushInvoiceHandlerVerTwo(request, invoiceOperationResult, invSellerInvoiceList, redLetterNumberMap, redMakingReasonMap, redConfirmationDataMap);
            if (eitherHandleResult.isLeft()) {
                // 红冲处理失败,解锁原蓝票
                sellerInvoiceService.redFlushInvoiceUnLock(invSellerInvoiceList);
                lockList.forEach(Lock::unlock);
                return eitherHandleResult.getLeft();
            }
            serialNo = eitherHandleResult.get();
        } catch (Exception e) {
            // TaxwareRetryHelper.needRollBackRedFlush receives the response as well as the
            // exception. When it returns true, the blue invoices are unlocked and that response is
            // returned. Otherwise the locks are released and the exception goes to the caller,
            // which is batchReverse's catch in this class.
            log.error("红冲处理异常 message:{}<-", e.getMessage(), e);
            // 需要回滚的情况
            if (TaxwareRetryHelper.needRollBackRedFlush(e, response)) {
                log.error("发起红冲异常 开始解锁 原蓝票 红冲锁状态 {} {}", JSON.toJSONString(invSellerInvoiceList), e.getClass(), e);
                sellerInvoiceService.redFlushInvoiceUnLock(invSellerInvoiceList);
                lockList.forEach(Lock::unlock);
                return response;
            }
            lockList.forEach(Lock::unlock);
            throw e;
        }

        // History is saved with the release type as stored on the request, which checkRedInvoices
        // may have changed. The Redisson locks are released only after it is saved.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.HC.getType(), invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()), null, request.getReason(), InvoiceReleaseDec.fromValue(request.getReleaseType()).getDesc());
        lockList.forEach(Lock::unlock);
        AsyncModel asyncModel = sellerInvoiceService.createAsyncModel(String.valueOf(serialNo), SellInvoicePollingURL.RED_FLUSH_INVOICE.value());
        response.setResult(asyncModel);
        return response;
    }

    /**
     * 红冲前发票校验
     */
    private Either<BaseAsyncResponse, Integer> checkRedInvoices(RedflushSellerInvoiceRequest request, List<InvSellerInvoiceEntity> invoiceList) {
        // Checks a red-flush group before any change and returns either a Fail response or the
        // release type to use. The rules run in order: the list must be non-empty, a release type
        // must be given, extracted invoices must use a matching release type, and a whole-bill
        // release must pass the bill check. Each invoice's void application must also pass.
        Integer releaseType = request.getReleaseType();
        Integer autoInvoiceFlag = request.getAutoInvoiceFlag();

        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.Fail);

        if (CollectionUtils.isEmpty(invoiceList)) {
            response.setMessage("查询不到对应的发票信息");
            return Either.left(response);
        }
        if (Objects.isNull(releaseType)) {
            response.setMessage("释放类型不可为空");
            return Either.left(response);
        }

        // An invoice counts as extracted when its origin is not MAKE_OUT. If any extracted invoice
        // has sales bill id 0, the whole group must use NOT_RELEASE.
        boolean isNotDirect = invoiceList.stream().anyMatch(r -> !StringUtils.equals(r.getInvoiceOrigin(), InvoiceOrigin.MAKE_OUT.value()) && Long.parseLong(r.getSalesbillId()) == 0L);
        if (isNotDirect && !PreInvoiceReleaseType.NOT_RELEASE.value().equals(releaseType)) {
            response.setMessage("抽取发票未匹配业务单时只能选择不释放");
            return Either.left(response);
        }

        // If any extracted invoice is matched to a sales bill (id above 0), the group must use
        // RELEASE_BILL_NOT_ITEM. A group with both kinds passes only if one release type satisfies
        // both rules.
        isNotDirect = invoiceList.stream().anyMatch(r -> !StringUtils.equals(r.getInvoiceOrigin(), InvoiceOrigin.MAKE_OUT.value()) && Long.parseLong(r.getSalesbillId()) > 0L);

        if (isNotDirect && !PreInvoiceReleaseType.RELEASE_BILL_NOT_ITEM.value().equals(releaseType)) {
            response.setMessage("抽取发票匹配业务单时只能选择释放到业务单");
            return Either.left(response);
        }

        // A whole-bill release is checked against the bills only when the auto-invoice flag is
        // null or not VIRTUAL. Virtual auto-invoicing skips the canReleaseBillByInvoiceList check.
        if (PreInvoiceReleaseType.RELEASE_BILL.value().equals(releaseType)
            && (autoInvoiceFlag == null || AutoInvoiceFlag.VIRTUAL.value() != autoInvoiceFlag)
            && !invoiceBillsAndDetailsAdapter.canReleaseBillByInvoiceList(invoiceList)) {
            response.setMessage("您所选择的发票中有不符合整批次释放单据的发票");
            return Either.left(response);
        }

        // 一.查询申请作废信息是否存在
        QuerySellerInvoiceVoidBillRequest voidBillRequest = new QuerySellerInvoiceVoidBillRequest();

        // The release type starts as the requested one. Only invoices that have a void application
        // can change it.
        Integer newReleaseType = releaseType;
        // One void application lookup per invoice, all reusing the same request object with its
        // invoice id replaced each time.
        for (InvSellerInvoiceEntity invoice : invoiceList) {
            voidBillRequest.setSellerInvoiceId(invoice.getId());
            InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> voidBillInfo = fiberRemodelSellerAuditService.queryApplyVoidBillInfo(voidBillRequest);
            if (Objects.nonNull(voidBillInfo.getData())) {
                QueryInvoiceVoidBillInfo billInfoData = voidBillInfo.getData();
                // 二.状态为驳回
                if (billInfoData.getAuditStatus().equals(ApplyAuditStatusEnum.BACK_APPLY.getType())) {
                    // A void application in the rejected state blocks the whole group.
                    response.setMessage("该发票申请处于驳回状态,不能被红冲!");
                    return Either.left(response);
                }
                //三.不是当月,必须加申请单

                String curMon = DateUtil.getCurTimeToDay();// 当前月
                // The current-month string and the invoice's draw-date string are compared
                // case-insensitively. When they differ, the void application must have
                // attachments.
                String invoiceDate = DateUtil.toDateStr6(invoice.getPaperDrawDate());// 开票日期
                if (!curMon.equalsIgnoreCase(invoiceDate)) {
                    if (CommonTools.isEmpty(billInfoData.getVoidBillAttachmentFiles())) {
                        response.setMessage("跨月红冲,需要添加申请单附件!");
                        return Either.left(response);
                    }
                }
                // The value set by the last invoice that has a void application wins. For example,
                // if the first invoice's back reason is the sixth and the third invoice's is
                // another reason, the group uses RELEASE_BILL.
                Integer backReason = voidBillInfo.getData().getBackReason();
                // 退回原因为第六种时改为释放,否则释放到业务单据
                if (ApplyVoidEnumData.BACK_REASON_SIXTH.getNum().equals(backReason)) {
                    newReleaseType = PreInvoiceReleaseType.RELEASE.value();
                } else {
                    newReleaseType = PreInvoiceReleaseType.RELEASE_BILL.value();
                }
            }
        }
        // 重新设置释放类型
        request.setReleaseType(newReleaseType);
        // The chosen type is also written back onto the request, because batchReverseInvoice later
        // reads request.getReleaseType() for the history description.
        return Either.right(newReleaseType);
    }

    /**
     * Sums a batch task's progress across both tables. Reverse counts come from make-out request
     * rows with this txId. Abandon counts come from operation rows with this txId and type
     * ABANDON_INVOICE, so HC_INVOICE operation rows are not counted twice. isDone drops to 0 if
     * either side still has a processing row.
     */
    @Override
    public Either<String, BatchAbandonAndReverseResult> queryBatchAbandonAndReverseResult(String taskId) {
        if (!NumberUtils.isParsable(taskId)) {
            return Either.left("taskId不合法");
        }
        final BatchAbandonAndReverseResult result = new BatchAbandonAndReverseResult();
        int isDone = 1;
        List<InvSellerMakeOutRequestEntity> reverseOperationList = preInvoiceOperationDataService.queryByCondition(criteria -> criteria.andTxIdEqualTo(Long.parseLong(taskId)));
        if (CollectionUtils.isNotEmpty(reverseOperationList)) {

            // When any failed make-out row carries that exact process code, the result also lists
            // the pre-invoice ids of every non-successful row.
            final boolean qdScanAuthenticationCodeFail = reverseOperationList.stream().anyMatch(entity -> RequestStatus.FAIL.value() == entity.getProcessStatus() && "TXWRECMI8099".equals(entity.getProcessCode()));

            // For example, 4 reverse rows with 2 succeeded, 1 failed and 1 processing give reverse
            // total 4, success 2, fail 1, and isDone 0.
            final Map<Integer, Long> processStatusMap = reverseOperationList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getProcessStatus, Collectors.counting()));

            result.setReverseTotal(reverseOperationList.size());
            result.setSuccessReverseCount(processStatusMap.getOrDefault(RequestStatus.SUCCESS.value(), 0L).intValue());
            result.setFailReverseCount(processStatusMap.getOrDefault(RequestStatus.FAIL.value(), 0L).intValue());
            if (processStatusMap.getOrDefault(RequestStatus.PROCESSING.value(), 0L).intValue() > 0) {
                isDone = 0;
            }
            List<Long> failIds = new ArrayList<>();
            if (qdScanAuthenticationCodeFail) {
                // Only positive pre-invoice ids are listed, so the placeholder rows written by
                // batchInsertReverseFailLog with id 0 never appear.
                failIds.addAll(reverseOperationList.stream().filter(r -> RequestStatus.SUCCESS.value() != r.getProcessStatus()).map(InvSellerMakeOutRequestEntity::getPreInvoiceId).filter(r -> r > 0L).collect(Collectors.toList()));
            }
            result.setFailQdReversePreIdList(failIds.stream().map(String::valueOf).collect(Collectors.toList()));

        } else {
            result.setReverseTotal(0);
            result.setSuccessReverseCount(0);
            result.setFailReverseCount(0);
            result.setFailQdReversePreIdList(Lists.newArrayList());
        }
        List<InvSellerOperationEntity> abandonOperationList = sellerInvoiceOperationDataService.queryOperationByCondition(criteria -> criteria.andTxIdEqualTo(Long.parseLong(taskId)).andOperationTypeEqualTo(OperationType.ABANDON_INVOICE.getValue()));
        if (CollectionUtils.isNotEmpty(abandonOperationList)) {
            final Map<Integer, Long> processStatusMap = abandonOperationList.stream().collect(Collectors.groupingBy(InvSellerOperationEntity::getProcessStatus, Collectors.counting()));
            result.setAbandonTotal(abandonOperationList.size());
            result.setFailAbandonCount(processStatusMap.getOrDefault(RequestLogStatus.PROCESS_FAIL.getValue(), 0L).intValue());
            result.setSuccessAbandonCount(processStatusMap.getOrDefault(RequestLogStatus.PROCESS_SUCCESS.getValue(), 0L).intValue());
            if (processStatusMap.containsKey(RequestLogStatus.PROCESSING.getValue())) {
                isDone = 0;
            }
        } else {
            result.setAbandonTotal(0);
            result.setFailAbandonCount(0);
            result.setSuccessAbandonCount(0);
        }
        // The grand total is the sum of the two sides. With no rows at all, every count is 0 and
        // isDone stays 1.
        result.setTotal(result.getAbandonTotal() + result.getReverseTotal());
        result.setIsDone(isDone);
        return Either.right(result);
    }

    /**
     * Widens a selection to its batches and returns the invoices in those batches that are waiting
     * for a retry. These are unlocked, not fully reversed, and last failed while reversing or
     * abandoning. Unlike batchAbandonAndReverseCheck, the group id is passed on as it is, even
     * when it is zero or negative.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryBatchNoRelatedInvoiceList(List<Long> invoiceIdList) {
        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // Only NORMAL-status invoices among the given ids supply batch numbers. Batch 0 and
        // duplicates are dropped, so ids that all share one batch lead to a single batch lookup.
        List<Long> batchNoList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andIdIn(invoiceIdList)
                .andStatusEqualTo(InvoiceStatus.NORMAL.value())
            , Lists.newArrayList("batch_no"), InvSellerInvoiceEntity::getBatchNo, sellerGroupId)
            .stream().filter(r -> r > 0).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(batchNoList)) {
            return Collections.EMPTY_LIST;
        }
        return sellerInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNoList)
            .andRedFlagIn(Lists.newArrayList(InvoiceHCFlag.NORMAL.value(), InvoiceHCFlag.ALREADY_SOME_HC.value()))
            .andLockFlagIn(Lists.newArrayList(InvoiceLockFlag.UNLOCK.value()))
            .andHandleStatusIn(Lists.newArrayList(HandleStatus.REVERSE_FAIL.getValue(), HandleStatus.ABANDON_FAIL.getValue()))
            , sellerGroupId);
    }

    /**
     * Rebuilds a BatchAbandonReverseRequest from invoices in a failed state. ABANDON_FAIL invoices
     * become abandon ids. REVERSE_FAIL invoices become ReverseData read from their latest
     * operation row. Device settings come from the retry request. Invoices in any other handle
     * status are ignored.
     */
    @Override
    public Either<String, BatchAbandonReverseRequest> buildAbandonReverseRetryParam(List<InvSellerInvoiceEntity> invoiceList, InvoiceReverseRetryRequest retryRequest) {
        Map<String, List<InvSellerInvoiceEntity>> invoiceGroup = invoiceList
            .stream()
            .collect(Collectors.groupingBy(InvSellerInvoiceEntity::getHandleStatus));

        List<InvSellerInvoiceEntity> reverseInvoiceList = invoiceGroup.getOrDefault(HandleStatus.REVERSE_FAIL.getValue(), Collections.emptyList());
        List<InvSellerInvoiceEntity> abandonInvoiceList = invoiceGroup.getOrDefault(HandleStatus.ABANDON_FAIL.getValue(), Collections.emptyList());
        if (CollectionUtils.isEmpty(reverseInvoiceList) && CollectionUtils.isEmpty(abandonInvoiceList)) {
            return Either.left("发票信息无法红冲作废.");
        }
        BatchAbandonReverseRequest batchAbandonReverseRequest = new BatchAbandonReverseRequest();
        if (CollectionUtils.isNotEmpty(abandonInvoiceList)) {
            List<Long> abandonInvoiceIdList = abandonInvoiceList.stream().map(BaseEntity::getId).distinct().collect(Collectors.toList());
            batchAbandonReverseRequest.setAbandonInvoiceIdList(abandonInvoiceIdList);
        }
        if (CollectionUtils.isNotEmpty(reverseInvoiceList)) {
            batchAbandonReverseRequest.setReverseTerminalUn(retryRequest.getReverseTerminalUn());
            batchAbandonReverseRequest.setReverseDeviceUn(retryRequest.getReverseDeviceUn());
            batchAbandonReverseRequest.setReverseTerminalType(retryRequest.getReverseTerminalType());
            batchAbandonReverseRequest.setReverseDeployType(retryRequest.getReverseDeployType());
            batchAbandonReverseRequest.setReverseIssuer(retryRequest.getReverseIssuer());
            List<ReverseData> reverseDataList = Lists.newArrayList();
            for (InvSellerInvoiceEntity invoice : reverseInvoiceList) {
                ReverseData reverseData = new ReverseData();
                // Without a prior operation row there is no stored red letter data, so that
                // invoice is skipped rather than retried with blank values.
                InvSellerOperationEntity operationLog = sellerInvoiceOperationDataService.queryLatestOperationByBusinessId(invoice.getId(), invoice.getSellerGroupId());
                if (null == operationLog) {
                    continue;
                }
                // The keys match those written by batchInsertReverseOperation. A missing key
                // becomes an empty string.
                Map<String, String> businessMap = JSONObject.parseObject(operationLog.getBusinessData(), new TypeReference<Map<String, String>>() {
                });
                // The request holds one reason, so the reason from the last reverse invoice
                // processed overwrites the earlier ones.
                batchAbandonReverseRequest.setReverseReason(businessMap.getOrDefault("reverseReason", ""));
                reverseData.setId(invoice.getId());
                reverseData.setReverseInvoiceType(businessMap.getOrDefault("reverseInvoiceType", ""));
                reverseData.setRedLetterNumber(businessMap.getOrDefault("redLetterNumber", ""));
                reverseDataList.add(reverseData);
            }
            batchAbandonReverseRequest.setReverseInvoiceList(reverseDataList);
        }
        // This is reached when every REVERSE_FAIL invoice was skipped for lacking an operation row
        // and there were no abandon candidates.
        if (CollectionUtils.isEmpty(batchAbandonReverseRequest.getAbandonInvoiceIdList()) && CollectionUtils.isEmpty(batchAbandonReverseRequest.getReverseInvoiceList())) {
            return Either.left("组装发票红冲、作废参数失败.");
        }
        return Either.right(batchAbandonReverseRequest);
    }

    /**
     * Validates ids before passing the list to the manual invoice service. Each id must be
     * positive and appear only once. For example, ids [5, 5, 7] reduce to [5, 7], and because 2
     * differs from 3 the call fails.
     */
    @Override
    public Response updateInvoiceList(List<SellerInvoiceInfo> invoiceList, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Response.failed("发票信息不能为空");
        }
        List<Long> invoiceIdList = invoiceList.stream()
                .map(SellerInvoiceInfo::getId)
                .filter(r -> r > 0)
                .distinct()
                .collect(Collectors.toList());
        if (invoiceList.size() != invoiceIdList.size()) {
            return Response.failed("存在无效或重复发票Id");
        }
        // The caller's group id wins. Otherwise it comes from the current user, and a non-positive
        // result becomes null before it is passed on.
        sellerGroupId = Optional.ofNullable(sellerGroupId).orElseGet(() -> userInfoHolder.get().getGroupId());
        if (sellerGroupId <= 0) {
            sellerGroupId = null;
        }
        return manualInvoiceService.updateInvoiceList(invoiceList, sellerGroupId);
    }

    @Override
    public Response saveInvoiceList(List<InvoiceDetails> invoiceList, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Response.failed("发票信息不能为空");
        }
        // Unlike updateInvoiceList, the group id is passed on exactly as given, even when null or
        // non-positive.
        return manualInvoiceService.saveInvoiceList(invoiceList, sellerGroupId);
    }

    /**
     * Starts a reverse-only batch. It reuses the caller's task id when one is given, so results
     * join an existing task, and otherwise generates one. It uses the request's release type and
     * answers OK with the same polling hints as batchAbandonAndReverse.
     */
    @Override
    public BaseAsyncResponse batchReverse(BatchReverseRequest request) {
        List<ReverseData> reverseInvoiceList = request.getReverseInvoiceList();
        if (CollectionUtils.isEmpty(reverseInvoiceList)) {
            BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage("发起红冲发票集合不能为空");
            return baseAsyncResponse;
        }
        Long taskId = request.getTaskId() != null ? request.getTaskId() : idGenerator.nextId();
        UserInfo userInfo = userInfoHolder.get();
        batchReverse(reverseInvoiceList, taskId, userInfo, request.getReverseTerminalUn(), request.getReverseDeviceUn(), request.getReverseTerminalType(), request.getReverseDeployType(), request.getReverseIssuer(), request.getReleaseType());

        final BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        baseAsyncResponse.setCode(Response.OK);
        baseAsyncResponse.setMessage("成功");
        AsyncModel asyncModel = new AsyncModel();
        asyncModel.setTaskId(String.valueOf(taskId));
        asyncModel.setMaxCount(100);
        asyncModel.setInterval(1000);
        asyncModel.setPollingUrl("");
        baseAsyncResponse.setResult(asyncModel);
        return baseAsyncResponse;
    }

    /**
     * Splits the reverse list into groups and runs batchReverseInvoice once per group, one group
     * after another. Each group's outcome goes under the shared taskId: re-tagged make-out rows
     * plus PROCESSING operation rows on success, or failed rows, REVERSE_FAIL status and a
     * cooperator message on failure.
     */
    private void batchReverse(List<ReverseData> reverseInvoiceList, Long taskId, UserInfo userInfo,
                              String reverseTerminalUn, String reverseDeviceUn, String reverseTerminalType, Integer reverseDeployType, String reverseIssuer, Integer releaseType) {
        final Map<Long, InvSellerInvoiceEntity> invoiceMap = sellerInvoiceDataService.queryInvoiceByIdList(reverseInvoiceList.stream().map(ReverseData::getId).collect(Collectors.toList()), userInfo.getGroupId())
                .stream().collect(Collectors.toMap(BaseEntity::getId, r -> r, (a, b) -> a));

        // Red confirmation data is fetched only when an issuer is given and at least one red
        // letter number is present. Otherwise every invoice is treated as having none.
        List<String> redLetterNumberList = reverseInvoiceList.stream().map(ReverseData::getRedLetterNumber).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        Map<String, RedConfirmationData> redConfirmationWithRedInvoiceMap = Maps.newHashMap();
        if (StringUtils.isNotBlank(reverseIssuer) && CollectionUtils.isNotEmpty(redLetterNumberList)) {
            final Map<String, RedConfirmationData> tempMap = sellerPreInvoiceService.getValidRedConfirmationWithRedInvoiceList(redLetterNumberList);
            redConfirmationWithRedInvoiceMap.putAll(tempMap);
        }
        Map<Long, RedConfirmationData> redConfirmationWithRedInvoiceByBlueIdMap = Maps.newHashMap();
        // Each group key is the red invoice type plus whether a confirmation exists. The type
        // comes from ReverseData when given, otherwise from the invoice. For example, A typed s
        // without confirmation, B typed s with confirmation, and C with reverse type c form three
        // separate groups.
        final Map<Tuple2<String, Boolean>, List<ReverseData>> groupByInvoiceType = reverseInvoiceList.stream().collect(Collectors.groupingBy(r -> {
            InvSellerInvoiceEntity invoice = invoiceMap.get(r.getId());
            String redInvoiceType = StringUtils.isNotBlank(r.getReverseInvoiceType()) ? r.getReverseInvoiceType() : invoice.getInvoiceType();
            // Confirmation data is looked up by the blue invoice's number and remembered per blue
            // invoice id for the per-group map built below.
            RedConfirmationData redConfirmationData = redConfirmationWithRedInvoiceMap.get(invoice.getInvoiceNo());
            if (Objects.nonNull(redConfirmationData)) {
                redConfirmationWithRedInvoiceByBlueIdMap.put(r.getId(), redConfirmationData);
            }
            return Tuple.of(redInvoiceType, Objects.nonNull(redConfirmationData));
        }));
        groupByInvoiceType.forEach((tuple, reverseList) -> {
            String invoiceType = tuple._1();
            Map<String, RedConfirmationData> map = Maps.newHashMap();
            if (tuple._2()) {
                // Only groups with a confirmation get a map, keyed by each confirmation's original
                // invoice number. Groups without one pass an empty map.
                final Map<String, RedConfirmationData> tempMap = reverseList.stream().map(r -> redConfirmationWithRedInvoiceByBlueIdMap.get(r.getId()))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toMap(RedConfirmationData::getOriginalInvoiceNo, r -> r));
                map.putAll(tempMap);
            }
            try {
                // The auto-invoice flag is 0 and the reason is null here. Reasons reach
                // batchReverseInvoice per invoice through ReverseData instead.
                BaseAsyncResponse baseAsyncResponse = batchReverseInvoice(reverseList, releaseType, 0, null, reverseTerminalUn, reverseDeviceUn, reverseTerminalType, reverseDeployType, reverseIssuer, map);
                if (Response.OK.equals(baseAsyncResponse.getCode())) {
                    // 更新成功 跟新txId
                    final InvSellerMakeOutRequestEntity updateEntity = new InvSellerMakeOutRequestEntity();
                    updateEntity.setTxId(taskId);
                    // As in the abandon half, the group's make-out rows move from the group's own
                    // serial number to the shared taskId. That lets
                    // queryBatchAbandonAndReverseResult find them.
                    preInvoiceOperationDataService.updateMakeOutRequestByCondition(updateEntity, criteria -> criteria.andTxIdEqualTo(Long.parseLong(baseAsyncResponse.getResult().getTaskId())));
                    // These operation rows store the red letter data that a retry reads back. They
                    // are always written with RELEASE_BILL, whatever releaseType was passed in.
                    batchInsertReverseOperation(reverseList, RequestLogStatus.PROCESSING, baseAsyncResponse.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), userInfo.getUserId());
                } else {
                    // A Fail reply and a thrown exception are handled the same way. Both write
                    // failed operation and make-out rows, set REVERSE_FAIL for every invoice in
                    // the group, and notify cooperators. Other groups still run.
                    batchInsertReverseOperation(reverseList, RequestLogStatus.PROCESS_FAIL, baseAsyncResponse.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), userInfo.getUserId());
                    batchInsertReverseFailLog(reverseList, baseAsyncResponse.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), reverseTerminalType, invoiceType, userInfo.getUserId());
                    operationLogManager.updateAbandonOrReverseFail(reverseList.stream().map(ReverseData::getId).collect(Collectors.toList()), userInfo.getGroupId(), HandleStatus.REVERSE_FAIL, baseAsyncResponse.getMessage());
                    sendCoo(taskId, invoiceMap, reverseList, baseAsyncResponse.getMessage());
                }
            } catch (Exception e) {
                log.error("batchAbandonAndReverse.reverse.error:{}", e.getMessage(), e);
                batchInsertReverseOperation(reverseList, RequestLogStatus.PROCESS_FAIL, e.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), userInfo.getUserId());
                batchInsertReverseFailLog(reverseList, e.getMessage(), taskId, PreInvoiceReleaseType.RELEASE_BILL.value(), userInfo.getUserName(), userInfo.getGroupId(), reverseTerminalType, invoiceType, userInfo.getUserId());
                operationLogManager.updateAbandonOrReverseFail(reverseList.stream().map(ReverseData::getId).collect(Collectors.toList()), userInfo.getGroupId(), HandleStatus.REVERSE_FAIL, e.getMessage());
                sendCoo(taskId, invoiceMap, reverseList, e.getMessage());
            }
        });
    }

    /**
     * Sends a failure message with code -1, the error text and the invoice entity for each
     * reversed invoice whose invoiceFrom equals PHOENIX_MERGE_ANT. Messages use the InvoiceRed
     * operation name and are keyed by the task id. Other invoices send nothing.
     */
    private void sendCoo(Long taskId, Map<Long, InvSellerInvoiceEntity> invoiceMap, List<ReverseData> reverseList, String message) {
        for (ReverseData reverseData : reverseList) {
            InvSellerInvoiceEntity invoiceEntity = invoiceMap.get(reverseData.getId());
            if (InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceEntity.getInvoiceFrom())) {
                MessageBusContent messageBusContent = new MessageBusContent();
                messageBusContent.setCode("-1");
                messageBusContent.setMessage(message);
                messageBusContent.setResult(invoiceEntity);
                cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.InvoiceRed.name(), messageBusContent, String.valueOf(taskId));
            }
        }
    }
}

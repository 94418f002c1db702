/*
 * Voids seller invoices through an external tax service in two phases. abandonInvoice validates
 * and locks the chosen invoices. It then writes one PROCESSING operation row per invoice under a
 * shared transaction id and its own serial number, sends each void request, unlocks and reports
 * the ones refused at once, and returns a polling handle. processAbandonResponse later receives
 * the result for one serial number and finds the stored row; it either records the failure or
 * marks the invoice abandoned, settles its pre-invoice by release type and notifies bills,
 * cooperators, billing and logistics. The operation row is the state both phases share: its
 * businessData holds the serialized request and its processRemark the reason JSON, while
 * sendFailReason publishes an operation outcome to a message queue and logs the delivery.
 */
package com.calnelor.seller.invoice.service.invoice.abandon.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceConfigResult;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ApplyVoidEnumData;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceFreeType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.RedissonHelper;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.models.businessdomian.AsyncModelBuild;
import com.calnelor.seller.invoice.models.businessdomian.InvoiceAbandonRequest;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.service.bill.NoticeBillReleaseServiceKt;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataSendService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceLockService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceLogisticsService;
import com.calnelor.seller.invoice.service.preinvoice.FreePreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.terminal.DeviceService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvalidResultResponse;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ResponseHead;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceResult;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple2;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.redisson.api.RLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;

@Service
public class AbandonInvoiceServiceImpl implements AbandonInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(AbandonInvoiceServiceImpl.class);
    private final DeviceService deviceService;
    private final AbandonInvoiceCheckService invoiceCheckService;
    private final AbandonInvoiceLockService abandonInvoiceLockService;
    private final IDGenerator idGenerator;
    private final BusinessLogService businessLogService;
    private final InvSellerOperationDao operationDao;
    private final InvoiceApiProxy invoiceApiProxy;
    private final SellerInvoiceLogisticsService sellerInvoiceLogisticsService;
    /**
     * CooperationService from the cooperation package; processAbandonResponse uses it to send the
     * success cooperation request carrying the reason, void type and release type headers.
     */
    private final CooperationService cooperationService;
    /**
     * Used only by the success callback, to notify bills of the invoice's release through
     * abandonInvoiceNoticeKt.
     */
    private NoticeBillReleaseServiceKt noticeBillReleaseServiceKt;

    /**
     * Frees a pre-invoice on RELEASE, returning a new blue pre-invoice id, and deletes the blue
     * pre-invoice after an HC invoice is voided.
     */
    private final FreePreInvoiceService freePreInvoice;
    private final PreInvoiceManager preInvoiceManager;
    /**
     * Void bills are read to filter ids and pick release types for PENDING requests, moved to
     * AUDIT_SUCCESS after sending, and read back in that status by the callback.
     */
    private final InvSellerInvoiceVoidBillDao voidBillDao;
    private final InvSellerMakeOutRequestDao invSellerMakeOutRequestDao;
    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;
    private final MqUtils mqUtils;
    private final SellerInvoiceDataSendService sellerInvoiceDataSendService;
    private final RedissonHelper redissonHelper;
    private final MessageBusHelper messageBusHelper;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final BusinessDeliveryLogService businessDeliveryLogService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    /**
     * CooperationService from the common package, a different type from the field above; only
     * sendFpgjAbandonInvoice uses it.
     */
    private final com.calnelor.seller.invoice.service.common.CooperationService cooperationService1;
    /**
     * The success callback puts a UserInfo carrying only the seller group id here and clears it in
     * its finally block, so the calls made in between see that group.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final OperationLogManager operationLogManager;
    /**
     * Used only for invoices whose invoiceFrom is PHOENIX_MERGE_ANT, to send the InvoiceAbandon
     * sync message.
     */
    private CooperationHelper cooperationHelper;
    private final InvSellerRedMapBlueDao redMapBlueDao;
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;
    /**
     * Its isDealForReleaseBill switch decides whether a RELEASE_BILL void also abandons
     * pre-invoices of the invoice's batch.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;


    /**
     * Only labels the delivery log transport in sendFailReason, as "sqs" when true or "rabbitMq"
     * when false; the default is false.
     */
    @Value("${phoneix.app.isCloud:false}")
    private boolean isCloud;
    /**
     * When true, the operator name sent to the tax service is the user name cut to 8 characters;
     * when false an empty string is sent. The default is true.
     */
    @Value("${invoice.invalid.isNeedUserName:true}")
    private boolean needUserName;
    /**
     * Constructor injection only: each argument is stored in one field and no other work is done.
     */
    public AbandonInvoiceServiceImpl(DeviceService deviceService, AbandonInvoiceCheckService abandonInvoiceCheckService,
        AbandonInvoiceLockService abandonInvoiceLockService,IDGenerator idGenerator,
        BusinessLogService businessLogService, InvSellerOperationDao invSellerOperationDao
        , InvoiceApiProxy invoiceApiProxy, SellerInvoiceLogisticsService sellerInvoiceLogisticsService
    , CooperationService cooperationService, NoticeBillReleaseServiceKt noticeBillReleaseServiceKt
    , FreePreInvoiceService freePreInvoiceService, PreInvoiceManager preInvoiceManager, InvSellerInvoiceVoidBillDao invSellerInvoiceVoidBillDao
    , InvSellerMakeOutRequestDao invSellerMakeOutRequestDao, InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager
    , MqUtils mqUtils, SellerInvoiceDataSendService sellerInvoiceDataSendService, RedissonHelper redissonHelper
    , MessageBusHelper messageBusHelper, SellerInvoiceDataService sellerInvoiceDataService
    , BusinessDeliveryLogService businessDeliveryLogService, PreInvoiceOperationDataService preInvoiceOperationDataService
    , PreInvoiceDataService preInvoiceDataService, com.calnelor.seller.invoice.service.common.CooperationService cooperationService1
    , UserInfoHolder<UserInfo> userInfoHolder, OperationLogManager operationLogManager
    , CooperationHelper cooperationHelper, InvSellerRedMapBlueDao invSellerRedMapBlueDao
    , SellerInvoiceOperationDataService sellerInvoiceOperationDataService
    , SellerInvoiceProperties sellerInvoiceProperties){
        this.deviceService = deviceService;
        this.invoiceCheckService = abandonInvoiceCheckService;
        this.abandonInvoiceLockService = abandonInvoiceLockService;
        this.idGenerator = idGenerator;
        this.businessLogService = businessLogService;
        this.operationDao = invSellerOperationDao;
        this.invoiceApiProxy = invoiceApiProxy;
        this.sellerInvoiceLogisticsService = sellerInvoiceLogisticsService;
        this.cooperationService = cooperationService;
        this.noticeBillReleaseServiceKt = noticeBillReleaseServiceKt;
        this.freePreInvoice = freePreInvoiceService;
        this.preInvoiceManager = preInvoiceManager;
        this.voidBillDao = invSellerInvoiceVoidBillDao;
        this.invSellerMakeOutRequestDao = invSellerMakeOutRequestDao;
        this.invoiceAndPreByTransactionalManager = invoiceAndPreByTransactionalManager;
        this.mqUtils = mqUtils;
        this.sellerInvoiceDataSendService = sellerInvoiceDataSendService;
        this.redissonHelper = redissonHelper;
        this.messageBusHelper = messageBusHelper;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.businessDeliveryLogService = businessDeliveryLogService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.cooperationService1 = cooperationService1;
        this.userInfoHolder = userInfoHolder;
        this.operationLogManager = operationLogManager;
        this.cooperationHelper = cooperationHelper;
        this.redMapBlueDao = invSellerRedMapBlueDao;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * 作废操作记录
     */
    private int abandonInvoiceOperation(List<InvoiceAbandonRequest> invoiceAbandonRequest, String abandonReason){
        // Writes one row per request and returns the count batchInsertOperation reports; an empty
        // or null list returns 0 with no database call. Every row starts as PROCESSING with
        // operation type ABANDON_INVOICE, and later updates find it by business id or serial
        // number.
        if(CollectionUtils.isEmpty(invoiceAbandonRequest)){
            log.warn("无作废请求，忽略");
            return 0;
        }
        List<InvSellerOperationEntity> operationList = invoiceAbandonRequest.stream().map(request -> {
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            operation.setTxId(request.getTxId());
            // The serial number travels as a decimal string made from an idGenerator id;
            // Long.valueOf throws on anything else, and abandonInvoice's catch turns that into a
            // failed response.
            operation.setSerialNo(Long.valueOf(request.getSerialNo()));
            operation.setBusinessId(request.getInvoiceId());
            // The release type stored here is the one buildAbandonRequest chose for this invoice;
            // processAbandonSuccess reads it back to decide how the pre-invoice is settled.
            operation.setReleaseType(request.getReleaseType().value());
            // The whole request is kept as fastjson text; the callback parses it back to get the
            // user name and the release type description for the business log.
            operation.setBusinessData(JsonUtils.writeObjectToFastJson(request));
            operation.setOperationType(OperationType.ABANDON_INVOICE.getValue());
            operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            // Cut to the first 250 characters; StringUtils.substring returns null for a null name.
            operation.setOperationName(StringUtils.substring(request.getUserInfo().getUserName(), 0, 250));
            // For abandonInvoice this remark is the JSON of the two reasons; the success callback
            // reads it before replacing it and spreads its keys into the cooperation headers.
            operation.setProcessRemark(abandonReason); //操作原因
            operation.setSellerGroupId(request.getUserInfo().getGroupId());
            operation.setOperatorId(request.getUserInfo().getUserId());
            return operation;
        }).collect(Collectors.toList());

        return sellerInvoiceOperationDataService.batchInsertOperation(operationList);
    }

    @Override
    public BaseAsyncResponse abandonInvoice(AbandonSellerInvoiceRequest abandonRequest, final UserInfo userInfo, boolean checkSingleInvoiceType) {
        // The steps run in a fixed order: validate, load, lock, build requests, log and record
        // them, send, update void bills, settle failures, call sendFpgjAbandonInvoice, then
        // return. Records must exist before sending because the result callback finds them by
        // serial number.
        log.info("作废请求 abandonRequest:{} userInfo:{}", JsonUtils.writeObjectToFastJson(abandonRequest),JsonUtils.writeObjectToFastJson(userInfo));
        // Empty here; validateBeforeAbandonInvoice fills it as an out-parameter with the
        // deduplicated, filtered ids, and dealVoidBill4AbandonInvoice later removes failed ids
        // from it in place.
        List<Long> invoiceIdList = Lists.newArrayList();
        BaseAsyncResponse validateResponse = validateBeforeAbandonInvoice(invoiceIdList, abandonRequest, userInfo, checkSingleInvoiceType);
        // A null result means validation passed; any non-null response is already a Fail carrying
        // the reason and is returned as is.
        if (Objects.nonNull(validateResponse)) return validateResponse;
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        // The response stays Fail unless the try block runs to its end, so every early return and
        // every caught exception reports failure with a message.
        baseAsyncResponse.setCode(Response.Fail);

        try {
            List<InvoiceAbandonRequest> requestList = Lists.newArrayList();
            final Long txId;
            // A caller-supplied task id is reused as the transaction id for every row; otherwise a
            // new id is drawn. The same value becomes the polling task id at the end.
            if (abandonRequest.getTaskId() != null){
                txId = abandonRequest.getTaskId();
            }else{
                txId = idGenerator.nextId();
            }
            // Invoices are loaded only within the caller's group, so ids from another group are
            // not found and trip the count check below.
            List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, userInfo.getGroupId());
            // A count mismatch aborts before any lock is taken: for example 3 ids that load only 2
            // invoices fail with this message. The ids were deduplicated in validation, so a
            // repeated id cannot cause a mismatch.
            if (CollectionUtils.isEmpty(invoiceList) || invoiceList.size() != invoiceIdList.size()) {
                baseAsyncResponse.setMessage("待作废的发票集合加载不完整.");
                return baseAsyncResponse;
            }

            // A false result stops here with a Fail response: no business log, operation rows or
            // requests are written or sent.
            boolean lockSuccess = abandonInvoiceLockService.lockInvoice(invoiceList);

            if (lockSuccess) {

                // Only the request list is used from the tuple; the customer number in its first
                // slot is ignored here.
                Tuple2<String, List<InvoiceAbandonRequest>> invoiceAbandonRequest = buildAbandonRequest(invoiceList, txId, abandonRequest.getReleaseType(), userInfo, abandonRequest.getStatus());
                requestList.addAll(invoiceAbandonRequest._2());
                log.info("处理后的作废数据：{}", JsonUtils.writeObjectToFastJson(requestList));

                // Both the business log and the operation rows are written before anything is
                // sent, because the result callback looks its row up by serial number.
                businessLogService.insertAbandonInvoiceBusinessLog(requestList, abandonRequest.getReason());

                String reason = abandonRequest.getReason();
                String customReason = abandonRequest.getCustomAbandonReason();
                // The two reasons are packed into one JSON object; for example reason "r" and
                // custom reason "c" give an object mapping abandonRemark to "r" and
                // customAbandonReason to "c", which the success callback later turns into
                // cooperation headers.
                HashMap<String, String> map = Maps.newHashMap();
                map.put("abandonRemark", reason);
                map.put("customAbandonReason", customReason);
                String mapresutReason = JsonUtils.writeObjectToJson(map);

                abandonInvoiceOperation(requestList, mapresutReason);

            } else {
                baseAsyncResponse.setMessage("所选发票正在进行其他操作，作废失败!");
                return baseAsyncResponse;
            }

            // Each request is attempted; the returned list holds only those refused at once or
            // that threw. Accepted invoices stay locked and PROCESSING until
            // processAbandonResponse gets their result.
            List<InvSellerOperationEntity> failList = sendAbandonRequest(requestList);
            log.info("税件返回失败数据：{}", JsonUtils.writeObjectToFastJson(failList));
            //更新未失败发票的作废申请审核状态
            dealVoidBill4AbandonInvoice(abandonRequest, requestList, failList, invoiceIdList);
            // Only failures are updated, unlocked, written to history and reported here; successes
            // are left to the callback.
            processAbandonResult(failList, requestList, invoiceList);
            // Runs for every loaded invoice, including those in the fail list; its per-invoice
            // exceptions are caught inside, so they do not turn the response into a failure.
            sendFpgjAbandonInvoice(invoiceList, userInfo);
            // The client polls with this task id, and singleReturn is false.
            baseAsyncResponse.setResult(buildAsyncResult(txId + "", false));
            baseAsyncResponse.setCode(Response.OK);

        }catch (Exception e){
            // Any exception from the steps above, such as a number parse or lookup error, is
            // logged at info level and its message returned in the Fail response.
            log.info("作废发票发生异常", e);
            baseAsyncResponse.setMessage(e.getMessage());
        }
        return baseAsyncResponse;

    }

    /**
     * 校验发票信息，可作废范围内的发票 - List<Long> outInvoiceIdList
     */
    private BaseAsyncResponse validateBeforeAbandonInvoice(List<Long> outInvoiceIdList,AbandonSellerInvoiceRequest abandonRequest,
                                                 final UserInfo userInfo, boolean checkSingleInvoiceType){
        // Returns null when the request may proceed and a Fail response otherwise; the checks run
        // in order: release type present, check service succeeded, all ids voidable, and at least
        // one id left after filtering.
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        baseAsyncResponse.setCode(Response.Fail);

        // A missing release type is rejected before any lookup, since buildAbandonRequest takes it
        // as the int fallback for every request.
        if (Objects.isNull(abandonRequest.getReleaseType())) {
            baseAsyncResponse.setMessage("作废发票请选择释放类型.");
            return baseAsyncResponse;
        }

        // The check service receives the raw ids and the checkSingleInvoiceType flag; its Fail
        // code is passed through with its message.
        AbandonInvoiceCheckResponse checkResponse = invoiceCheckService.checkBeforeAbandonInvoice(abandonRequest.getInvoiceIds(), userInfo, checkSingleInvoiceType);
        if (Response.Fail.equals(checkResponse.getCode())) {
            baseAsyncResponse.setMessage(checkResponse.getMessage());
            return baseAsyncResponse;
        }

        AbandonInvoiceConfigResult result = checkResponse.getResult();
        if (!result.getChecked().equals(Response.OK)) { //可作废发票期望集合与可作废结果集不完全一致即为校验不通过
            baseAsyncResponse.setMessage(compositeValidateMessage(result));
            return baseAsyncResponse;
        }
        //去重后为实际作废的发票
        List<Long> invoiceIdList = result.getInvoiceIds().stream().map(Long::valueOf).distinct().collect(Collectors.toList());
        //如果状态为"待处理",这里需要过滤掉待处理发票id集合中"待确认或已驳回" 的id,不再触发在审核
        this.filterInvoiceIdList(invoiceIdList, abandonRequest.getStatus());
        // Ids are deduplicated and, for PENDING requests, pruned of BACK_APPLY ones before this
        // test. For example ids 5, 5, 7 become 5, 7, and if 7 has a BACK_APPLY void bill only 5
        // remains; an empty result fails here.
        if(CollectionUtils.isEmpty(invoiceIdList)){
            baseAsyncResponse.setMessage("没有符合条件的发票信息.");
            return baseAsyncResponse;
        }
        // The out-list is filled only when every check passed, so the caller never sees a partial
        // list from a failed validation.
        outInvoiceIdList.addAll(invoiceIdList);
        return null;
    }

    /**
     * 过滤掉发票发起作废申请贡审核的可作废发票id
     */
    private void filterInvoiceIdList(List<Long> invoiceIdList, Integer status){
        // Only PENDING requests are filtered: every id that has a void bill in BACK_APPLY audit
        // status is dropped from the list in place; for any other status the list is left
        // unchanged.
        if(InvoiceStatus.PENDING.value().equals(status)) {
            InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
            InvSellerInvoiceVoidBillExample.Criteria criteria = example.createCriteria();

            criteria.andSellerInvoiceIdIn(invoiceIdList).andAuditStatusEqualTo(ApplyAuditStatusEnum.BACK_APPLY.getType()); //"待确认"或已经驳回的数据
                List<InvSellerInvoiceVoidBillEntity> invoiceVoidBillEntities = voidBillDao.selectByExample(example);
                invoiceVoidBillEntities.forEach(inv -> {
                    // Removal is by value, so the matching id is dropped wherever it sits; the
                    // list was deduplicated, so one removal clears it.
                    invoiceIdList.remove(inv.getSellerInvoiceId());
                });
        }
        log.info("after filter abandon invoiceIdList {}", JsonUtils.writeObjectToFastJson(invoiceIdList));
    }


    /**
     * Runs after sending: drops the failed ids from the caller's list, then for PENDING requests
     * moves the remaining ids' void bills from APPLY_WAIT to AUDIT_SUCCESS. The callback later
     * reads the void bill in AUDIT_SUCCESS status for its bill notice and voidType header.
     */
    private void dealVoidBill4AbandonInvoice(AbandonSellerInvoiceRequest abandonRequest, List<InvoiceAbandonRequest> requestList,
                                             List<InvSellerOperationEntity> failList, List<Long> invoiceIdList){
        if(CollectionUtils.isEmpty(requestList)) return;
        // Failed invoices are removed from the caller's list in place. The entries come only from
        // failList, which holds every invoice whose send was refused or threw.
        failList.forEach(fail -> invoiceIdList.remove(fail.getBusinessId()));
        // If every invoice failed the list is now empty and no update is issued; for example ids
        // 1, 2, 3 with 2 failing leave 1 and 3 to update.
        if(CollectionUtils.isEmpty(invoiceIdList)) return;
        if(InvoiceStatus.PENDING.value().equals(abandonRequest.getStatus())) {
            InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
            invoiceVoidBillExample.createCriteria()
                    .andSellerInvoiceIdIn(invoiceIdList)
                    .andAuditStatusEqualTo(ApplyAuditStatusEnum.APPLY_WAIT.getType());
            InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
            voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
            voidBillDao.updateByExampleSelective(voidBillEntity, invoiceVoidBillExample);
        }
    }


    /**
     * The operation list passed in is the fail list from sendAbandonRequest, so every step here
     * concerns failed invoices only.
     */
    private void processAbandonResult(List<InvSellerOperationEntity> operationList,
        List<InvoiceAbandonRequest> requestList, List<InvSellerInvoiceEntity> invoiceEntities) {

        // Writes the PROCESS_FAIL status and truncated error text onto the rows matched by
        // business id.
        sellerInvoiceOperationDataService.batchUpdateOperationByBusinessId(operationList);
        // Unlocks the failed invoices so they can be acted on again; accepted ones stay locked.
        unlockInvoice(operationList);

        // Requests are grouped by serial number string to pair each failure with its request; each
        // request has its own serial number, so each group holds one entry.
        Map<String, List<InvoiceAbandonRequest>> requestMap = requestList.stream().collect(Collectors.groupingBy(InvoiceAbandonRequest::getSerialNo));
        operationList.forEach(item->{
            //记录历史
            invoiceAndPreByTransactionalManager.abandonSaveInvoiceHistory(BusinessOperationType.ABANDON_INVOICE.getType(),
                    Lists.newArrayList(item.getBusinessId()), Collections.emptyList(), item.getProcessRemark(), "作废失败");

            // The failure's Long serial number is turned into a string to match the map key.
            List<InvoiceAbandonRequest> requests = requestMap.get(String.valueOf(item.getSerialNo()));
            if(CollectionUtils.isNotEmpty(requests)) {
                // Keyed by invoice number followed by invoice code; Collectors.toMap throws
                // IllegalStateException if two loaded invoices share that key, and
                // abandonInvoice's catch then reports it.
                Map<String, InvSellerInvoiceEntity> invoiceEntityMap = invoiceEntities.stream().collect(Collectors.toMap(v -> v.getInvoiceNo() + v.getInvoiceCode(), v -> v));
                InvoiceAbandonRequest abandonRequest = requests.get(0);
                InvSellerInvoiceEntity invoiceEntity = invoiceEntityMap.get(abandonRequest.getInvoiceNo() + abandonRequest.getInvoiceCode());
                // Reports the failure outward with the error text; a non-empty text gives code -1
                // in sendFailReason.
                sendFailReason("abandon", invoiceEntity, item.getProcessRemark());
            }
        });

    }

    /**
     * Builds the polling handle: interval 1200 and at most 50 polls against the ABANDON_INVOICE
     * polling URL, with units and meaning defined by AsyncModelBuild.
     */
    private AsyncModel buildAsyncResult(String taskId, boolean singleReturn){
        AsyncModelBuild build = new AsyncModelBuild();
        AsyncModelBuild.Builder builder = build.builder(taskId, singleReturn);
        builder.setInterval(1200)
                .setMaxCount(50)
                .setPollingUrl(SellInvoicePollingURL.ABANDON_INVOICE.value());
        return builder.build();
    }

    /**
     * Unlocks by business id under the group of the first entry; every entry takes its group from
     * the same request user, so one group covers the list.
     */
    private void unlockInvoice(List<InvSellerOperationEntity> failList){
        if(CollectionUtils.isEmpty(failList)){
            return;
        }
        List<Long> invoiceIdList = failList.stream().map(InvSellerOperationEntity::getBusinessId).collect(Collectors.toList());
        abandonInvoiceLockService.unlockInvoice(invoiceIdList, failList.get(0).getSellerGroupId());
    }

    /**
     * Turns each loaded invoice into a void request sharing the transaction id, head and operator
     * name but with its own serial number and release type. The tuple's first slot is the first
     * invoice's customer number, or null for an empty list.
     */
    private Tuple2<String, List<InvoiceAbandonRequest>> buildAbandonRequest(List<InvSellerInvoiceEntity> invoiceList,final long txId,
                                                                            int releaseType, UserInfo userInfo, Integer status){
        List<InvoiceAbandonRequest> abandonRequestList = Lists.newArrayList();
        List<Long> hcBlueList = Lists.newArrayList();
        //查询红冲蓝票关联关系
        this.fillHcBlueList(hcBlueList, invoiceList);
        //抽取开票赋予申请的发票id->释放类型映射
        List<Long> invoiceIdList = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        // Holds per-invoice release types taken from open void bills; an entry here overrides the
        // release type given in the request.
        HashMap<Long, PreInvoiceReleaseType> map = Maps.newHashMap();
        this.fillInvoiceId2PreInvoiceReleaseTypeMap(map, invoiceIdList, status);

        // One head object is shared by all requests: tenant id is the group id as text and tenant
        // name is the group name.
        RequestHead head = new RequestHead();
        head.setTenantId(userInfo.getGroupId()+"");
        head.setTenantName(userInfo.getGroupName());

        String invalidNameTemp=null;
        if(needUserName) {
             // Example: a 10-character user name "abcdefghij" is sent as "abcdefgh", while a name
             // of 8 or fewer characters is sent whole.
             if (userInfo.getUserName().length() > 8) {
                invalidNameTemp = userInfo.getUserName().substring(0, 8);
            } else {
                invalidNameTemp = userInfo.getUserName();
            }
        }else {
             invalidNameTemp="";
        }
        // Copied into a final local so the lambda below can capture it.
        String invalidName = invalidNameTemp;
        log.info("作废传递的用户名:{}", invalidName);

        invoiceList.forEach(invoice -> {
            // Each invoice gets its own serial number; the tax service's callback returns it, and
            // processAbandonResponse finds the operation row with it.
            long serialNo = idGenerator.nextId();
            InvoiceAbandonRequest abandonRequest = new InvoiceAbandonRequest();
            abandonRequest.setTxId(txId);
            abandonRequest.setInvoiceId(invoice.getId());
            abandonRequest.setHead(head);

            // For example an invoice whose open void bill has back reason BACK_REASON_SIXTH is
            // voided with RELEASE whatever release type the request asked for.
            if(map.get(invoice.getId())!=null)
                abandonRequest.setReleaseType(map.get(invoice.getId()));
            else
                abandonRequest.setReleaseType(PreInvoiceReleaseType.fromValue(releaseType));

            abandonRequest.setSellerTaxNo(invoice.getSellerTaxNo());
            abandonRequest.setUserInfo(userInfo);
            abandonRequest.setInvalidName(invalidName);
            abandonRequest.setInvoiceCode(invoice.getInvoiceCode());
            abandonRequest.setInvoiceNo(invoice.getInvoiceNo());
            abandonRequest.setAmountWithoutTax(invoice.getAmountWithoutTax());
            abandonRequest.setSerialNo(serialNo+"");
            abandonRequest.setInvoiceType(invoice.getInvoiceType());

            // Only DRAW-origin invoices carry a device number: a stored deviceUn is used as is,
            // otherwise the online device is looked up by tax number, disk number, machine code
            // and group, and a null lookup leaves deviceUn unset.
            if (InvoiceOriginEnum.DRAW.getValue().equals(invoice.getInvoiceOrigin())) {
                if(StringUtils.isEmpty(invoice.getDeviceUn())){
                    log.info("抽取作废查询终端参数-sellerTaxNo{} diskNo {} machineCode {} sellerGroupId {}",
                        invoice.getSellerTaxNo(), invoice.getDiskNo(), invoice.getMachineCode(), invoice.getSellerGroupId());
                    DeviceResult deviceResult = deviceService.queryOnLineDevice(invoice.getSellerTaxNo(), invoice.getDiskNo(), invoice.getMachineCode(), invoice.getSellerGroupId());
                    log.info("抽取发票查询终端信息： {}", JsonUtils.writeObjectToFastJson(deviceResult));
                    //add DeviceUn
                    if (Objects.nonNull(deviceResult)) {
                        abandonRequest.setDeviceUn(deviceResult.getDeviceUn());
                    }
                }else{
                    abandonRequest.setDeviceUn(invoice.getDeviceUn());
                }

            }
            log.info("abandonRequest {} invoiceOrigin {}", JsonUtils.writeObjectToFastJson(abandonRequest), invoice.getInvoiceOrigin());

            abandonRequestList.add(abandonRequest);
        });
        // Taken from the first invoice only; abandonInvoice ignores it.
        String customerNo = null;
        if(CollectionUtils.isNotEmpty(invoiceList)) {
            customerNo = invoiceList.get(0).getCustomerNo();
        }
        return new Tuple2<>(customerNo, abandonRequestList);
    }

    /**
     * Collects pre-invoice ids of blue invoices that are not DRAW-origin and have a non-zero
     * preInvoiceId, then adds the non-zero bluePreIds of the red-map-blue rows found for them to
     * the out-list. Nothing is queried when no invoice qualifies.
     */
    private void fillHcBlueList(List<Long> outHcBlueList, List<InvSellerInvoiceEntity> invoiceList){
        List<Long> blueIdList = Lists.newArrayList();
        invoiceList.forEach(invoice ->{
            //对于抽取发票不需要处理
            if(InvoiceColor.BLUE.value().equals(invoice.getInvoiceColor()) && !InvoiceOriginEnum.DRAW.getValue().equals(invoice.getInvoiceOrigin())
            &&  invoice.getPreInvoiceId() != null && 0 != invoice.getPreInvoiceId()){ // 存在预制发票和预制蓝票
                blueIdList.add(invoice.getPreInvoiceId());
            }
        });
        if(CollectionUtils.isEmpty(blueIdList)){
            return;
        }
        // The group of the first invoice is used for the whole query; abandonInvoice loads all
        // invoices for a single group.
        List<InvSellerRedMapBlueEntity> mapList = preInvoiceOperationDataService.queryByBluePreIdList(blueIdList, invoiceList.get(0).getSellerGroupId());
        if(CollectionUtils.isNotEmpty(mapList)){
            mapList.forEach(entity ->{
                if(Objects.nonNull(entity.getBluePreId()) && 0 != entity.getBluePreId()) outHcBlueList.add(entity.getBluePreId());
            });
        }
    }

    /**
     * Only for PENDING requests: each void bill of these invoices not in CANCEL or AUDIT_SUCCESS
     * status maps its invoice to RELEASE when its back reason is BACK_REASON_SIXTH and to
     * RELEASE_BILL otherwise. When an invoice has several such bills the last one read wins.
     */
    private void fillInvoiceId2PreInvoiceReleaseTypeMap(Map<Long, PreInvoiceReleaseType> outInvoiceId2PreInvoiceReleaseTypeMap,
                                                        List<Long> invoiceIdList, Integer status){
        if(InvoiceStatus.PENDING.value().equals(status)) {
            InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
            example.createCriteria().andSellerInvoiceIdIn(invoiceIdList)
                    .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType())
                    .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());

            List<InvSellerInvoiceVoidBillEntity> invoiceVoidBillEntities = voidBillDao.selectByExample(example);
            invoiceVoidBillEntities.forEach(inv -> {
                if(ApplyVoidEnumData.BACK_REASON_SIXTH.getNum().equals(inv.getBackReason())){
                    outInvoiceId2PreInvoiceReleaseTypeMap.put(inv.getSellerInvoiceId(), PreInvoiceReleaseType.RELEASE);
                }else{
                    outInvoiceId2PreInvoiceReleaseTypeMap.put(inv.getSellerInvoiceId(), PreInvoiceReleaseType.RELEASE_BILL);
                }
            });
        }
    }

    /**
     * Sends requests one at a time so one failure does not stop the rest. A head code of zero or
     * below, an HTTP client error and any other exception each add an entry with PROCESS_FAIL, the
     * group, invoice id, serial number and error text cut to 2000 characters.
     */
    private List<InvSellerOperationEntity> sendAbandonRequest(List<InvoiceAbandonRequest> requestList){
        List<InvSellerOperationEntity> failList = Lists.newArrayList();
        requestList.forEach(request -> {
            try {
                InvalidInvoiceResponse4 response = invoiceApiProxy.invoiceInvalid4Post(request, request.getSellerTaxNo());
                ResponseHead head = response.getHead();
                // A positive code means the service accepted the request and the result comes
                // later through processAbandonResponse; nothing is recorded for it here. A null
                // head throws inside the try and is caught below as a failure.
                if (head.getCode() <= 0) {
                    InvSellerOperationEntity entity = new InvSellerOperationEntity();
                    entity.setProcessRemark(StringUtils.substring(head.getMessage(), 0, 2000));
                    entity.setSellerGroupId(request.getUserInfo().getGroupId());
                    entity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
                    entity.setBusinessId(request.getInvoiceId());
                    entity.setSerialNo(Long.valueOf(request.getSerialNo()));
                    failList.add(entity);
                }
            } catch (HttpClientErrorException e) {
                String body = e.getResponseBodyAsString();
                log.error("body:{}", body);
                log.error("HttpClientErrorException - 调用税件作废接口异常:{},[{},{}]", request.getSerialNo(), request.getInvoiceCode(), request.getInvoiceNo(), e);
                InvSellerOperationEntity entity = new InvSellerOperationEntity();
                entity.setProcessRemark(StringUtils.substring(e.getMessage(), 0, 2000));
                entity.setSellerGroupId(request.getUserInfo().getGroupId());
                entity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
                entity.setBusinessId(request.getInvoiceId());
                entity.setSerialNo(Long.valueOf(request.getSerialNo()));
                failList.add(entity);
            } catch (Exception e) {
                log.error("调用税件作废接口异常:{},[{},{}]", request.getSerialNo(), request.getInvoiceCode(), request.getInvoiceNo(), e);
                InvSellerOperationEntity entity = new InvSellerOperationEntity();
                entity.setProcessRemark(StringUtils.substring(e.getMessage(), 0, 2000));
                entity.setSellerGroupId(request.getUserInfo().getGroupId());
                entity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
                entity.setBusinessId(request.getInvoiceId());
                entity.setSerialNo(Long.valueOf(request.getSerialNo()));
                failList.add(entity);
            }

        });

        return failList;
    }


    /**
     * Joins one sentence per check entry whose status is "0", giving invoice code, number and
     * reason, with no separator between sentences; with no such entry the message is empty.
     */
    private String compositeValidateMessage(AbandonInvoiceConfigResult result){
        StringBuffer buf = new StringBuffer();
        result.getAbandonInvoiceList().forEach(checkInfo -> {
            if ("0".equals(checkInfo.getStatus())) {
                buf.append("发票代码:").append(checkInfo.getInvoiceCode()).append(",")
                        .append("发票号码:").append(checkInfo.getInvoiceNo())
                        .append("不支持作废，原因:").append(checkInfo.getReason());
            }
        });
        return buf.toString();
    }

    /**
     * Handles the tax service's result for one serial number. true means the callback is finished,
     * including ignored cases: non-numeric serial, no operation row, no invoice, or an invoice
     * already abandoned. false comes only from a lock not taken or an error in the success steps.
     */
    @Override
    public Boolean processAbandonResponse(QueryInvalidResultResponse response) {

        // Serial numbers issued by buildAbandonRequest are numeric ids, so a non-numeric one is
        // ignored and answered with true.
        if (!NumberUtils.isParsable(response.getSerialNo())) {
            log.error("非销项发起的流水号，不做处理，serialNo:{}", response.getSerialNo());
            return true;
        }

        String invoiceCode = response.getInvoiceCode();
        String invoiceNo = response.getInvoiceNo();
        Long serialNo = Long.valueOf(response.getSerialNo());

        // Example: invoice number 123 and code 456 give the key processAbandonResponse_123_456.
        String resubmitKey = String.format("processAbandonResponse_%s_%s", invoiceNo, invoiceCode);
        // Callbacks for the same invoice number and code are serialised under one key. A failed
        // tryLock, or an error while applying a successful result, makes this method return false.
        Tuple2<RLock, Boolean> tuple = redissonHelper.tryLock(resubmitKey, 60);
        //加锁失败则不处理
        if (!tuple._2()) {
            return false;
        }

        // The row is found by serial number; when several match, the first is used.
        InvSellerOperationExample operationExample = new InvSellerOperationExample();
        operationExample.createCriteria().andSerialNoEqualTo(serialNo);
        List<InvSellerOperationEntity> operations = operationDao.selectByExampleWithBLOBs(operationExample);
        if (CollectionUtils.isEmpty(operations)) {
            log.error("未找到作废请求流水记录serialNo:{}", serialNo);
            return true;
        }
        // The invoice is found by the number and code in the response, within the group recorded
        // on the operation row.
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCode(response.getInvoiceNo(), response.getInvoiceCode(), operations.get(0).getSellerGroupId());

        if (invoice == null) {
            log.warn("{}未找到发票[代码:{},号码:{}]", serialNo, invoiceCode, invoiceNo);
            return true;
        }

        MessageBusContent<InvSellerInvoiceEntity> messageBusContent = new MessageBusContent<>();
        // Only invoices from PHOENIX_MERGE_ANT get the cooperator sync message at the end.
        boolean flag = InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoice.getInvoiceFrom());
        //如果已经作废直接返回
        if (InvoiceStatus.ABANDON.value().equals(invoice.getStatus())) {
            log.warn("发票已经作废{}，不能重复作废[代码:{},号码:{}]", serialNo, invoiceCode, invoiceNo);
            return true;
        }
        // Errors while unlocking or reporting are logged and swallowed, so the steps below still
        // run.
        try{
            ResponseHead head = response.getHead();
            String msg = "";
            // A code of zero or below clears the lock flag of a NORMAL invoice and reports the head
            // message. With a positive code the message stays empty, so sendFailReason reports code "1" and
            // "处理成功".
            if(head.getCode() <= 0) {
                msg = head.getMessage();
                InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                updateEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
                updateEntity.setUpdateTime(new Date());
                // The lock flag is cleared only if the invoice is still in NORMAL status.
                sellerInvoiceDataService.updateByIdStatusLockFlag(updateEntity, invoice.getId(), Lists.newArrayList(InvoiceStatus.NORMAL.value()), invoice.getSellerGroupId());
            }
            sendFailReason("abandon", invoice, msg);
        }catch (Exception e){
            log.info("作废失败原因下发失败");
        }

        ResponseHead head = response.getHead();

        InvSellerOperationEntity operation = operations.get(0);

        // The stored request supplies the user name and release type description for the business
        // log.
        InvoiceAbandonRequest abandonRequest = JsonUtils.writeFastJsonToObject(operation.getBusinessData(), InvoiceAbandonRequest.class);

        RequestLogStatus abandonResult = RequestLogStatus.PROCESS_FAIL;
        // The reason JSON is read before the success branch overwrites the remark with "作废成功", so
        // it can still become cooperation headers.
        String abandonRemark = operation.getProcessRemark();

        // On failure the operation entity gets PROCESS_FAIL and the head message cut to 2000
        // characters, and updateAbandonOrReverseFail records ABANDON_FAIL for the invoice; for
        // PHOENIX_MERGE_ANT invoices the message and code are kept for the sync message.
        if (head.getCode() <= 0) {
            operation.setProcessStatus(abandonResult.getValue());
            operation.setProcessRemark(StringUtils.substring(head.getMessage(), 0, 2000));
            operationLogManager.updateAbandonOrReverseFail(invoice.getId(), invoice.getSellerGroupId(), HandleStatus.ABANDON_FAIL, operation.getProcessRemark());
            if (flag) {
                messageBusContent.setMessage(operation.getProcessRemark());
                messageBusContent.setCode(head.getCode().toString());
            }
        } else {
            abandonResult = RequestLogStatus.PROCESS_SUCCESS;
            try{
                //设置user到上下文
                UserInfo userInfo = new UserInfo();
                userInfo.setGroupId(operation.getSellerGroupId());
                // The success steps below run with only the seller group id in the user context.
                userInfoHolder.put(userInfo);

                Long invoiceId = invoice.getId();
                String invalidDate = response.getInvalidDate();

                log.info("更新发票状态:{}", serialNo);
                operation.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
                operation.setProcessRemark("作废成功");
                // The row is marked PROCESS_SUCCESS before the invoice itself is updated.
                sellerInvoiceOperationDataService.batchUpdateOperationByBusinessId(Lists.newArrayList(operation));

                //更新发票状态
                InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                updateEntity.setStatus(InvoiceStatus.ABANDON.value());
                updateEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
                // The service's invalid date is parsed with the pattern yyyyMMdd.
                updateEntity.setDeposeTime(DateUtil.toDate(invalidDate,"yyyyMMdd"));
                // When the row has an operator name it becomes the create, update and depose user
                // name; otherwise those fields are left unset in the update entity.
                Optional.ofNullable(operation.getOperationName()).ifPresent(r->{
                    updateEntity.setCreateUserName(r);
                    updateEntity.setUpdateUserName(r);
                    updateEntity.setDeposeUserName(r);
                });
                updateEntity.setUpdateTime(new Date());
                // Status becomes ABANDON and the lock is cleared only if the invoice is currently
                // NORMAL or PENDING.
                sellerInvoiceDataService.updateByIdStatusLockFlag(updateEntity, invoiceId, Lists.newArrayList(InvoiceStatus.NORMAL.value(), InvoiceStatus.PENDING.value()), invoice.getSellerGroupId());

                log.info("处理作废成功的发票,释放预制发票锁:{}", serialNo);
                // Settles the pre-invoice and any linked blue invoice according to the release
                // type stored on the row.
                processAbandonSuccess(invoice, operation);

                log.info("通知单据:{}", serialNo);
                Integer releaseType = operation.getReleaseType();
                InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
                // This is the void bill that dealVoidBill4AbandonInvoice moved to AUDIT_SUCCESS;
                // it may be absent, in which case null is passed on.
                invoiceVoidBillExample.createCriteria().andSellerInvoiceIdEqualTo(operation.getBusinessId()).andAuditStatusEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
                InvSellerInvoiceVoidBillEntity voidBillEntity = voidBillDao.selectOneByExample(invoiceVoidBillExample);
                // For HC invoices the release type comes from the make-out request with process
                // status 1 for the same pre-invoice. If there is none, the method returns true at
                // once, so the bill notice, cooperation request, billing send, logistics push,
                // sync message and business log are all skipped for this invoice.
                if(InvoiceColor.HC.value().equals(invoice.getInvoiceColor())) {//红冲蓝票
                    InvSellerMakeOutRequestExample requestExample = new InvSellerMakeOutRequestExample();
                    requestExample.createCriteria().andPreInvoiceIdEqualTo(invoice.getPreInvoiceId()).andProcessStatusEqualTo(1);
                    InvSellerMakeOutRequestEntity invSellerMakeOutRequestEntity = invSellerMakeOutRequestDao.selectOneByExample(requestExample);
                    if (invSellerMakeOutRequestEntity == null)
                        return true;
                    log.info("作废红冲票时,选择的释放类型:{},发票号码{}", invSellerMakeOutRequestEntity.getReleaseType(), invoice.getInvoiceNo());
                    releaseType = invSellerMakeOutRequestEntity.getReleaseType();
                }
                // The operator id defaults to 0 when the row has none.
                noticeBillReleaseServiceKt.abandonInvoiceNoticeKt(invoice, PreInvoiceReleaseType.fromValue(releaseType),
                        voidBillEntity, operation.getOperationName(), Optional.ofNullable(operation.getOperatorId()).orElse(0L));

                // Headers are the keys of the stored reason JSON plus invoiceOperator, voidType
                // and releaseType; the releaseType header comes from the row, not from the HC
                // make-out request above.
                HashMap<String, String> headers = Maps.newHashMap();
                if (abandonRemark != null) {
                    Map<String, String> reasonMap = JsonUtils.writeJsonToMap(abandonRemark);
                    headers.putAll(reasonMap);
                }
                headers.put("invoiceOperator", "abandon");
                if (Objects.nonNull(voidBillEntity)) {
                    Integer voidType = voidBillEntity.getVoidType();
                    // Only two void types map to a header: VOID_TYPE_ONLY_BACK gives "0" and
                    // VOID_TYPE_BACK_PAYMENT gives "1"; any other type or a missing void bill adds
                    // none.
                    if (ApplyVoidEnumData.VOID_TYPE_ONLY_BACK.getNum().equals(voidType)) {
                        headers.put("voidType", "0");
                    } else if (ApplyVoidEnumData.VOID_TYPE_BACK_PAYMENT.getNum().equals(voidType)) {
                        headers.put("voidType", "1");
                    }
                }
                headers.put("releaseType", String.valueOf(operation.getReleaseType()));
                log.info("作废发票Id {} releaseType {}", invoiceNo, headers.get("releaseType"));
                cooperationService.sendCooperationRequest(Lists.newArrayList(invoice.getId()), headers);
                log.info("发动计费中心数据:作废发票:{}", invoiceNo);
                sellerInvoiceDataSendService.senderInvoice(invoice);

                //推送物流信息
                MsLogisticsDataRequest request = new MsLogisticsDataRequest();
                request.setSender(1);
                request.setFileType(2);
                request.setInvoiceCode(invoice.getInvoiceCode());
                request.setInvoiceNo(invoice.getInvoiceNo());
                log.info("handlerRedFlushSuccessInvoice 推送的发票代码:{},推送的发票号码:{}", invoice.getInvoiceCode(), invoice.getInvoiceNo());
                Response pushResponse = sellerInvoiceLogisticsService.pushInvoiceData(request);
                log.info("handlerRedFlushSuccessInvoice 推送结果: {}", pushResponse.toString());
            }catch (Exception e){
                // Any error in the success steps returns false and skips the sync message and
                // business log.
                log.error("处理作废发票结果失败:{}", serialNo, e);
                return false;
            }finally {
                // The context is cleared only when available reports it set, on both the normal
                // and the error path.
                if(userInfoHolder.available()){
                    userInfoHolder.clearContext(); //清除用户上下文信息
                }
            }
            // Success gives code "1" and an empty message for the sync message.
            if (flag) {
                messageBusContent.setMessage("");
                messageBusContent.setCode("1");
            }
        }
        // The sync message carries the invoice and the code for either outcome and is keyed by the
        // row's transaction id.
        if (flag) {
            messageBusContent.setResult(invoice);
            cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.InvoiceAbandon.name(), messageBusContent, operation.getTxId().toString());
        }
        // The log line joins the ABANDON_INVOICE template filled with the user name, the invoice
        // number, the release type description and the outcome; a failure here is only logged.
        try{
            String content = String.format("%s,发票号码:%s,%s,%s",
                    String.format(BusinessOperationType.ABANDON_INVOICE.getMsg(), abandonRequest.getUserInfo().getUserName()),
                    invoice.getInvoiceNo(),
                    abandonRequest.getReleaseType().description(),
                    abandonResult == RequestLogStatus.PROCESS_SUCCESS ? "作废成功" : "作废失败");
            businessLogService.businessLogUpdateOrInsert(invoice.getId(), BusinessOperationType.ABANDON_INVOICE, content, "", abandonRequest.getUserInfo());
        }catch (Exception e){
            log.error("更新业务日志失败:{},{}", serialNo, e);
        }

        return true;

    }



    /**
     * Settles a voided invoice. RELEASE frees the pre-invoice and links the new blue pre-invoice
     * to the original; NOT_RELEASE abandons the pre-invoice and publishes a modify event;
     * RELEASE_BILL, when enabled, abandons batch pre-invoices. Red and HC invoices then update
     * their blue invoice, and HC also deletes its blue pre-invoice.
     */
    private void processAbandonSuccess(InvSellerInvoiceEntity invoice, InvSellerOperationEntity operation){
        PreInvoiceReleaseType releaseType = PreInvoiceReleaseType.fromValue(operation.getReleaseType());
        Long sellerGroupId = invoice.getSellerGroupId();
        if(releaseType == PreInvoiceReleaseType.RELEASE){
            // The new blue pre-invoice id returned here is recorded with the original pre-invoice
            // id in a red-map-blue row whose redPreId is 0.
            Long newBluePreInvoiceId = freePreInvoice.freePreInvoice(invoice.getPreInvoiceId(), PreInvoiceFreeType.ABANDON_FREE_INVOICE, operation);

            InvSellerRedMapBlueEntity mapBlueEntity = new InvSellerRedMapBlueEntity();
            mapBlueEntity.setId(idGenerator.nextId());
            mapBlueEntity.setBluePreId(newBluePreInvoiceId);
            mapBlueEntity.setSellerGroupId(sellerGroupId);
            mapBlueEntity.setOriginBluePreId(invoice.getPreInvoiceId());
            mapBlueEntity.setRedPreId(0L);
            mapBlueEntity.setCreateTime(new Date());
            mapBlueEntity.setUpdateTime(new Date());
            redMapBlueDao.insertSelective(mapBlueEntity);
        }

        if(releaseType == PreInvoiceReleaseType.NOT_RELEASE ){
            //预制发票作废
            preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatusEnum.ABANDONED.getValue(),
                Collections.singletonList(invoice.getPreInvoiceId()),sellerGroupId);

            // 推送预制发票修改事件
            InvSellerPreInvoiceEntity preInvoice = preInvoiceDataService.queryPreInvoiceById(invoice.getPreInvoiceId(), sellerGroupId);
            // The modify event is sent only if the pre-invoice can be read back.
            if (preInvoice != null) {
                messageBusHelper.collaborationPreInvoice(Collections.singletonList(preInvoice), CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);
            }
        }

        //释放单据处理开关
        if(sellerInvoiceProperties.isDealForReleaseBill()) {
            if (releaseType == PreInvoiceReleaseType.RELEASE_BILL) {
                //对于发票作废请求扣款[发票]的请求处理(需要同步更新该发票批次下面的此发票对应的预制发票)
                Long batchNo = invoice.getBatchNo();
                // Invoices with no batch number, or a number of 0 or less, are skipped.
                if (Objects.nonNull(batchNo) && batchNo > 0) {
                    List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(batchNo), sellerGroupId);
                    // Example: a batch holding this pre-invoice A and another pre-invoice B. If B
                    // is MAKE_OUT_ING or INVOICED only A is abandoned; otherwise every pre-invoice
                    // in the batch, A included, is abandoned. A's own status is left out of the
                    // test.
                    if (CollectionUtils.isNotEmpty(preInvoiceList)) {
                        //当前批次下面出现 "发票申请中"或已开票"的预制发票状态则只需要更新当前作废的预制发票状态为"作废"
                        if (preInvoiceList.stream().noneMatch(r ->
                                (
                                        PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(r.getStatus()) || PreInvoiceStatusEnum.INVOICED.getValue().equals(r.getStatus())
                                )
                                        && !r.getId().equals(invoice.getPreInvoiceId()))) {
                            //如果没有对于"开票申请中" 或 "已开票" 则更新"批次下所有的"预制发票的状态为"作废"
                            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                            updateEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
                            updateEntity.setUpdateTime(new Date());
                            preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andBatchNoEqualTo(batchNo), sellerGroupId);
                        } else {//如果批次下面包含"开票申请中" 或 "已开票" 的预制发票，则只是当前预制发票状态更新为"作废"
                            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                            updateEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
                            updateEntity.setUpdateTime(new Date());
                            preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdEqualTo(invoice.getPreInvoiceId()), sellerGroupId);
                        }
                    }
                }
            }
        }

        // Both RED and HC invoices update their blue invoice; only HC also deletes the blue
        // pre-invoice. Other colors do neither.
        if(InvoiceColor.RED.value().equals(invoice.getInvoiceColor())){
            abandonInvoiceLockService.updateBlueInvoiceAfterAbandonRedInvoice(invoice);
        }else if(InvoiceColor.HC.value().equals(invoice.getInvoiceColor())){
            abandonInvoiceLockService.updateBlueInvoiceAfterAbandonRedInvoice(invoice);
            freePreInvoice.deleteBluePreInvoiceAfterAbandonHCInvoice(invoice);
        }
    }

    @Override
    public void sendFailReason(String operationType,InvSellerInvoiceEntity invoiceEntity,String msg){
        // Publishes the outcome of an operation, success or failure, to the it-bus-priority-high
        // queue. An empty msg gives code "1" and message "处理成功"; anything else gives code "-1"
        // with msg as the message. Headers identify the invoice, customer, source system, channel,
        // group and tax number.
        HashMap<String, String> headers = Maps.newHashMap();
        headers.put("operationType", operationType);
        headers.put("businessNo", invoiceEntity.getInvoiceNo());
        headers.put("eventType", "invoiceOperationType");
        headers.put("customerNo", invoiceEntity.getCustomerNo());
        headers.put("systemOrign", invoiceEntity.getSystemOrig());
        headers.put("platformNo", "4.0");
        headers.put("invoiceCode",invoiceEntity.getInvoiceCode());
        headers.put("channel",invoiceEntity.getChannel());
        headers.put("sellerGroupId", String.valueOf(invoiceEntity.getSellerGroupId()));
        headers.put("sellerTaxNo", invoiceEntity.getSellerTaxNo());

        HashMap<String, String> body = Maps.newHashMap();
        body.put("code", CommonTools.isEmpty(msg) ? "1" : "-1");
        body.put("message", CommonTools.isEmpty(msg) ? "处理成功" : msg);
        body.put("invoiceNo", invoiceEntity.getInvoiceNo());
        body.put("invoiceCode", invoiceEntity.getInvoiceCode());
        String data = JsonUtils.writeObjectToJson(body);
        log.info("发票失败原因下发:发票号码{},失败原因:{}",invoiceEntity.getInvoiceNo(),msg);
        // A false return from send is not raised; it is only recorded in the delivery log, for
        // example as "发送成功#0abandon".
        boolean flag = mqUtils.send("it-bus-priority-high",data,headers);
        // Errors while building or saving the delivery log are logged and do not reach the caller.
        try {
            InvSellerBusinessDeliveryLogEntity entity = businessDeliveryLogService.convert(invoiceEntity.getInvoiceNo(),
                    invoiceEntity.getInvoiceCode(),
                    DispatchMsgTypeEnum.MGS_INVOICE.getValue_2(),
                    headers.get("eventType"),
                    CooperationType.INVOICE_COOPERATION.value(),
                    JsonUtils.writeObjectToFastJson(headers),
                    data,
                    "it-bus-priority-high",
                    isCloud ? "sqs" : "rabbitMq",
                    "发送成功#"+ (flag ? "1" : "0") + operationType
            );
            businessDeliveryLogService.save(entity);
        } catch (Exception e) {
            log.error("记录下发日志异常，", e);
        }
    }


    /**
     * Sends each invoice to the common cooperation service: invoice kinds NORMAL and SPECIAL use
     * sendFpgjPaperInvoice, all others sendFpgjInvoice, both with the flag true. Each invoice's
     * exception is caught and logged, so the rest are still sent.
     */
    private void sendFpgjAbandonInvoice(List<InvSellerInvoiceEntity> invoiceList,  final UserInfo userInfo){
        invoiceList.forEach(invoice->{
            try {
                if (Lists.newArrayList(InvoiceType.NORMAL.value(),InvoiceType.SPECIAL.value()).contains(invoice.getInvoiceKind())){
                    cooperationService1.sendFpgjPaperInvoice(invoice, userInfo, true);
                }else {
                    cooperationService1.sendFpgjInvoice(invoice, userInfo,true);
                }
            } catch (Exception e) {
                log.error("作废发票下发管家异常:{},[{},{}]", invoice.getId(), invoice.getInvoiceCode(), invoice.getInvoiceNo(), e);
            }
        });
    }
}

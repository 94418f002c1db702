/*
 * Handles three kinds of asynchronous results: invoice make-out results, next-invoice-number
 * results and invoice verification results used for back-fill. Each handler first finds the local
 * request or operation record by the serial number in the message and stops early if there is
 * none. makeOutResult sends red-flush failure reasons, makes sure a tenant context exists, then
 * hands the result to a ParseMakeOutInvoiceService chosen by the recorded operation type.
 * getNextInvoiceNo may forward the result to a cooperator and then marks the operation log as
 * success or failure. dealInvoiceVerificationResult runs ordered checks, where each failure writes
 * a FAIL status to the back-fill relation record through updateProcessResult; otherwise it saves a
 * new invoice and, under a Redisson lock keyed by invoice number and code, asks the bill-match
 * service to bind the invoice to the sales bill.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.ManualMatchResultRequest;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.BillMatchInvoiceApiClient;
import com.calnelor.seller.invoice.config.RedisLockProperties;
import com.calnelor.seller.invoice.constant.enums.BackFillRelationStatus;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestSource;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.NextInvoiceNoConverter;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.RedissonHelper;
import com.calnelor.seller.invoice.helper.handler.ParseMakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.models.NextInvoiceNoResultExt;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.models.entity.CompanyModelWithOrg;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.seller.invoice.service.invoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceDetailVo;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceMainVo;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceResponse;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestMakeOutResponse;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryNextInvoiceNoResponse;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ExceptionUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.redisson.api.RLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring component built through constructor injection, so every collaborator field is final and
 * set once in the constructor at the end of the class.
 */
@Component
public class ListenerManager {

    private static final Logger log = LoggerFactory.getLogger(ListenerManager.class);

    private final CooperationHelper cooperationHelper;

    private final NextInvoiceNoConverter nextInvoiceNoConverter;

    private final OperationLogManager operationLogManager;

    private final AbandonInvoiceService abandonInvoiceService;

    private final ParseMakeOutInvoiceServiceFactory parseMakeOutInvoiceServiceFactory;

    /**
     * Holds the current tenant; makeOutResult reads it and fills it when it is missing or has
     * group 0.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final BillMatchInvoiceApiClient billMatchInvoiceApiClient;

    private final LocalCacheManager localCacheManager;

    private final InvoiceMapper invoiceMapper;

    /**
     * Supplies ids for new invoices, their items and their extension rows in
     * convertInvoiceMainAndItems.
     */
    private final IDGenerator idGenerator;

    private final SellerInvoiceRelationDataService sellerInvoiceRelationDataService;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    private final LocalUcenterCacheManager localUcenterCacheManager;

    /**
     * Used with redisLockProperties to take the per-invoice lock that serialises bill matching in
     * dealInvoiceVerificationResult.
     */
    private final RedissonHelper redissonHelper;

    private final RedisLockProperties redisLockProperties;

    /**
     * Status value that getNextInvoiceNo treats as success; any other value, null included, marks
     * the operation log as failed.
     */
    private static final String SUCCESS_STATUS = "1";

    /**
     * 开票消息
     */
    public boolean makeOutResult(RestMakeOutResponse response) {

        // A null or non-numeric serial number throws NumberFormatException here, before either try
        // block, so it leaves the method.
        long requestSerialNo = Long.parseLong(response.getRequestSerialNo());

        List<InvSellerMakeOutRequestEntity> operationEntityList = operationLogManager.queryMakeOutRequest(requestSerialNo);

        // An unknown serial number returns true, the same value as successful processing, so the
        // message counts as handled and is dropped rather than reported as a failure.
        if (operationEntityList.isEmpty()) {
            log.warn("请求流水号再平台不存在：{}，丢弃发票信息", requestSerialNo);
            return true;
        }

        // If several request records share the serial number, only the first one is used for the
        // operation type and seller group.
        InvSellerMakeOutRequestEntity operationEntity = operationEntityList.get(0);

        //红冲失败原因下发
        try {
            // Errors in this loop are caught and only logged, so red-flush notifications can never
            // stop the main result processing below; one exception does, however, skip the
            // remaining invoices of the list.
            List<RestInvoiceInfo> invoiceInfoList = response.getInvoiceList();
            invoiceInfoList.forEach(invoiceInfo -> {
                // Only red-flush results carry red info with an original invoice number; the
                // original invoice is looked up by number and code inside the seller group of the
                // request record.
                if (invoiceInfo.getRedInfo() != null && !CommonTools.isEmpty(invoiceInfo.getRedInfo().getOriginalInvoiceNo())) {
                    InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCode(
                            invoiceInfo.getRedInfo().getOriginalInvoiceNo(),
                            invoiceInfo.getRedInfo().getOriginalInvoiceCode(), operationEntity.getSellerGroupId());

                    InvoiceResultStatusInfo statusInfo = invoiceInfo.getStatusInfo();
                    String msg = "";
                    // A process flag of "1" sends an empty message; any other flag passes the
                    // remark from the result as the failure reason.
                    if (!"1".equals(statusInfo.getProcessFlag())) {
                        msg = statusInfo.getProcessRemark();
                    }
                    abandonInvoiceService.sendFailReason("redflush", invoice, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            log.error("红冲失败原因下发失败", e);
        }

        // The make-out type stored on the request record, not anything in the response, decides
        // which parsing service handles the result.
        OperationType operationType = OperationType.fromValue(operationEntity.getMakeOutType());

        ParseMakeOutInvoiceService makeOutInvoiceService = parseMakeOutInvoiceServiceFactory.getServiceBy(operationType);

        MakeOutResult makeOutResult = new MakeOutResult();
        makeOutResult.setRequestSerialNo(response.getRequestSerialNo());
        makeOutResult.setInvoiceInfoList(response.getInvoiceList());
        makeOutResult.setOperationType(operationType);
        makeOutResult.setRequestEntity(operationEntity);

        // The seller group from the request record becomes the tenant context when none is set or
        // its group is 0; this method does not clear it afterwards.
        if (userInfoHolder.get() == null || userInfoHolder.get().getGroupId() == 0) {
            // 无租户上下文时使用请求记录中的销方租户
            Long sellerGroupId = operationEntity.getSellerGroupId();
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(sellerGroupId);
            userInfoHolder.put(userInfo);
        }

        try {
            // The service's own true or false is returned unchanged; any exception it throws is
            // logged with a log point and turned into false.
            return makeOutInvoiceService.processMakeOutResult(makeOutResult);
        } catch (Exception e) {
            e.printStackTrace();
            LogContext.setLogPoint("", ExceptionUtil.toDesc(e));
            log.error("回填异常", e);
            return false;
        }
    }

    /**
     * 领号消息
     */
    public void getNextInvoiceNo(QueryNextInvoiceNoResponse response) {
        // The serial number links the result to the operation log row; a non-numeric value throws
        // NumberFormatException from parseLong.
        String serialNo = response.getResult().getSerialNo();
        InvSellerOperationEntity invSellerOperationEntity = operationLogManager.queryOneBySerialNo(Long.parseLong(serialNo));
        // An unknown serial number is only logged and nothing is updated.
        if (invSellerOperationEntity == null) {
            log.warn("serialNo = [{}] not found OperationLog", serialNo);
            return;
        }

        String status = response.getResult().getStatus();

        // On entry businessData still holds the request source; this check must come before the
        // success branch below replaces businessData with JSON.
        if (invSellerOperationEntity.getBusinessData() != null) {
            if (RequestSource.COOPERATE.getValue().equals(invSellerOperationEntity.getBusinessData())) {

                // The cooperator message carries the raw status as code, the remark as message and
                // a tuple of the operation record and the raw result, and is sent for failures as
                // well as successes.
                MessageBusContent messageBusContent = MessageBusContent.builder().code(status).message(response.getResult().getRemark()).result(Tuple.of(invSellerOperationEntity, response.getResult())).build();
                cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.NextInvoiceNoCOde.name(), messageBusContent, "");
            }
        }

        // Failure keeps businessData and stores the remark; success gives the converter the old
        // businessData, then overwrites it with the JSON of the converted result, so the request
        // source value is gone after a success.
        if (!SUCCESS_STATUS.equals(status)) {
            invSellerOperationEntity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
            invSellerOperationEntity.setProcessRemark(response.getResult().getRemark());
        } else {
            NextInvoiceNoResultExt invoiceNoResultExt =  nextInvoiceNoConverter.convertExt(response.getResult(),invSellerOperationEntity.getBusinessData());

            invSellerOperationEntity.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
            invSellerOperationEntity.setBusinessData(JSON.toJSONString(invoiceNoResultExt));
        }


        // One update saves whichever branch ran above.
        operationLogManager.updateLog(invSellerOperationEntity);
    }

    /**
     * Returns false only when the operation record or the back-fill relation record is missing;
     * every other outcome, validation failures included, returns true with the reason stored on
     * the relation record, while exceptions leave the method after the finally block.
     */
    public boolean dealInvoiceVerificationResult(VerificationInvoiceResponse verificationResponse) {
        // Declared outside the try so the finally block can release a lock taken further down.
        RLock matchBillLock = null;
        try {
            // The task id of the verification response is the serial number of the verify
            // operation record.
            InvSellerVerifyOperationEntity operationEntity = sellerInvoiceOperationDataService.queryVerifyOperationBySerialNo(verificationResponse.getTaskId());

            if (null == operationEntity) {
                return false;
            }

            final Long sellerGroupId = operationEntity.getSellerGroupId();

            // Only an exact match with this code counts as a successful verification; the
            // operation log is updated before the relation lookup, so its status is written even
            // when the relation record is missing.
            boolean verificationResult = StringUtils.equals(verificationResponse.getCode(), "TXWRVC0001");

            updateOperationLog(verificationResponse.getMessage(), verificationResult ? RequestLogStatus.PROCESS_SUCCESS : RequestLogStatus.PROCESS_FAIL, operationEntity.getId(), sellerGroupId);
            InvSellerInvoiceBackFillRelationEntity relationEntity = sellerInvoiceRelationDataService.queryById(operationEntity.getBusinessId(), sellerGroupId);

            if (null == relationEntity) {
                return false;
            }

            if (!verificationResult) {
                // A failed verification stores the response code and message on the relation
                // record without invoice fields.
                updateProcessResult(verificationResponse.getCode(), verificationResponse.getMessage(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), null, sellerGroupId);
                return true;
            }

            VerificationInvoiceMainVo invoiceMainVo = verificationResponse.getResult().getInvoiceMain();
            List<VerificationInvoiceDetailVo> details = verificationResponse.getResult().getInvoiceDetails();

            // Invoice entity with id 0 and an empty tax-rate string, built only to copy invoice
            // fields onto the relation record for the failure checks that follow.
            InvSellerInvoiceEntity errorValiddateInvoiceEntity = invoiceMapper.convertVerificationInvoiceMain(invoiceMainVo, 0L, "", sellerGroupId, relationEntity);
            String invoiceType = verificationResponse.getResult().getInvoiceType();
            // Only the eight listed invoice types are accepted; any other type, null included,
            // fails with SALEIV6000.
            if (!StringUtils.equalsAny(invoiceType
                    , InvoiceType.ELECTRONIC.value(), InvoiceType.SPECIAL_ELECTRONIC.value()
                    , InvoiceType.QS.value(), InvoiceType.QC.value()
                    , InvoiceType.SZ.value(), InvoiceType.CZ.value()
                    , InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value()
            )) {
                updateProcessResult(ErrorCodeEnum.SALEIV6000.getValue(), ErrorCodeEnum.SALEIV6000.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);
                return true;
            }
            // An invoice whose status string equals the numeric value of ABANDON fails with
            // SALEIV6001.
            if (StringUtils.equals(invoiceMainVo.getStatus(), String.valueOf(InvoiceStatus.ABANDON.value()))) {
                updateProcessResult(ErrorCodeEnum.SALEIV6001.getValue(), ErrorCodeEnum.SALEIV6001.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);

                return true;
            }
            InvoiceType inoviceTypeEnum = InvoiceType.fromValue(invoiceType);
            // For electronic kinds at least one file location must exist, either a PDF or OFD URL
            // in the response or a path already stored on the relation record; if all four are
            // blank the result fails with SALEIV6002.
            if (StringUtils.equalsAny(inoviceTypeEnum.getInvoiceKind().getValue(), InvoiceKind.SPECIAL_ELECTRONIC.getValue(), InvoiceKind.ELECTRONIC.getValue()) && StringUtils.isBlank(invoiceMainVo.getPdfDownloadUrl()) && StringUtils.isBlank(invoiceMainVo.getOfdDownloadUrl()) && StringUtils.isBlank(relationEntity.getOfdPath()) && StringUtils.isBlank(relationEntity.getPdfPath())) {
                updateProcessResult(ErrorCodeEnum.SALEIV6002.getValue(), ErrorCodeEnum.SALEIV6002.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, operationEntity.getSellerGroupId());
                return true;
            }

            Long salesbillId = relationEntity.getSalesbillId();

            // The sales bill is read through the local cache by the relation record's bill id; an
            // empty result fails with SALEIV6003 and otherwise the first bill is used.
            BillQueryResponse billQueryResponse = this.localCacheManager.queryBillByIds(String.valueOf(salesbillId), sellerGroupId);
            if (CollectionUtils.isEmpty(billQueryResponse.getResult())) {
                updateProcessResult(ErrorCodeEnum.SALEIV6003.getValue(), ErrorCodeEnum.SALEIV6003.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);
                return true;
            }
            InvoiceBillMain invoiceBillMain = billQueryResponse.getResult().get(0);
            // The seller tax number of the verified invoice must equal the bill's exactly,
            // otherwise SALEIV6004.
            if (!StringUtils.equals(invoiceBillMain.getSellerTaxNo(), invoiceMainVo.getSellerTaxNo())) {
                updateProcessResult(ErrorCodeEnum.SALEIV6004.getValue(), ErrorCodeEnum.SALEIV6004.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);
                return true;
            }
            // A blank or non-numeric amount throws NumberFormatException here. Only the signs are
            // compared: an invoice of "-100.00" (signum -1) against a bill of 100 (signum 1) fails
            // with SALEIV6005, and zero on both sides passes.
            BigDecimal amountWithTax = new BigDecimal(invoiceMainVo.getAmountWithTax());
            if (amountWithTax.signum() != invoiceBillMain.getAmountWithTax().signum()) {
                updateProcessResult(ErrorCodeEnum.SALEIV6005.getValue(), ErrorCodeEnum.SALEIV6005.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);
                return true;
            }
            // This lookup uses the seller group id of the operation record.
            InvSellerInvoiceEntity existInvoiceEntity = sellerInvoiceDataService.queryOneByCondition(criteria -> criteria.andInvoiceNoEqualTo(invoiceMainVo.getInvoiceNo()).andInvoiceCodeEqualTo(invoiceMainVo.getInvoiceCode())
                    , sellerGroupId);
            // An existing invoice already bound to this same bill fails with SALEIV6006; this
            // check must come before the next one, or that case would be reported as SALEIV6007.
            if (null != existInvoiceEntity && StringUtils.equals(existInvoiceEntity.getSalesbillId(), String.valueOf(invoiceBillMain.getSalesbillId()))) {
                updateProcessResult(ErrorCodeEnum.SALEIV6006.getValue(), ErrorCodeEnum.SALEIV6006.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);

                return true;
            }
            // An existing invoice bound to another bill fails with SALEIV6007. For bill 88: a
            // stored bill id "88" gives 6006, "77" gives 6007, and "0" or blank continues with the
            // existing invoice.
            if (null != existInvoiceEntity && StringUtils.isNotBlank(existInvoiceEntity.getSalesbillId()) && Long.valueOf(existInvoiceEntity.getSalesbillId()) > 0) {
                updateProcessResult(ErrorCodeEnum.SALEIV6007.getValue(), ErrorCodeEnum.SALEIV6007.getDescription(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), errorValiddateInvoiceEntity, sellerGroupId);

                return true;
            }
            InvSellerInvoiceEntity newInvoice = null;
            // 校验发票号码是否存在
            //不存在，保存发票和明细信息
            if (null == existInvoiceEntity) {
                // The verification time stored on the extension row is the creation time of the
                // operation record, and the verification message becomes its remark.
                Tuple3<InvSellerInvoiceEntity, InvSellerInvoiceExtEntity, List<InvSellerInvoiceItemEntity>> invoiceTuple = convertInvoiceMainAndItems(invoiceMainVo, details, relationEntity, operationEntity.getCreateTime(), verificationResponse.getMessage(), sellerGroupId);
                // 补充公司与组织信息
                // todo 是否这里必须成功否则不继续执行
                fillCompanyInfo(invoiceTuple._1);
                // The invoice and its items are saved before the extension row, both before the
                // lock is taken, so they stay saved even when locking or matching fails below.
                sellerInvoiceDataService.handleInvoiceAndItems(Lists.newArrayList(invoiceTuple._1), invoiceTuple._3, null, true, sellerGroupId);
                sellerInvoiceDataService.saveSellerInvoiceExtEntity(invoiceTuple._2);
                newInvoice = invoiceTuple._1;
            }
            // 如果invoice带有salesbillId，说明已经与Bill进行了绑定
            // 否则，需要调redis锁，进行匹配
            final String invoiceNo = invoiceMainVo.getInvoiceNo();
            final String invoiceCode = invoiceMainVo.getInvoiceCode();

            // The key depends only on invoice number and code, so concurrent back-fills of the
            // same invoice match one at a time while different invoices do not block each other.
            final String lockKey = String.format("verify-fill-back-match-bill-%s-%s", invoiceNo, invoiceCode);
            Tuple2<RLock, Boolean> lockTuple = redissonHelper.tryLock(lockKey, redisLockProperties.getInvoiceMatchBillWaitTime(), redisLockProperties.getInvoiceMatchBillLeaseTime());
            // If the lock is not taken within the configured wait time, SALEIV6008 is stored with
            // its description formatted with the number and code, and no invoice fields are
            // copied.
            if (null == (lockTuple._1()) || !lockTuple._2()) {
                log.info("dealInvoiceVerificationResult.tryLock fail:  invoiceNo: {}, invoiceCode: {}", invoiceNo, invoiceCode);
                updateProcessResult(ErrorCodeEnum.SALEIV6008.getValue(), String.format(ErrorCodeEnum.SALEIV6008.getDescription(), invoiceNo, invoiceCode), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), null, sellerGroupId);
                return true;
            }
            // Assigned only after the lock was taken, so the finally block releases only a lock
            // this call holds.
            matchBillLock = lockTuple._1;
            log.info("dealInvoiceVerificationResult.tryLockSuccess: invoiceNo: {}, invoiceCode: {}", invoiceNo, invoiceCode);


            // 红蓝匹配
            ManualMatchResultRequest manualMatchResultRequest = new ManualMatchResultRequest();

            manualMatchResultRequest.setSalesbillId(salesbillId);
            // The existing invoice is preferred; when it is absent the invoice saved above is
            // used, so by this point one of the two is always present.
            Long pendingInvoiceId = getAvailableInvoiceId(existInvoiceEntity, newInvoice);
            manualMatchResultRequest.setInvoiceIds(Lists.newArrayList(pendingInvoiceId));
            manualMatchResultRequest.setRequestFrom("verifyFillBack");
            Response matchResponse = billMatchInvoiceApiClient.onBatchManualMatch(manualMatchResultRequest);

            // Only the Fail code counts as a failed match; any other code is stored as SUCCESS
            // together with the service's code and message.
            if (matchResponse.getCode().intValue() == Response.Fail.intValue()) {
                updateProcessResult(String.valueOf(matchResponse.getCode()), matchResponse.getMessage(), BackFillRelationStatus.FAIL, operationEntity.getBusinessId(), null != newInvoice ? newInvoice : existInvoiceEntity, sellerGroupId);
                return true;
            }
            updateProcessResult(String.valueOf(matchResponse.getCode()), matchResponse.getMessage(), BackFillRelationStatus.SUCCESS, operationEntity.getBusinessId(), null != newInvoice ? newInvoice : existInvoiceEntity, sellerGroupId);
        } finally {
            // In Redisson, unlocking a lock the thread no longer holds, for example after the
            // lease time ran out, throws IllegalMonitorStateException, so ownership is checked
            // first.
            if (null != matchBillLock && matchBillLock.isHeldByCurrentThread()) {
                matchBillLock.unlock();
            }
        }
        return true;
    }

    /**
     * Writes a processing result onto the back-fill relation row named by businessId. With an
     * invoice, its fields are copied by the mapper and its id becomes the invoice id; without one,
     * a blank entity carries only the code, remark, status and update time. The id is cleared so
     * the row is chosen by businessId and not by the copied id, and the reason is cut to 255
     * characters. The returned update count is ignored by every caller in this class.
     */
    private int updateProcessResult(String code, String reason, BackFillRelationStatus backFillRelationStatus, Long businessId, InvSellerInvoiceEntity invoiceEntity, Long sellerGroupId) {
        InvSellerInvoiceBackFillRelationEntity updateRelationEntity = null;
        if (null != invoiceEntity) {
            updateRelationEntity = invoiceMapper.convertToBackFillRelationEntity(invoiceEntity);
            updateRelationEntity.setInvoiceId(invoiceEntity.getId());
        }
        if (null == updateRelationEntity) {
            updateRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        }
        String processRemark = StringUtils.substring(reason, 0, 255);
        updateRelationEntity.setId(null);
        updateRelationEntity.setProcessCode(code);
        updateRelationEntity.setProcessRemark(processRemark);
        updateRelationEntity.setStatus(backFillRelationStatus.getValue());
        updateRelationEntity.setUpdateTime(new Date());
        return sellerInvoiceRelationDataService.updateById(updateRelationEntity, businessId, sellerGroupId);
    }

    /**
     * Marks the verify operation log row with a status and a remark cut to 200 characters; only
     * those two fields are set on the update entity, and the row is chosen by its id.
     */
    private int updateOperationLog(String reason, RequestLogStatus requestLogStatus, Long oerationLogId, Long sellerGroupId) {
        String processRemark = StringUtils.substring(reason, 0, 200);
        InvSellerVerifyOperationEntity updateOperationEntity = new InvSellerVerifyOperationEntity();
        updateOperationEntity.setProcessStatus(requestLogStatus.getValue());
        updateOperationEntity.setProcessRemark(processRemark);
        return sellerInvoiceOperationDataService.updateById(updateOperationEntity, oerationLogId);
    }

    /**
     * Builds the invoice, its extension row and its items from the verification result. Distinct
     * non-blank tax rates are joined with commas and cut to 100 characters, for example item rates
     * "0.13", "0.13", "0.06" give "0.13,0.06". One item id is drawn per detail in a single batch
     * and one more id for the invoice; the extension row reuses the invoice id, the response time
     * is the current time, and the parcel number and express code come from the relation record.
     */
    private Tuple3<InvSellerInvoiceEntity, InvSellerInvoiceExtEntity, List<InvSellerInvoiceItemEntity>> convertInvoiceMainAndItems(VerificationInvoiceMainVo invoiceMain, List<VerificationInvoiceDetailVo> details, InvSellerInvoiceBackFillRelationEntity relationEntity, Date verifyTime, String verifyRemark, final Long sellerGroupId) {
        List<String> taxRateList = details.stream().map(VerificationInvoiceDetailVo::getTaxRate).filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        String taxRateStr = CollectionUtils.isEmpty(taxRateList) ? "" : StringUtils.substring(StringUtils.join(taxRateList, ","), 0, 100);
        List<Long> itemIdList = Arrays.stream(idGenerator.nextId(details.size())).boxed().collect(Collectors.toList());
        InvSellerInvoiceEntity invoiceEntity = invoiceMapper.convertVerificationInvoiceMain(invoiceMain, idGenerator.nextId(), taxRateStr, sellerGroupId, relationEntity);
        List<InvSellerInvoiceItemEntity> invoiceItemEntityList = invoiceMapper.convertVerificationInvoiceDetailList(details, invoiceEntity, itemIdList);
        String parcelNo = relationEntity.getParcelNo();
        String expressCode = relationEntity.getExpressCode();
        Date vrifyResponseTime = new Date();
        InvSellerInvoiceExtEntity invoiceExtEntity = buildInvoiceExtEntity(invoiceEntity.getId(), invoiceEntity.getPaperDrawDate(), verifyTime, vrifyResponseTime, verifyRemark, parcelNo, expressCode, sellerGroupId);
        return Tuple.of(invoiceEntity, invoiceExtEntity, invoiceItemEntityList);
    }

    /**
     * Extension row keyed by the invoice id, so one invoice has at most one such row; create and
     * update times are set to now and the deleted flag starts at 0.
     */
    private InvSellerInvoiceExtEntity buildInvoiceExtEntity(Long id, Date paperDrawDate, Date verifyRequestTime, Date verifyResponseTime, String verifyRemark, String parcelNo, String expressCode, final Long sellerGroupId) {

        InvSellerInvoiceExtEntity invoiceExtEntity = new InvSellerInvoiceExtEntity();
        invoiceExtEntity.setId(id);
        invoiceExtEntity.setPaperDrawDate(paperDrawDate);
        invoiceExtEntity.setVerifyRequestTime(verifyRequestTime);
        invoiceExtEntity.setVerifyResponseTime(verifyResponseTime);
        invoiceExtEntity.setVerifyRemark(verifyRemark);
        invoiceExtEntity.setParcelNo(parcelNo);
        invoiceExtEntity.setExpressCode(expressCode);
        invoiceExtEntity.setCreateTime(new Date());
        invoiceExtEntity.setUpdateTime(new Date());
        invoiceExtEntity.setDeletedFlag(0L);
        invoiceExtEntity.setSellerGroupId(sellerGroupId);
        return invoiceExtEntity;
    }

    /**
     * Fills seller and purchaser company data looked up by tax number, with the same fixed first
     * argument in both lookups. If no seller is found it returns false and leaves the invoice as
     * mapped; otherwise the seller group id is replaced by the company's group, purchaser ids are
     * reset to 0, and they are filled only when the purchaser tax number is present and found. Any
     * exception, such as a non-numeric org id, is logged and still returns true, keeping the
     * fields already set.
     */
    private Boolean fillCompanyInfo(InvSellerInvoiceEntity invoiceMain) {
        try {
            CompanyModelWithOrg companyModel = localUcenterCacheManager.getOrgByTaxNum(123456789L, invoiceMain.getSellerTaxNo());
            if (companyModel == null) {
                log.info("回填发票补全公司失败，invoiceNo:{},sellerTaxNo:{}", invoiceMain.getInvoiceNo(), invoiceMain.getSellerTaxNo());
                return false;
            }
            invoiceMain.setSellerGroupId(companyModel.getGroupId());
            invoiceMain.setSellerId(companyModel.getCompanyId());
            invoiceMain.setSellerCode(companyModel.getCompanyCode());
            invoiceMain.setSysOrgId(Long.parseLong(companyModel.getOrgId()));
            invoiceMain.setPurchaserId(0l);
            invoiceMain.setPurchaserGroupId(0l);
            if (StringUtils.isNotEmpty(invoiceMain.getPurchaserTaxNo())) {
                companyModel = localUcenterCacheManager.getOrgByTaxNum(123456789L, invoiceMain.getPurchaserTaxNo());
                if (companyModel != null) {
                    invoiceMain.setPurchaserGroupId(companyModel.getGroupId());
                    invoiceMain.setPurchaserId(companyModel.getCompanyId());
                }
            }
        } catch (Exception e) {
            log.error("税号获取租户异常：invoiceMain:{}", JsonUtils.writeObjectToFastJson(invoiceMain), e);
        }
        return true;
    }

    /**
     * Prefers the existing invoice's id, then the new invoice's id, and returns null when both are
     * absent.
     */
    private Long getAvailableInvoiceId(InvSellerInvoiceEntity existInvoiceEntity, InvSellerInvoiceEntity newInvoice) {
        if (null != existInvoiceEntity) {
            return existInvoiceEntity.getId();
        }
        if (null != newInvoice) {
            return newInvoice.getId();
        }
        return null;
    }

    public ListenerManager(final CooperationHelper cooperationHelper, final NextInvoiceNoConverter nextInvoiceNoConverter, final OperationLogManager operationLogManager, final AbandonInvoiceService abandonInvoiceService, final ParseMakeOutInvoiceServiceFactory parseMakeOutInvoiceServiceFactory, final UserInfoHolder<UserInfo> userInfoHolder, final SellerInvoiceDataService sellerInvoiceDataService, final BillMatchInvoiceApiClient billMatchInvoiceApiClient, final LocalCacheManager localCacheManager, final InvoiceMapper invoiceMapper, final IDGenerator idGenerator, final SellerInvoiceRelationDataService sellerInvoiceRelationDataService, final SellerInvoiceOperationDataService sellerInvoiceOperationDataService, final LocalUcenterCacheManager localUcenterCacheManager, final RedissonHelper redissonHelper, final RedisLockProperties redisLockProperties) {
        this.cooperationHelper = cooperationHelper;
        this.nextInvoiceNoConverter = nextInvoiceNoConverter;
        this.operationLogManager = operationLogManager;
        this.abandonInvoiceService = abandonInvoiceService;
        this.parseMakeOutInvoiceServiceFactory = parseMakeOutInvoiceServiceFactory;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.billMatchInvoiceApiClient = billMatchInvoiceApiClient;
        this.localCacheManager = localCacheManager;
        this.invoiceMapper = invoiceMapper;
        this.idGenerator = idGenerator;
        this.sellerInvoiceRelationDataService = sellerInvoiceRelationDataService;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.redissonHelper = redissonHelper;
        this.redisLockProperties = redisLockProperties;
    }
}

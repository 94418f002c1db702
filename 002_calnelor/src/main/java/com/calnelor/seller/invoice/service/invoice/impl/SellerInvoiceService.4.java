package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResult;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResult;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SellerInvoiceService {

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    private final SellerInvoiceManager sellerInvoiceManager;
    private final IDGenerator idGenerator;
    private final MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final InvSellerInvoiceVoidBillDao voidBillDao;

    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;

    /**
     * 批量锁定/解锁发票
     */
    public LockInvoiceByIdsResponse lockInvoicesByIds(LockInvoiceByIdsRequest lockInvoiceByIdsRequest) {
        // Validation failures return early with code Fail and a message, before any invoice is
        // read.
        LockInvoiceByIdsResponse lockInvoiceByIdsResponse = new LockInvoiceByIdsResponse();
        List<Long> invoiceIds = lockInvoiceByIdsRequest.getInvoiceIds();
        if (CollectionUtils.isEmpty(invoiceIds)) {
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("发票id列表不能为空！");
            return lockInvoiceByIdsResponse;
        }
        Integer lockFlag = lockInvoiceByIdsRequest.getLockFlag();
        if (lockFlag == null) {
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("锁类型type不能为空！");
            return lockInvoiceByIdsResponse;
        } else {
            // Only 0 and 1 are accepted. Any other value fails the whole request, so no invoice is
            // partly processed.
            if (!(lockFlag == 1 || lockFlag == 0)) {
                lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
                lockInvoiceByIdsResponse.setMessage("锁类型type值只能为0或1！");
                return lockInvoiceByIdsResponse;
            }
        }
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // A Left carries a message for the whole batch. A Right holds the successful ids first and
        // the failed ids second.
        Either<String, Tuple2<List<Long>, List<Long>>> eitherResult = lockCheckAndOperate(invoiceList, lockInvoiceByIdsRequest.getLockFlag());

        if (eitherResult.isLeft()) {
            lockInvoiceByIdsResponse.setCode(Response.Fail);
            lockInvoiceByIdsResponse.setMessage(eitherResult.getLeft());
        } else {
            Tuple2<List<Long>, List<Long>> idTuple = eitherResult.get();
            LockInvoiceByIdsResult result = new LockInvoiceByIdsResult();
            result.setSuccessInvoiceIds(idTuple._1());
            result.setFailedInvoiceIds(idTuple._2());
            lockInvoiceByIdsResponse.setResult(result);
        }
        return lockInvoiceByIdsResponse;
    }

    /**
     * 批量更新发票表的批次审核状态
     *
     * @param outCheckInvoicesByIdsRequest 外部更新发票的请求参数
     * @return 批量更新发票审核状态的结果
     */
    @Transactional
    public OutBatchNoFlagResponse outCheckInvoicesByIds(OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest) {
        OutBatchNoFlagResponse outBatchNoFlagResponse = new OutBatchNoFlagResponse();

        List<Long> invoiceIds = outCheckInvoicesByIdsRequest.getInvoiceIds();
        if (CollectionUtils.isEmpty(invoiceIds)) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("发票id列表不能为空！");
            return outBatchNoFlagResponse;
        }

        String status = outCheckInvoicesByIdsRequest.getStatus();
        if (StringUtils.isEmpty(status)) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("批次审核状态status不能为空！");
            return outBatchNoFlagResponse;
        } else {
            // The status is compared as a string, so "0" and "1" pass while " 1" or "01" do not.
            if (!(status.equals("0") || status.equals("1"))) {
                outBatchNoFlagResponse.setCode(BaseResponse.Fail);
                outBatchNoFlagResponse.setMessage("批次审核状态status值只能为0或1！");
                return outBatchNoFlagResponse;
            }
        }

        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (null == invoiceList || invoiceList.size() < 1) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return outBatchNoFlagResponse;
        }

        // The limit is checked against the invoices actually found, not the ids requested. A
        // request with more ids than the limit still passes if fewer of them exist in the group.
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("批量更新发票批次审核状态超过系统设定上限");
            return outBatchNoFlagResponse;
        }

        List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
        // Every update uses the seller group of the first invoice found. Invoices from another
        // group match no row and are reported as failed.
        OutBatchNoFlagResult outBatchNoFlagResult = updateOutBatchNoFlagByInvoiceIdList(idList, outCheckInvoicesByIdsRequest.getStatus(), invoiceList.get(0).getSellerGroupId());
        // History is written only for ids whose update touched a row.
        invoiceOprationLogsAdapter.saveInvoiceHistory(
                BusinessOperationType.OUT_BATCH_STATUS.getType(), outBatchNoFlagResult.getSuccessInvoiceIds(), null, "", "");
        outBatchNoFlagResponse.setResult(outBatchNoFlagResult);
        return outBatchNoFlagResponse;
    }

    /**
     * Updates each id on its own and sets the external review status. The lock flag is always
     * reset to UNLOCK, so a locked invoice is unlocked as a side effect. An id whose update
     * affects zero rows goes to the failed list. The order of the input ids is kept in both lists.
     */
    public OutBatchNoFlagResult updateOutBatchNoFlagByInvoiceIdList(List<Long> invoiceIdList, String status,
                                                                    Long sellerGroupId) {
        OutBatchNoFlagResult outBatchNoFlagResult = new OutBatchNoFlagResult();

        List<InvSellerInvoiceEntity> successInvoices = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        for (Long id:invoiceIdList){
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
            invSellerInvoiceEntity.setOutCheckStatus(status);
            int count = sellerInvoiceDataService.updateById(invSellerInvoiceEntity, id, sellerGroupId);
            if (count == 0) {
                failedInvoiceIds.add(id);
                continue;
            }
            successInvoices.add(invSellerInvoiceEntity);
        }

        outBatchNoFlagResult.setFailedInvoiceIds(failedInvoiceIds);
        outBatchNoFlagResult.setSuccessInvoiceIds(successInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList()));
        return outBatchNoFlagResult;
    }

    /**
     * Issues a red-flush for the given invoices. It records each original invoice, runs the
     * external check when it is enabled, then runs the red-letter and terminal check. It then
     * calls the make-out service, updates the invoices, and moves open void applications to
     * RED_FLUSH. A failed check returns Left from dealWithCheckError. Otherwise it returns Right
     * with the serial number from makeOut.
     */
    public Either<BaseAsyncResponse,Long> redFlushInvoiceHandler(RedflushSellerInvoiceRequest redflushSellerInvoiceRequest,
                                                                InvoiceOperationResult invoiceOperationResult,
                                                                List<InvSellerInvoiceEntity> invSellerInvoiceList,
                                                                Map<String, String> redLetterNumberMap,
                                                                Map<String, RedConfirmationData> redConfirmationDataMap){

        MakeOutPreInvoiceInfo makeOutPreInvoiceInfo = new MakeOutPreInvoiceInfo();

        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceOperationResult.getInvoiceType());
        makeOutPreInvoiceInfo.setDeviceId(redflushSellerInvoiceRequest.getDeviceId());
        makeOutPreInvoiceInfo.setCompanyId(invoiceOperationResult.getCompanyId());
        makeOutPreInvoiceInfo.setDeviceId(redflushSellerInvoiceRequest.getDeviceId());
        makeOutPreInvoiceInfo.setTerminalType(redflushSellerInvoiceRequest.getTerminalType());
        Boolean isNaturalSystemFlag = Optional.ofNullable(redflushSellerInvoiceRequest.getIsNaturalSystemFlag())
                .orElse(Boolean.FALSE);
        // The natural-system terminal override applies only to all-electric invoice types, and
        // only when the flag was set. A null flag counts as false.
        if(TaxInvoiceSource.ALL_ELECTRIC == invoiceTypeEnum.getTaxInvoiceSource() && isNaturalSystemFlag ) {
            makeOutPreInvoiceInfo.setTerminalType(String.valueOf(TerminalType.NATURAL_SYSTEM.getValue()));
        }
        makeOutPreInvoiceInfo.setTerminalId(redflushSellerInvoiceRequest.getTerminalId());
        makeOutPreInvoiceInfo.setIssuer(redflushSellerInvoiceRequest.getIssuer());
        makeOutPreInvoiceInfo.setIsNaturalSystemFlag(isNaturalSystemFlag);
        makeOutPreInvoiceInfo.setDeployType(redflushSellerInvoiceRequest.getDeployType());
        //转换参数
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        // terminalType is not copied because the domain holds it as a TerminalType enum while the
        // info object holds a String. It is set on the domain at the step where the make-out
        // service is chosen.
        BeanUtils.copyProperties(makeOutPreInvoiceInfo,makeOutPreInvoiceDomain,"terminalType");
        makeOutPreInvoiceDomain.setDeviceUn(redflushSellerInvoiceRequest.getDeviceUn());
        makeOutPreInvoiceDomain.setTerminalUn(redflushSellerInvoiceRequest.getTerminalUn());
        MakeOutType makeOutType = MakeOutType.MAKE;
        makeOutPreInvoiceDomain.setMakeOutType(makeOutType);
        //红冲设值请求saas是否是自动开票
        makeOutPreInvoiceDomain.setAutoFlag(null == redflushSellerInvoiceRequest.getAutoFlag() ? false : redflushSellerInvoiceRequest.getAutoFlag());
        makeOutPreInvoiceDomain.setAutoInvoiceFlag(redflushSellerInvoiceRequest.getAutoInvoiceFlag());
        makeOutPreInvoiceDomain.setGroupId(invoiceOperationResult.getTenantId());
        makeOutPreInvoiceDomain.setInvoiceType(invoiceOperationResult.getInvoiceType());
        //自动生成txId，serialNo
        long[] uniqueIds = idGenerator.nextId(2);
        makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
        makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);

        makeOutPreInvoiceDomain.setOperationType(OperationType.fromValue(OperationType.HC_INVOICE.getValue()));
        //开票类型
        makeOutPreInvoiceDomain.setReleaseType(redflushSellerInvoiceRequest.getReleaseType());
        //红蓝发票开票时备份开票人
        makeOutPreInvoiceDomain.setBackupDrawer(Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getUserName).map(r -> StringUtils.substring(r,0,4)).orElse(null));
        Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap = Maps.newHashMap();
        List<InvSellerInvoiceEntity> updateInvoiceList = Lists.newArrayList();

        invSellerInvoiceList.forEach(inv -> {
            InvoiceOriginInfo invoiceOriginPrintContentFlag = new InvoiceOriginInfo();
            invoiceOriginPrintContentFlag.setPreInvoiceId(inv.getPreInvoiceId());
            invoiceOriginPrintContentFlag.setInvoiceOrigin(inv.getInvoiceOrigin());
            invoiceOriginPrintContentFlag.setPrintContentFlag(inv.getPrintContentFlag());
            invoiceOriginPrintContentFlag.setOriginInvoiceCode(inv.getInvoiceCode());
            invoiceOriginPrintContentFlag.setOriginInvoiceNo(inv.getInvoiceNo());
            //保存原票的票种
            invoiceOriginPrintContentFlag.setOriginInvoiceType(inv.getInvoiceType());
            // The key is invoice number, underscore, invoice code. For number "A1" and code "B2"
            // the key is "A1_B2". A second invoice with the same pair replaces the earlier entry.
            preInvoiceId2InvoiceOriginInfoMap.put(inv.getInvoiceNo() + "_" + inv.getInvoiceCode(), invoiceOriginPrintContentFlag);

            // The JSON round trip gives a separate copy, so the flags set below do not change the
            // entities that are passed to the checks later.
            InvSellerInvoiceEntity updateInv = JSON.parseObject(JSON.toJSONString(inv), InvSellerInvoiceEntity.class);
            // 红冲开票过程中置红冲标识为: 红冲中
            updateInv.setRedFlag(InvoiceHCFlag.WAIT_ALL_HC.value());
            updateInv.setHandleStatus("2");

            // Only special invoices with a red notification number reach the batch update. For
            // every other invoice, the copy carrying the red flag and handle status "2" is
            // discarded.
            if(InvoiceType.SPECIAL.value().equals(inv.getInvoiceType()) && !CommonTools.isEmpty(redflushSellerInvoiceRequest.getRedNotificationNo())) {
                 updateInv.setRedNotificationNo(redflushSellerInvoiceRequest.getRedNotificationNo());
                 updateInvoiceList.add(updateInv);
            }

        });
        makeOutPreInvoiceDomain.setPreInvoiceId2InvoiceOriginInfoMap(preInvoiceId2InvoiceOriginInfoMap);
        //1 外部对红冲票做验证检验
        if (!sellerInvoiceProperties.isReverseCheckPreDeal()) {
            Either<BaseAsyncResponse, Boolean> eitherCheckResult = redFlushInvoiceCheck(redflushSellerInvoiceRequest, invSellerInvoiceList);
            //2 进行异常信息处理并返回
            if (eitherCheckResult.isLeft()) {
                return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult,
                        redflushSellerInvoiceRequest.getReason(),redflushSellerInvoiceRequest.getCustomRedFlusReason());
            }
        }
        //保存预制的发票明细
        this.savePreInvoiceForRedflush(invoiceOperationResult, preInvoiceId2InvoiceOriginInfoMap);
        //3 内部对红字信息表编码和终端进行验证检验
        Map<Long, String> redMakingReasonMap = redflushSellerInvoiceRequest.getInvoiceIds().stream()
                .collect(Collectors.toMap(t -> t, t -> Optional.ofNullable(redflushSellerInvoiceRequest.getMakingReason()).orElse("")
                    , (n1, n2) -> n1));
        // Each requested invoice id maps to the same making reason, or to "" when none is given.
        // Duplicate ids keep their first entry instead of throwing.
        Either<BaseAsyncResponse, Boolean> eitherCheckResult =
                sellerPreInvoiceCheckService.reverseRedLetterAndTerminalCheck(redflushSellerInvoiceRequest,invSellerInvoiceList, redLetterNumberMap, redMakingReasonMap);
        //4 进行异常信息处理并返回
        if (eitherCheckResult.isLeft()) {
            return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult, redflushSellerInvoiceRequest.getReason(),redflushSellerInvoiceRequest.getCustomRedFlusReason());
        }
        //5 处理开票服务
        TerminalType terminalType = null;
        MakeOutInvoiceService makeOutInvoiceService;
        // Tax-control invoices choose a service by the request's terminal type, which must parse
        // as an integer. A null or non-numeric value throws NumberFormatException. Other sources
        // choose by invoice type and leave terminalType null.
        if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
            terminalType = TerminalType.formValue(Integer.valueOf(redflushSellerInvoiceRequest.getTerminalType()));
            makeOutInvoiceService = makeOutInvoiceServiceFactory.selectRedFlushMakeOutServiceBy(terminalType);
        } else {
            makeOutInvoiceService = makeOutInvoiceServiceFactory.queryRedFlushMakeOutQdService(invoiceTypeEnum);
        }
        makeOutPreInvoiceDomain.setTerminalType(terminalType);
        makeOutPreInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult.getRedPreInvoiceAndItems();
        // Assumes getRedPreInvoiceAndItems is non-null. A null list throws NullPointerException
        // here.
        makeOutPreInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream()
                .map(GenePreInvoiceAndItemsForInvoiceOperate::getGenePreInvoice)
                .collect(Collectors.toList()));
        makeOutPreInvoiceDomain.setRedConfirmationDataMap(redConfirmationDataMap);
        String reason = redflushSellerInvoiceRequest.getReason();
        String customReason = redflushSellerInvoiceRequest.getCustomRedFlusReason();
        HashMap<String, String> map = Maps.newHashMap();
        map.put("redFlushRemark",reason);
        map.put("customRedFlushReason",customReason);
        // Both reasons travel as one JSON object under the keys redFlushRemark and
        // customRedFlushReason.
        String mapresutReason = JsonUtils.writeObjectToJson(map);
        makeOutPreInvoiceDomain.setReason(mapresutReason);
        // Invoices and void bills are updated only after makeOut returns. If makeOut throws,
        // neither is updated.
        Long serailNo = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
        // The tenant id is stored as a string and must parse as a long. A non-numeric value throws
        // after the invoice has already been issued.
        sellerInvoiceManager.updateByPrimaryKeySelectiveForBatch(updateInvoiceList, Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));
        // 将未结束的作废申请单审核状态置为已红冲
        {
            InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
            InvSellerInvoiceVoidBillExample.Criteria criteria = example.createCriteria();
            List<Long> collect = invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
            // Only applications that are still open are moved to RED_FLUSH. Ones already
            // cancelled, approved or red-flushed keep their status.
            criteria
                .andSellerInvoiceIdIn(collect)
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
            InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
            voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.RED_FLUSH.getType());
            voidBillDao.updateByExampleSelective(voidBillEntity, example);
        }
        return Either.right(serailNo);
    }
}

package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillRevertRequest;
import com.calnelor.phoenix.bill.client.model.BillRevertResponse;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.CrcRedBillClient;
import com.calnelor.seller.invoice.client.model.OpLog;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.config.RevertCoordinationProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);
    @Autowired
    private InvBusinessLogExtDao businessLogExtDao;
    @Autowired
    CrcRedBillClient crcRedBillClient;

    private final BillInvoiceApiClient billInvoiceApiClient;
    private final PreInvoiceManager preInvoiceManager;
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final BusinessLogService businessLogService;
    private final SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final RevertCoordinationProperties revertCoordinationProperties;


    /**
     * Returns a blocking message, or null when nothing blocks. Checks run only when the seller
     * group has an entry in the revert coordination config. That entry's billType value picks
     * which list of pre-invoice ids in salesBillhashMap is checked. A missing or empty list also
     * yields null.
     */
    @Nullable
    private String getPreInvoiceIsApplyByCooperateResponse(HashMap<String, List<Long>> salesBillhashMap, Long sellerGroupId, Boolean onlyRevertCaseCheck) {
        Map<Long, Map<String, String>> revertCoordinationMap = revertCoordinationProperties.getRevertCoordinationMap();
        Map<String, String> map = revertCoordinationMap.get(sellerGroupId);
        if (null != map && !map.isEmpty()) {
            String billType = map.get(revertCoordinationProperties.billType);

            List<Long> list = salesBillhashMap.get(billType);
            if (!CollectionUtils.isEmpty(list)) {


                //根据预制发票ID list查询到当前salesbillid
                List<Long> originSalesbillIdList = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(
                        criteria -> criteria.andPreInvoiceIdIn(list).andStatusEqualTo("1")
                        , sellerGroupId, Lists.newArrayList("original_salesbill_id"), InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillId);
                BillRevertRequest request = new BillRevertRequest();
                request.setBillIds(originSalesbillIdList);

                //查询是否反向协同
                BillRevertResponse billIsRevert = crcRedBillClient.billIsRevertRedBill(request);
                log.info("查询是否反向协同结果:{}", JsonUtils.writeObjectToJson(billIsRevert));
                // Any code other than 1 is treated as no reverse coordination, and the method
                // returns null.
                if (billIsRevert.getCode() == 1) {
                    List<BillRevertResponse.RedModel> collect = billIsRevert.getBillList().stream().filter(BillRevertResponse.RedModel::getFlag).collect(Collectors.toList());
                    if (collect.size() > 0) {

                        // A caller that only needs the reverse-coordination answer stops here, so
                        // the red-notification call is never made.
                        if (onlyRevertCaseCheck) {
                            return "当前红字信息表编号由协同购方申请，请等待，待购方申请后，您可以进行开票操作";
                        }

                        // 查询是否申请红字
                        BillRevertResponse response = crcRedBillClient.billExistRedNotification(request);
                        log.info("查询是否申请红字结果:{}", JsonUtils.writeObjectToJson(response));
                        List<BillRevertResponse.RedModel> modelList = response.getBillList().stream().filter(BillRevertResponse.RedModel::getFlag).collect(Collectors.toList());
                        if (modelList.size() > 0) {
                            return "批次号对应的业务单存在申请中或已申请的红字信息表，请联系供应商撤销后重试。";
                        }
                    }
                }

            }
        }
        return null;

    }

    /**
     * Writes one log row per id in a single batch insert. An empty or null list writes nothing.
     * userInfo must be non-null, because it is logged and its user name goes into every row.
     */
    private void saveDeletePreInvoiceLog(List<Long> preInvoiceIdList, UserInfo userInfo) {
        log.info("saveDeletePreInvoiceLog userInfo {}", JsonUtils.writeObjectToFastJson(userInfo));
        if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
            List<InvSellerBusinessLogEntity> logEntityList = Lists.newArrayList();
            for (Long preInvoiceId : preInvoiceIdList) {
                String content = String.format(BusinessOperationType.DELETE_PRE_INVOICE.getMsg(), userInfo.getUserName());
                content += ",预制发票发票Id:" + preInvoiceId;
                InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoiceId, LogBusinessType.PRE_INVOICE, BusinessOperationType.DELETE_PRE_INVOICE, content, "", userInfo);
                logEntityList.add(entity);
            }
            businessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(logEntityList));
        }
    }

    /**
     * Everything runs in one transaction with rollbackFor Exception. The release call is placed
     * last so that its failure undoes all the status updates above.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deletePreInvoiceAndRedNo(List<Long> pendingPreInvoiceIds, List<Long> specialRedPreInvoiceIds, List<Long> batchNos, UserInfo userInfo, Boolean releaseBillFlag, List<Long> sellerGroupIdList) {
        Date updateTime = new Date();
        Long updateUserId = userInfo.getUserId();
        if (!CollectionUtils.isEmpty(pendingPreInvoiceIds)) {
            //单据状态改变
            InvSellerPreInvoiceEntity preInvoiceEntity = new InvSellerPreInvoiceEntity();
            preInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
            preInvoiceEntity.setUpdateTime(updateTime);
            preInvoiceEntity.setUpdateUserId(updateUserId);
            preInvoiceDataService.updateByIdList(preInvoiceEntity, pendingPreInvoiceIds, Long.valueOf(userInfo.getGroupId()));
            InvSellerPreBillDetailEntity preBillDetailEntity = new InvSellerPreBillDetailEntity();
            preBillDetailEntity.setStatus(PreSalesDetailStatus.DELETE.getValue());
            preBillDetailEntity.setUpdateTime(updateTime);
            preBillDetailEntity.setUpdateUserId(updateUserId);
            preInvoiceRelationDataService.updateByCondition(preBillDetailEntity, criteria -> criteria.andPreInvoiceIdIn(pendingPreInvoiceIds), userInfo.getGroupId());
            InvSellerPreSalesDetailEntity preSalesDetailEntity = new InvSellerPreSalesDetailEntity();
            preSalesDetailEntity.setStatus(PreSalesDetailStatus.DELETE.getValue());
            preSalesDetailEntity.setUpdateTime(updateTime);
            preSalesDetailEntity.setUpdateUserId(updateUserId);
            preInvoiceRelationDataService.updateByPreInvoiceIdList(preSalesDetailEntity, pendingPreInvoiceIds, Lists.newArrayList(Long.valueOf(userInfo.getGroupId())));

            // The original-sales relation is set to "0", not a PreSalesDetailStatus value. This
            // matches the status "1" filter used by the reverse-coordination lookup.
            InvSellerPreOriginalSalesDetailEntity preOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
            preOriginalSalesDetailEntity.setStatus("0");
            preOriginalSalesDetailEntity.setUpdateTime(updateTime);
            preOriginalSalesDetailEntity.setUpdateUserId(updateUserId);
            preInvoiceRelationDataService.updateOriginalRelationByPreInvoiceIdList(preOriginalSalesDetailEntity, pendingPreInvoiceIds, Lists.newArrayList(Long.valueOf(userInfo.getGroupId())));

        }
        // 特殊红字逻辑删除
        if (!CollectionUtils.isEmpty(specialRedPreInvoiceIds)) {
            preInvoiceRedInfoService.deletePreInvoiceSyncRedInfoByIds(specialRedPreInvoiceIds, updateUserId, userInfo.getGroupId());
        }
        // 预制发票删除后需要调用单据释放接口释放,释放失败事务回滚
        if (releaseBillFlag == null || releaseBillFlag) {
            StopWatch watch = new StopWatch("调用释放单据接口耗时");
            watch.start("开始统计调用释放单据接口耗时");
            Response response = billInvoiceApiClient.afterCancelPreviewPreInvoice(batchNos);
            watch.stop();
            log.info("调用释放单据接口耗时:" + watch.getLastTaskTimeMillis());
            // A non-OK code throws. Because of rollbackFor this reverts the abandon and delete
            // updates made earlier in this call.
            if (!BaseResponse.OK.equals(response.getCode())) {
                String errorMessage = "调用单据释放接口失败:" + response.getMessage();
                log.info(errorMessage);
                throw new InvokerThirdPartySystemException(errorMessage);
            }
        }
    }

    /**
     * Moves the given pre-invoices to PENDING_INVOICE. The returned count is what the update
     * reports, which can be lower than the number of ids. When no user is held, the group id
     * passed on is null.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response confirmedPreInvoice(PreInvoiceRequest confirmedPreInvoice, UserRole userRole) {
        List<Long> preInvoiceIds = getPreInvoiceIdBy(confirmedPreInvoice, userRole);
        int confirmedCount = preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // Batch numbers are read after the status update. Ids not returned by the query get no log
        // entry.
        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(preInvoiceIds);
        // 保存日志
        businessLogService.batchSaveLogByBusinessIds(idAndBatchMapping, BusinessOperationInfo.CONFIRMED, "批次号【%s】下预制发票，被【操作人】进行确认，进入下一阶段", LogBusinessType.PRE_INVOICE, userInfoHolder.get());
        return Response.ok(String.format("success confirmed [%s] preInvoice", confirmedCount));
    }

    /**
     * Maps pre-invoice id to batch number. Ids not found under the current group are left out. If
     * one id appears twice, the later row overwrites the earlier one.
     */
    private Map<Long, Long> queryBatchNoByIds(List<Long> preInvoiceIds) {
        Map<Long, Long> result = new HashMap<>(preInvoiceIds.size());
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        preInvoiceEntityList.forEach(invSellerPreInvoiceEntity -> result.put(invSellerPreInvoiceEntity.getId(), invSellerPreInvoiceEntity.getBatchNo()));
        return result;
    }

    /**
     * Rejection sends pre-invoices back to BE_CONFIRMED, the state before confirmation.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response rejectPreInvoice(PreInvoiceRequest rejectPreInvoice, UserRole userRole) {
        List<Long> preInvoiceIds = getPreInvoiceIdBy(rejectPreInvoice, userRole);
        int rejectCount = preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatusEnum.BE_CONFIRMED.getValue(), preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(preInvoiceIds);
        // 驳回保存日志
        businessLogService.batchSaveLogByBusinessIds(idAndBatchMapping, BusinessOperationInfo.REJECT, "批次号【%s】下预制发票，被接收方【操作人】进行驳回，进入待确认状态", LogBusinessType.PRE_INVOICE, userInfoHolder.get());
        return Response.ok(String.format("success reject [%s] preInvoice", rejectCount));
    }

    public PreInvoiceOpLog findLogList(LogBusinessType preInvoice, @NotNull Long preInvoiceId) {
        List<InvSellerBusinessLogEntity> logs = sellerInvoiceBusinessLogDataService.queryByBusinessIdAndBusinessType(preInvoiceId, preInvoice.getValue(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        PreInvoiceOpLog preInvoiceOpLog = new PreInvoiceOpLog();
        // Entities are converted to OpLog by a JSON round trip. Fields match by property name, and
        // those without a counterpart in OpLog are dropped.
        preInvoiceOpLog.setResult(JSON.parseArray(JSON.toJSONString(logs), OpLog.class));
        return preInvoiceOpLog;
    }

    /**
     * The item is updated before the header totals are recomputed, so the new item amount is
     * included in the sums. The log entry is keyed by the item id and carries the header's batch
     * number.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response adjustmentAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        updatePreInvoiceItemAmount(preInvoiceItemInfo);
        InvSellerPreInvoiceEntity preInvoiceEntity = updatePreInvoiceAmount(preInvoiceItemInfo);
        businessLogService.batchSaveLogByBusinessIds(ImmutableMap.of(preInvoiceItemInfo.getPreInvoiceItemId(), preInvoiceEntity
                .getBatchNo()), BusinessOperationInfo.ADJUSTMENT_AMOUNT, String.format("批次号【%s】下预制发票，总金额调整【%s】元", preInvoiceEntity.getBatchNo(), preInvoiceItemInfo.getAmount()), LogBusinessType.PRE_INVOICE, userInfoHolder.get());
        return Response.ok("success");
    }

    /**
     * Recomputes the header totals from all items of the item's pre-invoice. The raw amounts are
     * summed first and rounded only once, to 2 places with HALF_UP. Example: 10.005 + 20.004 =
     * 30.009, stored as 30.01. Rounding each item first would give 10.01 + 20.00 = 30.01 here, but
     * the results can differ in general.
     */
    private InvSellerPreInvoiceEntity updatePreInvoiceAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        InvSellerPreInvoiceItemEntity itemEntity = preInvoiceItemDataService.queryByItemId(preInvoiceItemInfo.getPreInvoiceItemId(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // From here on, the item's own seller group id is used rather than the group of the
        // current user.
        List<InvSellerPreInvoiceItemEntity> itemEntities = preInvoiceItemDataService.queryItemListByPreInvoiceId(itemEntity.getPreInvoiceId(), itemEntity.getSellerGroupId());
        BigDecimal amountWithoutTax = new BigDecimal(0);
        BigDecimal taxAmount = new BigDecimal(0);
        BigDecimal amountWithTax = new BigDecimal(0);
        for (InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : itemEntities) {
            // An item with a null amount makes add throw, which rolls back the whole adjustment.
            amountWithoutTax = amountWithoutTax.add(invSellerPreInvoiceItemEntity.getAmountWithoutTax());
            taxAmount = taxAmount.add(invSellerPreInvoiceItemEntity.getTaxAmount());
            amountWithTax = amountWithTax.add(invSellerPreInvoiceItemEntity.getAmountWithTax());
        }
        log.info("updatePreInvoice amountWithoutTax = {}, taxAmount = {}, amountWithTax = {}", amountWithoutTax, taxAmount, amountWithTax);

        // Only the totals, update time and id are set, so the other header columns are left as
        // they are.
        InvSellerPreInvoiceEntity updateObj = new InvSellerPreInvoiceEntity();
        updateObj.setAmountWithoutTax(amountWithoutTax.setScale(2, RoundingMode.HALF_UP));
        updateObj.setAmountWithTax(amountWithTax.setScale(2, RoundingMode.HALF_UP));
        updateObj.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP));
        updateObj.setUpdateTime(DateTime.now().toDate());
        updateObj.setId(itemEntity.getPreInvoiceId());
        preInvoiceDataService.updateById(updateObj, itemEntity.getPreInvoiceId(), itemEntity.getSellerGroupId());
        // The header is read again because updateObj has no batch number, and the caller needs it
        // for the log.
        return preInvoiceDataService.queryPreInvoiceById(itemEntity.getPreInvoiceId(), itemEntity.getSellerGroupId());
    }
}

package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.client.model.AbandonOrDelPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.AbandonUnissuedRequest;
import com.calnelor.seller.invoice.client.model.BaseConfirm;
import com.calnelor.seller.invoice.client.model.CheckPreInvoicesBeforeDelAndNoDelete;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BaseConfirmEnum;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.models.entity.InvSellerInvoiceVo;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple2;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abandons or deletes seller pre-invoices by sales bill or batch number. Each call scopes its
 * queries by the current user's group id, which is null when no user is held.
 */
@Service
public class SellerPreInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    /**
     * 删除销方预制发票
     * @param abandonOrDelPreInvoiceRequest
     * @return
     */
    public Response abandonOrDelPreInvoice(AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest){
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        // Every lookup below works on batch numbers, so a sales bill drags in every pre-invoice of
        // every batch it belongs to.
        List<Long> billIds = abandonOrDelPreInvoiceRequest.getSalesbillIds();
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);

        if (!CollectionUtils.isEmpty(batchNos)){
            //检查是否在开票过程中
            ArrayList<Integer> status = Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(), batchNos, sellerGroupId);
            if (!CollectionUtils.isEmpty(unUpdateBatchNoList)) {
                // Only the first blocking batch is named in the message, even when several are
                // found.
                return Response.failed("存在不可作废的业务单,请检查.BatchId:{" + unUpdateBatchNoList.get(0)+ "}");
            }

            //校验批次对应的红字信息表数据是否存在，如果存在不能删除
            DeletePreInvoiceValidRedNo deletePreInvoiceValidRedNo =
                    new DeletePreInvoiceValidRedNo<>(batchNos, abandonOrDelPreInvoiceRequest).invoke();
            // When red-info records block deletion, their response goes back as is. A confirm
            // request only gets its result set to 1 here.
            if (deletePreInvoiceValidRedNo.is()) {
                //已经确认要删除，但是存在红字信息表的申请中或已申请的记录，不能删除
                if (abandonOrDelPreInvoiceRequest.getIsConfirm() != null && abandonOrDelPreInvoiceRequest.getIsConfirm() == BaseConfirmEnum.CONFIRM.value()) {
                    deletePreInvoiceValidRedNo.getResp().setResult(1);
                }
                return deletePreInvoiceValidRedNo.getResp();
            }
            //非确认请求，或确认后要求继续时，执行作废
            if (abandonOrDelPreInvoiceRequest.getIsConfirm() == null || abandonOrDelPreInvoiceRequest.getIsConfirm() != BaseConfirmEnum.CONFIRM.value() || abandonOrDelPreInvoiceRequest.isContinue()) {
                InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
                invSellerPreInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
                // No status filter is used, so every pre-invoice in the batches is marked
                // abandoned, invoiced ones included. delPreInvoiceByBatchNos skips INVOICED.
                int total = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity,
                        criteria -> criteria.andBatchNoIn(batchNos),
                        sellerGroupId);
                // Read back after the update so the collaboration message carries the abandoned
                // status.
                List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNos), sellerGroupId);
                if (!CollectionUtils.isEmpty(preInvoices)) {
                    messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);
                }
                return Response.ok("删除或作废成功", total);
            }
        }else {
            return Response.ok("无预制发票");
        }
        return Response.ok("检验通过");
    }



    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;
    private final PreInvoiceManager preInvoiceManager;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final MessageBusHelper messageBusHelper;
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Any exception, including the count mismatch in updatePreInvoiceByIds, rolls back the whole
     * abandon.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response abandonUnissuedInvoice(AbandonUnissuedRequest abandonUnissuedRequest) {
        List<Long> listUpdatePreInvoiceId = new ArrayList<>();
        // checkInvoice fills listUpdatePreInvoiceId as an output. On failure it may be partly
        // filled, but it is dropped by returning here.
        Response response = checkInvoice(abandonUnissuedRequest.getSalesbillId(), listUpdatePreInvoiceId);
        if (response.getCode().intValue() != Response.OK.intValue()) {
            return response;
        }

        // checkInvoice answers OK with an empty list when no pre-invoice exists, which lands here.
        if (CollectionUtils.isEmpty(listUpdatePreInvoiceId)) {
            return Response.ok("无可作废的预制发票");
        }

        updatePreInvoiceByIds(listUpdatePreInvoiceId);

        return Response.ok("作废成功");
    }

    /**
     * The first in-progress, split-changing or locked pre-invoice fails the whole check. Invoiced
     * ones are not abandoned but are collected so their amounts can be checked.
     */
    private Response checkInvoice(long salesbillId, List<Long> listUpdatePreInvoiceId) {
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> listPreInvoiceId  = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdEqualTo(salesbillId), sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreBillDetailEntity::getPreInvoiceId);
        if (CommonTools.isEmpty(listPreInvoiceId)) {
            return Response.ok("无预制发票");
        }
        log.info("checkInvoice listPreInvoiceId:{}", listPreInvoiceId);

        List<InvSellerPreInvoiceEntity> listSellerPreInvoice = preInvoiceManager.getSellerPreInvoiceByIds(listPreInvoiceId, null);
        if (CommonTools.isEmpty(listSellerPreInvoice)) {
            return Response.ok("无预制发票");
        }

        List<InvSellerInvoiceVo> invoicedList = new ArrayList<>();
        for(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity:listSellerPreInvoice) {
            if (PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(invSellerPreInvoiceEntity.getStatus())) {
                return Response.failed("正在开票中");
            }

            if (PreInvoiceStatusEnum.INVOICED.getValue().equals(invSellerPreInvoiceEntity.getStatus())) {
                InvSellerInvoiceVo invSellerPreInvoiceVo = new InvSellerInvoiceVo();
                invSellerPreInvoiceVo.setInvoiceCode(invSellerPreInvoiceEntity.getInvoiceCode());
                invSellerPreInvoiceVo.setInvoiceNo(invSellerPreInvoiceEntity.getInvoiceNo());
                invoicedList.add(invSellerPreInvoiceVo);
                continue;
            }

            if (PreInvoiceStatusEnum.SPLIT_CHANGING.getValue().equals(invSellerPreInvoiceEntity.getStatus())) {
                return Response.failed("拆票变更中");
            }

            if (invSellerPreInvoiceEntity.getLockFlag() == PreInvoiceLockFlag.LOCK.value()) {
                return Response.failed("发票已锁定");
            }

            listUpdatePreInvoiceId.add(invSellerPreInvoiceEntity.getId());
        }

        BigDecimal alreadyAmount = BigDecimal.ZERO;
        if (invoicedList.size() > 0) {
            if (!sellerInvoiceProperties.getSharingSwitch()) {
                // With sharing turned off, the group filter is dropped for the amount lookup.
                sellerGroupId = null;
            }
            List<BigDecimal> amountWithTaxList = invSellerInvoiceDaoExt.queryAmountWithTaxByInvoiceNoAndInvoiceCode(invoicedList, sellerGroupId);
            for (BigDecimal amountWithTax : amountWithTaxList) {
                alreadyAmount = alreadyAmount.add(amountWithTax);
            }
        }
        // compareTo ignores scale, so 0.00 counts as zero where equals would not.
        if (alreadyAmount.compareTo(BigDecimal.ZERO) != 0) {
            return Response.failed("业务单存在已开金额，不能作废");
        }

        return Response.ok("");
    }

    /**
     * The condition skips locked rows and the statuses checkInvoice refuses, plus deleted and
     * abandoned ones. If another operation changed a row after the check, fewer rows than ids are
     * updated.
     */
    public void updatePreInvoiceByIds(List<Long> listPreInvoiceId) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());

        int total = preInvoiceDataService.updateByCondition(entity,
                criteria -> criteria.andIdIn(listPreInvoiceId)
                        .andLockFlagEqualTo(0)
                        .andStatusNotIn(Lists.newArrayList(
                                PreInvoiceStatusEnum.DELETE.getValue(),
                                PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                                PreInvoiceStatusEnum.INVOICED.getValue(),
                                PreInvoiceStatusEnum.SPLIT_CHANGING.getValue(),
                                PreInvoiceStatusEnum.ABANDONED.getValue()
                        )),
                Optional.ofNullable(userInfoHolder.get())
                        .map(UserInfo::getGroupId)
                        .orElse(null));

        // A mismatch means some row changed state after the check. The exception undoes the
        // partial update when the call runs inside abandonUnissuedInvoice's transaction.
        if (total != listPreInvoiceId.size()) {
            log.info("invoke updatePreInvoiceByIds total:{}, listPreInvoiceId.size{}", total, listPreInvoiceId.size());
            throw new RuntimeException("该发票正在执行其它操作");
        }

    }

    public Response validOrDelRedNotification(List<Long> batchNos, BaseConfirm baseConfirm){
        DeletePreInvoiceValidRedNo deletePreInvoiceValidRedNo =
                new DeletePreInvoiceValidRedNo<>(batchNos, baseConfirm).invoke();
        // The helper's response is returned unchecked through a cast.
        return (Response) deletePreInvoiceValidRedNo.getResp();
    }

    public Response countPreBillByBillId(long salesbillId) {
        UserInfo userInfo = userInfoHolder.get();
        long count = preInvoiceRelationDataService.countPreBillDetailByCondition(criteria -> criteria.andSalesbillIdEqualTo(salesbillId),
                Optional.ofNullable(userInfo)
                        .map(UserInfo::getGroupId)
                        .orElse(null));
        return Response.from(Response.OK, null, count);
    }


    /**
     * 删除前检查：存在不可作废的业务单或 存在生成红字信息表中的业务单不能删除
     *
     */
    public Response checkPreInvoiceBeforeDel(AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
        List<Long> billIds = abandonOrDelPreInvoiceRequest.getSalesbillIds();
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);
        if (!CollectionUtils.isEmpty(batchNos)){
            //检查是否在开票过程中
            ArrayList<Integer> status = Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(), batchNos, sellerGroupId);
            if (!CollectionUtils.isEmpty(unUpdateBatchNoList)) {
                return Response.failed("存在不可作废的业务单,请检查.BatchId:{" + unUpdateBatchNoList.get(0)+ "}");
            }
            //校验批次对应的红字信息表数据是否存在，如果存在不能删除
            log.info("开始校验批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
            // A present Optional means at least one batch has a blocking red-info record. Its
            // contents are not used here.
            Optional<Tuple2<String, List<Long>>> preInvoiceDeleteResponse = preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByBatchNosNew((batchNos));
            if (preInvoiceDeleteResponse.isPresent()){
                return Response.failed("存在生成红字信息表中的业务单，不能删除");
            }
            Response response = new Response();
            response.setCode(Response.OK);
            response.setMessage("检验通过");
            response.setResult(batchNos);
            return response;
        }else {
            return Response.ok("无预制发票");
        }
    }

    /**
     * 删除前检查预制发票，返回可删除的批次号及不可删除的业务单和原因
     *
     * @param abandonOrDelPreInvoiceRequest 请求对象
     * @return 检查结果
     */
    public Response<CheckPreInvoicesBeforeDelAndNoDelete> checkPreInvoicesBeforeDelAndNoDeleteBillIdResponse(AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
        if (Objects.isNull(abandonOrDelPreInvoiceRequest) || CollectionUtils.isEmpty(abandonOrDelPreInvoiceRequest.getSalesbillIds())) {
            return Response.from(Response.Fail, "传入的业务单集合为空", null);
        }
        // Zero ids are dropped and duplicates removed. For example, [5, 0, 5, 7] becomes [5, 7].
        List<Long> billIds = abandonOrDelPreInvoiceRequest.getSalesbillIds().stream().filter(i -> i != 0).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(billIds)) {
            return Response.from(Response.Fail, "符合数据要求的业务单集合为空", null);
        }
        log.info("集合billIds-{}", JsonUtils.writeObjectToFastJson(billIds));
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);
        List<Long> unUpdateBatchNos = Lists.newArrayList();
        Map<Long, String> unUpdateReason = Maps.newHashMap();
        if (!CollectionUtils.isEmpty(batchNos)) {
            // 检查是否在开票过程中
            ArrayList<Integer> status = Lists.newArrayList(
                    PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                    PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(), batchNos, sellerGroupId);
            if (!CollectionUtils.isEmpty(unUpdateBatchNoList)) {
                unUpdateBatchNos.addAll(unUpdateBatchNoList);
                // Blocked batches are removed from batchNos in place, so by the end it holds only
                // deletable batches.
                batchNos.removeAll(unUpdateBatchNoList);
                // Every batch collected so far gets the in-progress reason. Red-info batches added
                // later overwrite it in the map.
                unUpdateBatchNos.forEach(i -> unUpdateReason.put(i, "开票中和拆票变更中 状态不可作废预制发票"));
            }
            log.info("开始校验批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
            List<Long> cannotDeleteBatchNoList = Lists.newArrayList();
            // The red-info check runs at most 1000 batch numbers at a time. For example, 2500
            // batches make calls of 1000, 1000 and 500.
            Lists.partition(batchNos, 1000).forEach(partitionList -> {
                Optional<Tuple2<String, List<Long>>> cannotDeleteResult =
                        preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByBatchNosNew(partitionList);
                if (cannotDeleteResult.isPresent()) {
                    // The second element of the tuple holds the batch numbers that cannot be
                    // deleted.
                    cannotDeleteBatchNoList.addAll(cannotDeleteResult.get()._2());
                }
            });
            batchNos.removeAll(cannotDeleteBatchNoList);
            cannotDeleteBatchNoList.forEach(i -> {
                unUpdateBatchNos.add(i);
                unUpdateReason.put(i, "已存在申请中或已申请的红字信息");
            });
            Response response = new Response();
            response.setCode(Response.OK);
            response.setMessage("检验结束");
            List<Long> noDeleteBillIds = Lists.newArrayList();
            if (!CollectionUtils.isEmpty(unUpdateBatchNos)) {
                // Blocked batches are mapped back to their sales bills. These can include bills
                // that were not in the request but share a blocked batch.
                noDeleteBillIds.addAll(preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andBatchNoIn(unUpdateBatchNos), sellerGroupId, Lists.newArrayList("salesbill_id"), InvSellerPreBillDetailEntity::getSalesbillId));
            }
            response.setResult(CheckPreInvoicesBeforeDelAndNoDelete.builder().unUpdateReason(unUpdateReason).noDeleteBillIds(noDeleteBillIds).batchNos(batchNos).build());
            return response;
        } else {
            return Response.ok("无预制发票");
        }
    }

    /**
     * Deletes red-info sync data for the batches, then abandons every non-invoiced pre-invoice in
     * them. An empty list does nothing and reports 0.
     */
    public Response delPreInvoiceByBatchNos(List<Long> batchNoList) {
        if (CollectionUtils.isEmpty(batchNoList)) {
            return Response.ok("删除或作废成功", 0);
        }
        // This runs before the status update and is not tied to its row count.
        preInvoiceRedInfoService.deletePreInvoiceSyncRedInfo(batchNoList);
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        int total = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity,
                criteria -> criteria.andBatchNoIn(batchNoList).andStatusNotEqualTo(PreInvoiceStatusEnum.INVOICED.getValue()),
                sellerGroupId);
        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNoList), sellerGroupId);
        if (!CollectionUtils.isEmpty(preInvoices)) {
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);
        }
        return Response.ok("删除或作废成功", total);
    }

}

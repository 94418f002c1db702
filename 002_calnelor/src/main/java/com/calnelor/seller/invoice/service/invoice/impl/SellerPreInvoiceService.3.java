package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillInfoQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class SellerPreInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    private final BillInvoiceApiClient billInvoiceApiClient;
    private final PreInvoiceManager preInvoiceManager;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final MessageBusHelper messageBusHelper;
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final BusinessLogService businessLogService;
    private final RedConfirmationProxyService redConfirmationProxyService;

    /**
     * 获取预制发票上锁操作的日志记录
     *
     * @param preInvoiceIds 锁定的发票id列表
     * @return 日志记录实体类
     */
    private List<InvSellerBusinessLogEntity> getBusinessLogs(InvoiceLockFlag lockFlag,
                                                             List<Long> preInvoiceIds) {
        List<InvSellerBusinessLogEntity> result = new ArrayList<>(preInvoiceIds.size());
        for (Long preInvoiceId : preInvoiceIds) {
            BusinessOperationInfo businessOperationInfo;
            String operationContent;
            // Any flag other than UNLOCK is logged as a lock operation.
            if (lockFlag != InvoiceLockFlag.UNLOCK) {
                businessOperationInfo = BusinessOperationInfo.LOCK;
                operationContent = String.format("被【%s】锁定,无法进行任何操作",
                        userInfoHolder.get().getUserName());
            } else {
                businessOperationInfo = BusinessOperationInfo.UN_LOCK;
                operationContent = String.format("被【%s】解锁,恢复操作",
                        userInfoHolder.get().getUserName());
            }
            InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoiceId, LogBusinessType.PRE_INVOICE,
                    businessOperationInfo,
                    operationContent,
                    "",
                    userInfoHolder.get());
            result.add(entity);
        }

        return result;
    }

    /**
     * 删除预制发票
     */
    public PreInvoiceDeleteResponse deletePreInvoiceBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole,
                                                       boolean checkUnMakeAmountWithTax) {
        List<Long> preInvoiceIds = getPreInvoiceIdBy(preInvoiceRequest, userRole);
        Tuple2<List<Long>, List<Long>> tuple2 = preInvoiceManager.getBatchNoAndSalesBillIds(preInvoiceIds);
        List<Long> batchNos = tuple2._1;
        List<Long> salesBillIds = tuple2._2;

        // Bills are always released on this path, and the bill ids come from the lookup by
        // pre-invoice id.
        return deletePreInvoiceByBatchNoWithBillIds(batchNos, salesBillIds, preInvoiceRequest.getIsConfirm(), checkUnMakeAmountWithTax, true, preInvoiceRequest.getRequestSource());
    }

    /**
     * 删除预制发票
     *
     * @param checkUnMakeAmountWithTax 删除预制发票时是否校验未开金额为0
     */
    public PreInvoiceDeleteResponse deletePreInvoiceBy(PreInvoiceDeleteRequest preInvoiceDeleteRequest,
                                                       UserRole userRole, UserInfoHolder<UserInfo> userInfoHolder, final int isConfirm, boolean checkUnMakeAmountWithTax) {

        if (userInfoHolder == null || userInfoHolder.get() == null) {
            userInfoHolder = new UserInfoHolder<>();
            UserInfo u = new UserInfo();
            userInfoHolder.put(u);
        }

        // This overload always passes isConfirm 1, so the red-info confirmation prompts are
        // skipped. It also passes null bill ids, so they are derived from the pre-invoices.
        return deletePreInvoiceByBatchNoWithBillIds(preInvoiceDeleteRequest.getBatchNos(),
                null, 1, checkUnMakeAmountWithTax, preInvoiceDeleteRequest.isReleaseBillFlag(), preInvoiceDeleteRequest.getRequestSource());
    }

    /**
     * 根据批次号删除预制发票，若存在已开票或开票中的记录，返回删除失败
     */
    public PreInvoiceDeleteResponse deletePreInvoiceByBatchNoWithBillIds(List<Long> batchNos, List<Long> salesBillIds, final int isConfirm,
                                                                         boolean checkUnMakeAmountWithTax, Boolean releaseBillFlag,
                                                                         String requestSource) {
        log.info("删除预制发票批次号:{}", JsonUtils.writeObjectToFastJson(batchNos));
        PreInvoiceDeleteResponse preInvoiceDeleteResponse = new PreInvoiceDeleteResponse();
        // The response starts as Fail, so every early return below reports failure. Only the two
        // success paths set OK.
        preInvoiceDeleteResponse.setCode(Response.Fail);
        // An empty batch list fails before any lookup is made.
        if (CollectionUtils.isEmpty(batchNos)) {
            preInvoiceDeleteResponse.setMessage("删除失败，获取检验信息失败");
            preInvoiceDeleteResponse.setErrorCode(ErrorCodeEnum.SALEIV0017.getValue());
            return preInvoiceDeleteResponse;
        }
        try {
            Tuple3<Boolean, String, List<InvSellerPreInvoiceEntity>> canDel = preInvoiceManager.preInvoicesCanDel(batchNos);
            List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = canDel._3;
            // The tuple holds whether the batches can be deleted, the reason that gets logged, and
            // the pre-invoice entities of those batches.
            if (!canDel._1) {
                log.error(canDel._2);
                preInvoiceDeleteResponse.setCode(Response.Fail);
                preInvoiceDeleteResponse.setMessage("批次号下的预制发票存在已开票或开票中状态,无法删除");
                preInvoiceDeleteResponse.setErrorCode(ErrorCodeEnum.SALEIV0017.getValue());
                return preInvoiceDeleteResponse;
            }
            // When no bill ids are passed in, they come from the pre-invoices themselves. In both
            // cases ids of zero or below are dropped.
            if (salesBillIds == null) {
                salesBillIds = canDel._3.stream().map(InvSellerPreInvoiceEntity::getSalesbillId)
                        .filter(salesbillId -> salesbillId > 0).collect(Collectors.toList());
            } else {
                salesBillIds = salesBillIds.stream().filter(r -> r > 0).collect(Collectors.toList());
            }
            log.info("salesBillIds {}", JsonUtils.writeObjectToFastJson(salesBillIds));
            // With no usable bill ids, the flag is forced to false. That skips the bill checks and
            // later takes the direct-delete branch, which has no confirmation prompts, no
            // cooperation check, no message and no operation log.
            if (CollectionUtils.isEmpty(salesBillIds)) {
                releaseBillFlag = false;
            }
            log.info("releaseBillFlag {}", releaseBillFlag);
            // A null flag is treated the same as true, so the linked bills are checked.
            if (releaseBillFlag == null || releaseBillFlag.booleanValue()) {
                BillInfoQueryResponse billInfoQueryResponse = billInvoiceApiClient.queryBillExtByIds(salesBillIds);
                if (Objects.isNull(billInfoQueryResponse) || CollectionUtils.isEmpty(billInfoQueryResponse.getResult())) {
                    preInvoiceDeleteResponse.setMessage("找不到关联的原业务单.");
                    preInvoiceDeleteResponse.setErrorCode(ErrorCodeEnum.SALEIV0017.getValue());
                    return preInvoiceDeleteResponse;
                }
                for (InvoiceBillMainExt invoiceBill : billInfoQueryResponse.getResult()) {
                    // Every linked bill must have status 1. A bill in any other status aborts the
                    // delete with no error code set.
                    if (!Integer.valueOf(1).equals(invoiceBill.getStatus())) {
                        preInvoiceDeleteResponse.setMessage(String.format("业务单%s非正常状态，不能删除预制发票", invoiceBill.getSalesbillNo()));
                        return preInvoiceDeleteResponse;
                    }
                    // 取消预制发票 实际金额为0 的时候不做校验
                    if (invoiceBill.getAmountWithTax().compareTo(invoiceBill.getDiscountWithTaxTotal()) == 0) {
                        log.info("业务单{}原始可开金额为0，不做校验", invoiceBill.getSalesbillNo());
                        continue;
                    }

                    // The still-unbilled amount is amountWithTax minus alreadyMake, discount and
                    // abandonFreeze. For example, 1000 - 600 - 100 - 300 = 0, which blocks
                    // deletion when checkUnMakeAmountWithTax is set. Any non-zero remainder,
                    // including a negative one, lets deletion go on.
                    BigDecimal unMakeAmountWithTax = invoiceBill.getAmountWithTax()
                            .subtract(invoiceBill.getAlreadyMakeAmountWithTax())
                            .subtract(invoiceBill.getDiscountWithTaxTotal())
                            .subtract(invoiceBill.getAbandonFreezeAmountWithTax());
                    if (unMakeAmountWithTax.compareTo(BigDecimal.ZERO) == 0 && checkUnMakeAmountWithTax) {
                        preInvoiceDeleteResponse.setMessage(String.format("业务单号:【%s】的未开金额为【%s】预制发票不能进行删除操作.",
                                invoiceBill.getSalesbillNo(), unMakeAmountWithTax.toString()));
                        return preInvoiceDeleteResponse;
                    }
                }
            }
            List<Long> specialRedPreInvoiceIds = new ArrayList<>();
            List<String> redConfirmationNoList = Lists.newArrayList();
            List<Long> pendingPreInvoiceIds = new ArrayList<>();
            HashMap<String, List<Long>> salesBillhashMap = Maps.newHashMap();

            // Only pre-invoices in PENDING_INVOICE status feed these lists, so the red-info checks
            // and the cooperation message cover only those.
            sellerPreInvoiceEntityList.forEach(e -> {
                if (PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(e.getStatus())) {
                    pendingPreInvoiceIds.add(e.getId());

                    // A negative special, special-electronic or QS pre-invoice that is not flagged
                    // HC is handled as a red special invoice. Its ids are grouped by sales bill
                    // type for the cooperation check.
                    if ((InvoiceType.SPECIAL.value().equals(e.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(e.getInvoiceType()) || InvoiceType.QS.value().equals(e.getInvoiceType()))
                            && e.getAmountWithoutTax().compareTo(BigDecimal.ZERO) < 0
                            && !InvoiceHCFlag.HC_INVOICE.value().equals(e.getRedFlag())) {
                        specialRedPreInvoiceIds.add(e.getId());
                        // hashMap 做单据类型
                        salesBillhashMap.merge(e.getSalesbillType(), Lists.newArrayList(e.getId()), (oldValue, newValue) -> {
                            oldValue.addAll(newValue);
                            return oldValue;
                        });
                    }
                    // A negative all-electric pre-invoice that is not flagged HC and has a red
                    // notification number adds that number for the red confirmation lookup.
                    if (InvoiceType.isAllElectric(e.getInvoiceType())
                            && e.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                            && !InvoiceHCFlag.HC_INVOICE.value().equals(e.getRedFlag())
                            && StringUtils.isNotBlank(e.getRedNotificationNo())) {
                        redConfirmationNoList.add(e.getRedNotificationNo());
                    }
                }
            });
            UserInfo userInfo = userInfoHolder.get();

            // 不释放业务单时，跳过校验直接删除
            if (releaseBillFlag != null && !releaseBillFlag.booleanValue()) {
                deletePreInvoiceAndRedNo(pendingPreInvoiceIds, specialRedPreInvoiceIds, batchNos, userInfo,
                        releaseBillFlag, sellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId)
                                .collect(Collectors.toList()));
                preInvoiceDeleteResponse.setCode(Response.OK);
                preInvoiceDeleteResponse.setMessage("删除成功");
                return preInvoiceDeleteResponse;
            }

            // isConfirm 0 means the caller has not yet agreed to delete despite existing red info.
            // Returning originCode 1 asks the user, and a repeat call with a non-zero value skips
            // these prompts.
            if (isConfirm == 0) {
                //预制发票是负数时，需千变检验是不是有申请中或已申请的红字确认单，有则需询问提交者 是否仍要删除预制发票
                if (CollectionUtils.isNotEmpty(specialRedPreInvoiceIds)) {
                    // An empty validation result means no red info is being applied for or has
                    // been applied.
                    boolean deletePreInvoiceValidRedNo = CollectionUtils.isEmpty(preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByIds(specialRedPreInvoiceIds,
                            userInfo.getGroupId(), false));
                    if (!deletePreInvoiceValidRedNo) {
                        preInvoiceDeleteResponse.setMessage("已存在申请中或已申请的红字信息，是否仍要删除预制发票？");
                        preInvoiceDeleteResponse.setOriginCode(1);
                        return preInvoiceDeleteResponse;
                    }
                }
                // The check only runs when the switch is on. If the query returns a non-OK code or
                // an empty result, deletion goes on without a prompt.
                if (sellerInvoiceProperties.isQdDeletePreInvoiceSwitch() && CollectionUtils.isNotEmpty(redConfirmationNoList)) {
                    RedConfirmationQueryByListRequest redConfirmationQueryRequest = new RedConfirmationQueryByListRequest();
                    redConfirmationQueryRequest.setQueryItem(false);
                    redConfirmationQueryRequest.setRedLetterNumberList(redConfirmationNoList);
                    RedConfirmationResponse<List<RedConfirmationData>> redConfirmationResponse = redConfirmationProxyService.queryRedConfirmationList(redConfirmationQueryRequest);
                    if (String.valueOf(Response.OK).equals(redConfirmationResponse.getCode()) && CollectionUtils.isNotEmpty(redConfirmationResponse.getResult())) {
                        boolean hasAppliedRedConfirmationNo = redConfirmationResponse.getResult().stream()
                                .anyMatch(r -> RedConfirmationApplyStatus.isApplied(r.getApplyStatus()));
                        if (hasAppliedRedConfirmationNo) {
                            // Requests from QIAN_NIU get a message telling the user to reissue
                            // instead of a delete prompt.
                            String errorMsg = RequestSource.QIAN_NIU.getValue().equals(requestSource) ? "订单已关联红字确认单，无法重新保存。请操作【重新开票】进行开具。" : "存在待确认或已确认或无需确认的红字确认单，是否仍要删除预制发票？";
                            preInvoiceDeleteResponse.setMessage(errorMsg);
                            preInvoiceDeleteResponse.setOriginCode(1);
                            return preInvoiceDeleteResponse;
                        }
                    }
                }
            }
            // The seller group of the first entity is used for the whole cooperation check. An
            // empty list throws here, and the outer catch turns that into a failed response.
            InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = sellerPreInvoiceEntityList.get(0);
            Long sellerGroupId = invSellerPreInvoiceEntity.getSellerGroupId();
            // A non-null string is the reason the cooperation side blocks deletion.
            String errorResult = getPreInvoiceIsApplyByCooperateResponse(salesBillhashMap, sellerGroupId, false);
            if (errorResult != null) {
                preInvoiceDeleteResponse.setMessage(errorResult);
                return preInvoiceDeleteResponse;
            }
            deletePreInvoiceAndRedNo(pendingPreInvoiceIds, specialRedPreInvoiceIds, batchNos, userInfo,
                    releaseBillFlag, sellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId)
                    .collect(Collectors.toList()));

            // 发送消息给coop
            List<InvSellerPreInvoiceEntity> preInvoices = sellerPreInvoiceEntityList.stream()
                    .filter(p -> pendingPreInvoiceIds.contains(p.getId()) || specialRedPreInvoiceIds.contains(p.getId()))
                    .collect(Collectors.toList());
            messageBusHelper.collaborationPreInvoice(preInvoices,
                    CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);

            preInvoiceDeleteResponse.setCode(Response.OK);
            preInvoiceDeleteResponse.setMessage("删除成功");

            // The operation log is written on a separate thread after the response is marked OK. A
            // failure there is only logged and does not change the result. userInfo was read on
            // the calling thread and is passed in.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        saveDeletePreInvoiceLog(pendingPreInvoiceIds, userInfo);
                    } catch (Exception e) {
                        log.error("记录删除预制发票操作日志异常", e);
                    }
                }
            };
            new Thread(task).start();

        } catch (Exception e) {
            e.printStackTrace();
            preInvoiceDeleteResponse.setMessage(e.getMessage());
        }
        return preInvoiceDeleteResponse;
    }

}

package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class SellerInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceService.class);
    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    private final InvSellerPreInvoiceDao invSellerPreInvoiceDao;
    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final InvoiceQueryFacade invoiceQueryFacade;
    private final ConditionConverter conditionConverter;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final BusinessLogService businessLogService;
    private final InvSellerInvoiceVehicleInfoDao invSellerInvoiceVehicleInfoDao;
    private final InvSellerPreInvoiceVehicleInfoDao invSellerPreInvoiceVehicleInfoDao;

    public void savePreInvoiceForRedflush(InvoiceOperationResult invoiceOperationResult, Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap) {
        List<InvSellerPreInvoiceEntity> genePreInvoices = Lists.newArrayList();
        List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems = Lists.newArrayList();
        Map<Long, InvSellerPreInvoiceEntity> preIdToEntityMap = new HashMap<>(); //第二次以上同一张发票id对应的新生成的预制发票
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult.getRedPreInvoiceAndItems();
        redPreInvoiceAndItems.forEach(red -> {
            InvSellerPreInvoiceEntity redPreInvoice = red.getGenePreInvoice();
            //第二次及以上已经生成的预制发票,直接更新,记录该预制发票id和对应更新的未生成的预制发票
            InvSellerPreInvoiceEntity existsPreInvoice = preInvoiceDataService.queryOneByCondition(criteria -> criteria
                .andOriginInvoiceNoEqualTo(redPreInvoice.getOriginInvoiceNo())
                .andOriginInvoiceCodeEqualTo(redPreInvoice.getOriginInvoiceCode())
                .andRedFlagIn(Lists.newArrayList(PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value(), PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value()))
                .andInvoiceNoEqualTo("")
                .andInvoiceCodeEqualTo(""), redPreInvoice.getSellerGroupId());
            if (null == existsPreInvoice) {
                fillRedPreInvoice(redPreInvoice, preInvoiceId2InvoiceOriginInfoMap);
                //构建新的预制发票
                genePreInvoices.add(redPreInvoice);
                if (!CollectionUtils.isEmpty(red.getGenePreInvoiceItems())) {
                    AtomicInteger rowNum = new AtomicInteger(1);
                    red.getGenePreInvoiceItems().forEach(item -> {
                        item.setSellerGroupId(redPreInvoice.getSellerGroupId());
                        // Only items without a row number, null or 0, are numbered, and the
                        // counter advances only for them. Example: incoming rows null, 5, 0 become
                        // 1, 5, 2.
                        if (Objects.isNull(item.getRowNum()) || item.getRowNum() == 0) {
                            item.setRowNum(rowNum.get());
                            rowNum.getAndIncrement();
                        }
                        // Stored amounts are net of discount. Example: amount with tax 100 and
                        // discount with tax 30 store 70.
                        item.setAmountWithoutTax(BigDecimalUtil.subtract(item.getAmountWithoutTax(), item.getDiscountWithoutTax()));
                        item.setAmountWithTax(BigDecimalUtil.subtract(item.getAmountWithTax(), item.getDiscountWithTax()));
                        item.setTaxAmount(BigDecimalUtil.subtract(item.getTaxAmount(), item.getDiscountTax()));
                        // An item that BigDecimalUtil counts as fully discounted is dropped. It
                        // has already used a row number, so numbering can have gaps.
                        if (!BigDecimalUtil.isFullDiscountItem(item)) {
                            genePreInvoiceItems.add(item);
                        }
                    });
                }
            } else {
                // These setters only change the in-memory object passed back through red. The
                // database row is changed by the update loop at the end.
                existsPreInvoice.setMakingReason(redPreInvoice.getMakingReason());//更新红字原因
                existsPreInvoice.setRedNotificationNo(redPreInvoice.getRedNotificationNo());
                red.setGenePreInvoice(existsPreInvoice);
                // Maps the reused pre-invoice id to the newly built red entity. Its notification
                // number and reason are written to the database further down. If two entries reuse
                // the same id, the later one wins.
                preIdToEntityMap.put(existsPreInvoice.getId(), redPreInvoice);

                //设置createUserName字段
                redPreInvoice.setCreateUserName(getCreateUserName((UserInfo)userInfoHolder.get()));

                // The result's id list must point at the record that will actually be used. So the
                // new entity's id is swapped for the reused one's id.
                invoiceOperationResult.getRedPreInvoiceIds().remove(redPreInvoice.getId());
                invoiceOperationResult.getRedPreInvoiceIds().add(existsPreInvoice.getId());
            }
        });

        List<InvSellerBusinessLogEntity> logs = Lists.newArrayList();
        //批量处理发票
        for (InvSellerPreInvoiceEntity preInvoice : genePreInvoices) {
            // The insert must run first, because the vehicle copy and the business log below both
            // read preInvoice.getId().
            invSellerPreInvoiceDao.insertSelective(preInvoice);
            // 同步保存机动车的预制发票
            if (org.apache.commons.lang3.StringUtils.equals(InvoiceType.VEHICLE.value(), preInvoice.getInvoiceType())) {
                // 如果发票存在
                List<Long> invoiceIds = sellerInvoiceDataService.queryByCondition(criteria -> criteria
                    .andInvoiceNoEqualTo(preInvoice.getOriginInvoiceNo())
                    .andInvoiceCodeEqualTo(preInvoice.getOriginInvoiceCode()), Lists.newArrayList("id"), BaseEntity::getId, preInvoice.getSellerGroupId());
                if (!CollectionUtils.isEmpty(invoiceIds)) {
                    // Vehicle info is read by the id of the first invoice that matches the
                    // original number and code. It is copied field by field through a JSON round
                    // trip into the pre-invoice vehicle entity.
                    InvSellerInvoiceVehicleInfoEntity invoiceVehicle = invSellerInvoiceVehicleInfoDao.selectByPrimaryKey(invoiceIds.get(0));
                    InvSellerPreInvoiceVehicleInfoEntity preInvoiceVehicleInfo = JSON.parseObject(JSON.toJSONString(invoiceVehicle), InvSellerPreInvoiceVehicleInfoEntity.class);
                    preInvoiceVehicleInfo.setPreInvoiceId(preInvoice.getId());
                    invSellerPreInvoiceVehicleInfoDao.insertSelective(preInvoiceVehicleInfo);
                }
            }

            //生成红字预制发票
            UserInfo userInfo = new UserInfo();
            // The log user has id 0. The name and group come from the current user, with "系统"
            // (system) and 0 used when no user is present.
            userInfo.setUserId(0L);
            userInfo.setUserName(Optional.ofNullable((UserInfo) userInfoHolder.get()).map(UserInfo::getUserName).orElse("系统"));
            userInfo.setGroupId(Optional.ofNullable((UserInfo) userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L)); //编写日志
            InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoice.getId(), LogBusinessType.PRE_INVOICE, Integer.valueOf(BusinessOperationInfo.CREATE_PREINVOICE.getType()), "生成红字预制发票",
                "【" + DateTools.getTimeStr() + "】时间，生成红字预制发票!", "", userInfo);
            logs.add(entity);
        }

        // 生成日志
        if (CollectionUtils.isNotEmpty(logs)) {
            // Logs are saved in one batch only after every new pre-invoice has been inserted and
            // has an id.
            businessLogService.batchSaveLog(logs);
        }

        if (!CollectionUtils.isEmpty(genePreInvoiceItems)) {
            log.info("红冲票预制发票明细:{}", genePreInvoiceItems);
            // Items are inserted in one batch after all headers, and only when at least one item
            // survived the discount filter.
            preInvoiceItemDataService.batchInsert(genePreInvoiceItems);
        }
        //重复红冲时更新第一次红冲生成的预制发票
        if (!preIdToEntityMap.isEmpty()) {
            log.info("重复红冲时更新第一次红冲生成的预制发票Ids {}", JsonUtils.writeObjectToFastJson(preIdToEntityMap.keySet()));
            // A single update entity is reused for every id. Each pass overwrites the notification
            // number and reason before updating, and only non-null fields are sent.
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            // The reused pre-invoice goes back to pending invoice with the red-flush flag, so it
            // can be issued again.
            updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
            updateEntity.setRedFlag(InvoiceHCFlag.HC_INVOICE.value());
            updateEntity.setUpdateTime(new Date());
            for(Long preId : preIdToEntityMap.keySet()) {
                InvSellerPreInvoiceEntity newRedPreInvoice = preIdToEntityMap.getOrDefault(preId, null);	//有可能没有对应的新预制发票流到这里
                Long sellerGroupId = null;
                if(null != newRedPreInvoice) {
                    updateEntity.setRedNotificationNo(newRedPreInvoice.getRedNotificationNo());
                    updateEntity.setMakingReason(newRedPreInvoice.getMakingReason());
                    sellerGroupId = newRedPreInvoice.getSellerGroupId();
                }

                preInvoiceDataService.updateById(updateEntity, preId, sellerGroupId);
            }
        }
    }

    /**
     * 获取创建者
     */
    private String getCreateUserName(UserInfo userInfo){
        // Fallback order: no user gives "系统", then user name, then mobile, then email. If all are
        // missing the result is an empty string.
        if(null == userInfo){
            return "系统";
        }
        if(StringUtils.isNotEmpty(userInfo.getUserName())){
            return userInfo.getUserName();
        }
        if(StringUtils.isNotEmpty(userInfo.getMobile())){
            return userInfo.getMobile();
        }
        return Optional.ofNullable(userInfo.getEmail()).orElse("");
    }

    private void fillRedPreInvoice(InvSellerPreInvoiceEntity redPreInvoice, Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap) {
        log.info("redPreInvoice {}",JsonUtils.writeObjectToFastJson(redPreInvoice));
        //获取creator字段
        redPreInvoice.setCreateUserName(getCreateUserName((UserInfo)userInfoHolder.get()));

        //记录原发票的code、no、类型
        InvoiceOriginInfo infoFlag = preInvoiceId2InvoiceOriginInfoMap.get(redPreInvoice.getOriginInvoiceNo()+"_"+redPreInvoice.getOriginInvoiceCode());
        log.info("savePreInvoiceForRedflush contentFlag {}",JsonUtils.writeObjectToFastJson(infoFlag));
        // The origin code, number and type are replaced only for DRAW-origin invoices. A blank
        // source value becomes an empty string, never null.
        if(Objects.nonNull(infoFlag) && InvoiceOriginEnum.DRAW.getValue().equals(infoFlag.getInvoiceOrigin())) {
            redPreInvoice.setOriginInvoiceCode(StringUtils.isEmpty(infoFlag.getOriginInvoiceCode())?"":infoFlag.getOriginInvoiceCode());
            redPreInvoice.setOriginInvoiceNo(StringUtils.isEmpty(infoFlag.getOriginInvoiceNo())?"":infoFlag.getOriginInvoiceNo());
            redPreInvoice.setOriginInvoiceType(StringUtils.isEmpty(infoFlag.getOriginInvoiceType())?"":infoFlag.getOriginInvoiceType());
        }
    }

    /**
     * Every check returns before any write. A single failing invoice rejects the whole batch, and
     * the status updates and history are saved in one transaction.
     */
    @Transactional
    public Response applyRefund(ApplyRefundRequest applyRefundRequest) {
        List<Long> idList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(applyRefundRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "applyRefund");
        if (null == invoiceList || invoiceList.size() < 1) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
        if (invoiceList.stream().anyMatch(inv -> notAllowRefund(inv.getStatus(), inv.getRedFlag(), inv.getLockFlag()))) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
        }
        if (invoiceList.stream().anyMatch(inv -> !StringUtils.equalsAny(inv.getInvoiceFrom(), InvoiceFrom.PLAT_PHONIEX_FROM.value()))) {
            return Response.failed(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.APPLY_FEFUND.getDesc()));
        }
        if (invoiceList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()))) {
            return Response.failed("全电票类型票种暂不支持退票操作");
        }
        //修改发票的状态为：退票中
        idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
        // All ids are updated under the seller group of the first invoice. Status PENDING marks
        // the invoices as refund in progress.
        updateInvoiceStatusByIdList(idList, InvoiceStatus.PENDING.value(), invoiceList.get(0).getSellerGroupId());
        //保存日志信息
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.APPLY_REFUND_INVOICE.getType(), idList, null, applyRefundRequest.getReason(), "");
        return Response.ok("申请退票成功");
    }

    /**
     * One update per id. The return value is the sum of affected rows, so an empty list gives 0.
     */
    public int updateInvoiceStatusByIdList(List<Long> idList, Integer status, Long sellerGroupId) {
        int count = 0;
        for (Long id : idList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setStatus(status);
            count += sellerInvoiceDataService.updateById(invSellerInvoiceEntity, id, sellerGroupId);
        }
        return count;
    }

    public Response unlockInvoice(InvoiceQueryRequest unlockInvoiceRequest) {
        int successTotal = 0;	//发票解锁的张数
        List<Long> idList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(unlockInvoiceRequest, InvoiceConstants.INVOICE_FIELDS, "unlockInvoice");
        if (null == invoiceList || invoiceList.size() < 1) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
        // Every invoice must be in normal status and already locked, and the batch may not exceed
        // INVOICE_BATCH_UNLOCK_LIMIT. Any failure rejects the whole request.
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue())) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_UNLOCK_ERROR.getMessage());
        }
        if (invoiceList.stream().anyMatch(inv -> InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            return Response.failed("含有未锁定的发票，无法解锁");
        }
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_UNLOCK_LIMIT.intValue()) {
            return Response.failed("批量发票解锁超过系统设定上限");
        }
        if (invoiceList.stream().anyMatch(inv -> !StringUtils.equalsAny(inv.getInvoiceFrom(), InvoiceFrom.PLAT_PHONIEX_FROM.value()))) {
            return Response.failed(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.LOCK.getDesc()));
        }
        if (invoiceList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()))) {
            return Response.failed("全电票类型票种暂不支持解锁操作");
        }
        // The reported count is whatever the manager returns, which can be lower than the number
        // of invoices. History is still written for every queried id.
        successTotal = invoiceAndPreByTransactionalManager.unLockPreInvoice(invoiceList);
        idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
        //保存响应的操作日志信息
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.UNLOCK.getType(), idList, null, "", "");
        return Response.ok("成功解锁" + successTotal + "条发票");
    }

    public Response lockInvoice(InvoiceQueryRequest lockInvoiceRequest) {
        int successTotal = 0;
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(lockInvoiceRequest,
            InvoiceConstants.INVOICE_FIELDS, "lockInvoice");
        // A Left result carries the error message. On Right, the size of the first list is
        // reported as the number of locked invoices.
        Either<String, Tuple2<List<Long>, List<Long>>> eitherResult = lockCheckAndOperate(invoiceList, InvoiceLockFlag.LOCK.value());
        if (eitherResult.isLeft()) {
            return Response.failed(eitherResult.getLeft());
        }
        successTotal = eitherResult.get()._1().size();
        return Response.ok("成功锁定" + successTotal + "条发票");
    }

}

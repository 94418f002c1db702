/*
 * Wraps the multi-table writes for seller invoices, their pre-invoices, make-out requests and
 * business logs in Spring transactions, so each step of a flow commits or rolls back as one unit.
 * Abandonment first locks the invoice, and for a red invoice also the linked blue pre-invoice,
 * before the asynchronous call starts. Red-flush success and failure handlers and the print-result
 * handlers each run in their own REQUIRES_NEW transaction, independent of the caller's. Most lock
 * changes are conditional updates that state the expected current lock or matched status, and the
 * row count shows whether another operation got there first. Some methods take the seller group id
 * as a parameter, others read it from the current user or from the first invoice in a list.
 */
package com.calnelor.seller.invoice.helper.manager.transactional;

import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResult;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResult;
import com.calnelor.seller.invoice.client.model.LockInvoiceCheckInfo;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceMatchedStatusEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.models.entity.InvoicePrintResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.common.SellerOpenApiLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Every public method here is a separate transactional entry point, and callers use the return
 * value, a returned tuple or an exception to tell success from a lost race.
 */
@Service
public class InvoiceAndPreByTransactionalManager {

    /**
     * A per-instance logger, used for tracing invoice ids and for the swallowed open-API log
     * failure in unLockPreInvoice.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    private final OperationLogManager operationLogManager;
    private final InvSellerBusinessLogDao invSellerBusinessLogDao;
    private final SellerInvoiceManager sellerInvoiceManager;
    private final InvSellerMakeOutRequestDao makeOutRequestDao;
    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    private final PreInvoiceManager preInvoiceManager;
    /**
     * Supplies the current user. Methods without a sellerGroupId parameter take its group id from
     * here, and fall back to null when no user is bound.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService;
    private final BusinessLogService businessLogService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;
    private final SellerOpenApiLogService openApiLogService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final MessageBusHelper messageBusHelper;
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    /**
     * Every collaborator is injected through the constructor, so the class can be built without
     * Spring by passing each dependency directly.
     */
    public InvoiceAndPreByTransactionalManager(OperationLogManager operationLogManager,
                                               InvSellerBusinessLogDao invSellerBusinessLogDao,
                                               SellerInvoiceManager sellerInvoiceManager, InvSellerMakeOutRequestDao makeOutRequestDao, InvoiceOprationLogsAdapter invoiceOprationLogsAdapter,
                                               PreInvoiceManager preInvoiceManager, UserInfoHolder<UserInfo> userInfoHolder,
                                               SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService,
                                               BusinessLogService businessLogService, PreInvoiceOperationDataService preInvoiceOperationDataService,
                                               SellerOpenApiLogService openApiLogService, SellerInvoiceDataService sellerInvoiceDataService, PreInvoiceDataService preInvoiceDataService,
                                               MessageBusHelper messageBusHelper, SellerInvoiceOperationDataService sellerInvoiceOperationDataService) {
        this.operationLogManager = operationLogManager;
        this.invSellerBusinessLogDao = invSellerBusinessLogDao;
        this.sellerInvoiceManager = sellerInvoiceManager;
        this.makeOutRequestDao = makeOutRequestDao;
        this.invoiceOprationLogsAdapter = invoiceOprationLogsAdapter;
        this.preInvoiceManager = preInvoiceManager;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceBusinessLogDataService = sellerInvoiceBusinessLogDataService;
        this.businessLogService = businessLogService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.openApiLogService = openApiLogService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.messageBusHelper = messageBusHelper;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
    }


    /**
     * 作废-异步发起前,发票加锁,并插入操作记录
     * @param invoiceId
     * @param operater
     * @param reason
     * @param abandonModel
     * @param operation
     * @param sellerGroupId
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateInvoiceBeforeAbandon(Long invoiceId, String operater, String reason, Integer abandonModel, InvSellerOperationEntity operation, Long sellerGroupId){
        // Loads the invoice within the seller group first, because its red flag decides whether a
        // blue pre-invoice must also be locked.
        InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId, sellerGroupId);
        boolean success = true;
        logger.info("作废发票id:{}", invoiceId);
        // Uses intValue() on both sides, so a null red flag throws NullPointerException before
        // anything is written.
        if(invoiceEntity.getRedFlag().intValue() == InvoiceHCFlag.HC_INVOICE.value().intValue()){
            logger.info("红冲票:{}", invoiceId);
            success = lockBluePreInvoiceForRedDashed(invoiceEntity.getPreInvoiceId(), invoiceEntity.getSellerGroupId());
        }

        // A false result means the blue pre-invoice could not be locked. The method returns
        // without throwing and without writing anything more, so the invoice stays unlocked.
        if(!success){
            return false;
        }
        //发票加锁
        InvSellerInvoiceEntity  updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setLockFlag(InvoiceLockFlag.ABANDON_LOCK.value());
        updateEntity.setUpdateTime(new Date());
        // Works as a compare-and-set: the lock is written only when the row is still UNLOCK and
        // not abandoned. Zero rows changed means another operation holds the lock or the invoice
        // is already abandoned.
        success = sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> {
            criteria.andIdEqualTo(invoiceId).andLockFlagEqualTo(InvoiceLockFlag.UNLOCK.value()).andStatusNotEqualTo(InvoiceStatus.ABANDON.value());
        }, sellerGroupId) > 0;
        // Operation and history rows are inserted only after the lock is won. A concurrent caller
        // that loses the race therefore leaves no records behind.
        if (success) {
            //更新操作记录表
            sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(Lists.newArrayList(operation));
            //更新操日志表
            abandonSaveInvoiceHistory(BusinessOperationType.ABANDON_INVOICE.getType(),
                    Lists.newArrayList(invoiceId),
                    null, reason, InvoiceReleaseDec.fromValue(abandonModel).getDesc());
            return true;
        }else {
            // Throwing here rolls back this transaction, which also undoes any ABANDON_RED_LOCK
            // just set on the blue pre-invoice.
            throw new RuntimeException("发票正在进行其他操作");
        }
    }

    /**
     * 锁定红冲票对应的蓝票预制发票
     * @param redPreInvoiceId
     * @param sellerGroupId
     * @return
     */
    private boolean lockBluePreInvoiceForRedDashed(Long redPreInvoiceId, Long sellerGroupId) {
        boolean success;
        // Finds the red-to-blue mapping for the given pre-invoice id. With no mapping there is
        // nothing to lock and the method returns true.
        InvSellerRedMapBlueEntity redMapEntity = preInvoiceOperationDataService.queryByRedPreId(redPreInvoiceId, sellerGroupId);
        if( redMapEntity != null){
            // Assumes the mapped blue pre-invoice exists. A null result would fail on getStatus()
            // below.
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(redMapEntity.getBluePreId(), redMapEntity.getSellerGroupId());
            logger.info("红冲票id:{},{}", redPreInvoiceId, preInvoiceEntity);
            // The enum value is on the left of equals, so a null status matches no branch and
            // reaches the exception.
            if (PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(preInvoiceEntity.getStatus())) {
                InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                updateEntity.setLockFlag(PreInvoiceLockFlag.ABANDON_RED_LOCK.value());
                updateEntity.setUpdateTime(new Date());
                // The conditional update repeats the status check and also requires no current
                // lock. If another transaction changed either one after the read, zero rows change
                // and false is returned.
                success = preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdEqualTo(preInvoiceEntity.getId())
                        .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                        .andLockFlagEqualTo(PreInvoiceLockFlag.NONE.value()), redMapEntity.getSellerGroupId()) > 0;
            }else if(PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus()) || PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())){
                // A blue pre-invoice that is deleted or abandoned can no longer be issued, so the
                // red invoice may be abandoned without locking it.
                success = true;
            }else{
                // Any other status, such as already issued, aborts the whole abandon transaction
                // with a RuntimeException instead of returning false.
                throw new RuntimeException("红冲票对应的蓝票已开具");
            }
            return success;
        }else{
            return true;
        }
    }

    /**
     * 批量保存发票业务日志
     * @param operationType
     * @param invoiceIdList
     * @param emailList
     * @param reason
     * @param additionalContent
     */
    public void abandonSaveInvoiceHistory(int operationType, List<Long> invoiceIdList, List<String> emailList,
                                          String reason, String additionalContent) {
        // The adapter builds one log entity per invoice id, and each is inserted on its own. It
        // runs in whatever transaction the caller has; for updateInvoiceBeforeAbandon that is the
        // abandon transaction.
        List<InvSellerBusinessLogEntity> invoiceHistoryList = invoiceOprationLogsAdapter.createBatchBusinessLogs(operationType,
                invoiceIdList, emailList, reason, additionalContent);
        invoiceHistoryList.forEach(invSellerBusinessLogEntity -> invSellerBusinessLogDao.insert(invSellerBusinessLogEntity));
    }

    /**
     * 1发票数据持久化到数据库
     * 2更新对应预制发票为开票或开票后打印
     * 3更新开具单据状态
     * 4更新反冲接口状态
     * 5更新蓝票状态
     *
     * @param result
     * @param invoiceInfo
     * @param oldBlueInvoice
     * @return
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public List<InvSellerInvoiceEntity> redFlushSuccessInvoicesByOneTransToDB(MakeOutResult result, RestInvoiceInfo invoiceInfo,
                                                                              InvSellerInvoiceEntity oldBlueInvoice, int releaseType) {
        // The request entity supplies both the seller group id and the operator name used
        // throughout this method.
        InvSellerMakeOutRequestEntity operateEntity = result.getRequestEntity();
        // The single invoice is wrapped in a list because the shared save and pre-invoice update
        // methods take batches.
        ArrayList<RestInvoiceInfo> invoiceInfos = Lists.newArrayList(invoiceInfo);
        //持久化发票明细信息
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceManager.saveInvoiceInfoForBatch(invoiceInfos, result);
        //更新对应预制发票为开票或开票后打印
        preInvoiceManager.updatePreInvoice2MakeOut(invoiceInfos, operateEntity.getSellerGroupId());

        //更新开具单据状态
        operationLogManager.updateMakeOutStatusAndRemark(RequestStatus.SUCCESS, Long.parseLong(result.getRequestSerialNo()), invoiceInfos);
        //更新反冲接口状态
        operationLogManager.updateReverseInvoiceOperation(RequestStatus.SUCCESS, Long.parseLong(invoiceInfo.getPid()),
                invoiceInfo.getStatusInfo().getProcessCode(), invoiceInfo.getStatusInfo().getProcessRemark(), operateEntity.getSellerGroupId());
        //再次更新对应预制发票
        preInvoiceManager.updatePreInvoice2MakeOut(invoiceInfos, operateEntity.getSellerGroupId());

        Long blueInvoiceId = oldBlueInvoice.getId();//根据蓝票id 查询日志记录如果有之前的"整票红冲"日志记录则更新成功后面的"发票对应红票进行冲红或开具并打印.." 否则新增日志
        logger.info("blueInvoiceId:{}",blueInvoiceId);
        // Without a blue invoice id the red-flag update and the log are skipped, but the saved
        // invoices are still returned.
        if( null != blueInvoiceId){
            //更新蓝票状态
            sellerInvoiceManager.updateInvoiceRedFlagByInvoiceIds(Lists.newArrayList(oldBlueInvoice), InvoiceHCFlag.ALREADY_ALL_HC.value(), false, operateEntity.getOperationName());

            // This text is used only when an earlier HC log row exists. The insert branch builds
            // its own text through saveInvoicesHistoryForRedflush, which leaves out the number
            // prefix when the number is empty.
            String content = String.format("【%s】对发票对应红票进行开具或开具并打印，发票状态变为已红冲，", operateEntity.getOperationName())
                    +"发票号码:"+oldBlueInvoice.getInvoiceNo()+","+ InvoiceReleaseDec.fromValue(releaseType).getDesc()+ "红冲成功";

            // Looks for an existing HC log on the blue invoice, scoped by the current user's group
            // id (null when no user is bound).
            List<InvSellerBusinessLogEntity> logentities = sellerInvoiceBusinessLogDataService.queryByBusinessIdAndOperationType(blueInvoiceId, BusinessOperationType.HC.getType()
                    ,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            if(CollectionUtils.isEmpty(logentities)){
                saveInvoicesHistoryForRedflush(  Lists.newArrayList(blueInvoiceId),operateEntity.getOperationName(),releaseType,"， 红冲成功！",oldBlueInvoice.getInvoiceNo());
            }else{
                // Only the first matching log row is rewritten, even when several are returned.
                InvSellerBusinessLogEntity logEntity = logentities.get(0);
                sellerInvoiceBusinessLogDataService.updateContentById(logEntity.getId(),content,logEntity.getSellerGroupId());
            }

        }

        return invoiceList;
    }

    /**
     * 保存红冲结果日志
     * @param invoiceIds
     * @param operator
     * @param releaseType
     * @param resultMsg
     * @param invoiceNo
     */
    private void saveInvoicesHistoryForRedflush(List<Long> invoiceIds, String operator, int releaseType, String resultMsg,String invoiceNo){
        // The number prefix stays empty for a blank invoice number. For example, "123" gives
        // "发票号码:123," and an empty string gives "".
        String str = "";
        if(!CommonTools.isEmpty(invoiceNo)){
            str = "发票号码:"+ invoiceNo+",";
        }
        //拼装日志内容
        String content = String.format("【%s】对发票对应红票进行开具或开具并打印，发票状态变为已红冲，", operator)
                +str+ InvoiceReleaseDec.fromValue(releaseType).getDesc()+ resultMsg;
        // One business log is built per invoice id, all with the same content and the
        // ABANDON_INVOICE operation type.
        invoiceIds.forEach(invoiceId -> {
            // orElse builds a fresh UserInfo on each pass even when a user is present. The user id
            // and name are then overwritten, so the log carries the operator argument, not the
            // logged-in name.
            UserInfo userInfo = Optional.ofNullable(userInfoHolder.get()).orElse(new UserInfo());
            userInfo.setUserId(1L);
            userInfo.setUserName(operator);
            businessLogService.buildInvSellerBusinessLogEntity(invoiceId, LogBusinessType.INVOICE,
                    BusinessOperationType.ABANDON_INVOICE, content, "", userInfo);
        });
    }


    /**
     *
     * @param serialNo
     * @param makeOutFail 开票失败结果
     * @param oldBlueInvoiceIds 红冲失败重置锁定状态的蓝票
     * @param redPreInvoiceIds 红冲失败更新预制发票状态的红票ID
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void redFlushFailedInvoicesByOneTransToDB(String serialNo, List<RestInvoiceInfo> makeOutFail,
                                                     List<InvSellerInvoiceEntity> oldBlueInvoiceIds, List<Long> redPreInvoiceIds, int releaseType,String operator) {
        // Only make-out requests that match this serial number and one of the red pre-invoice ids
        // are marked as failed.
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        example.createCriteria().andSerialNoEqualTo(Long.valueOf(serialNo)).andPreInvoiceIdIn(redPreInvoiceIds);
        InvSellerMakeOutRequestEntity record = new InvSellerMakeOutRequestEntity();
        // Reads the status from the first failure only, so makeOutFail must not be empty or get(0)
        // throws.
        InvoiceResultStatusInfo statusInfo = makeOutFail.get(0).getStatusInfo();
        if (statusInfo != null && statusInfo.getProcessRemark() != null) {
            // Keeps at most 60 characters of the remark. A 75-character remark is cut to its first
            // 60.
            if(statusInfo.getProcessRemark().length()>60){
                record.setProcessRemark(statusInfo.getProcessRemark().substring(0,60));
            }else {
                record.setProcessRemark(statusInfo.getProcessRemark());
            }
        } else {
            record.setProcessRemark("红冲失败！");
        }
        // The code is set only when present. Because the update below is selective, a null code
        // leaves the stored process code as it was.
        if (statusInfo != null && statusInfo.getProcessCode() != null) {
            record.setProcessCode(statusInfo.getProcessCode());
        }
        record.setProcessStatus(2);
        // updateByExampleSelective writes only the non-null fields of record to every matched row.
        makeOutRequestDao.updateByExampleSelective(record, example);

        // Puts the red pre-invoices back to PENDING_INVOICE with the same code and remark, so they
        // can be issued again.
        InvSellerPreInvoiceEntity preInvoiceEntity = new InvSellerPreInvoiceEntity();
        preInvoiceEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
        preInvoiceEntity.setUpdateTime(new Date());
        preInvoiceEntity.setProcessFlag(record.getProcessCode());
        preInvoiceEntity.setProcessRemark(record.getProcessRemark());
        // Every red pre-invoice is updated under the seller group of the first blue invoice, so
        // oldBlueInvoiceIds must not be empty and all entries are taken to share one group.
        preInvoiceDataService.updateByIdList(preInvoiceEntity, redPreInvoiceIds, oldBlueInvoiceIds.get(0).getSellerGroupId());

        //关联蓝票恢复成正常状态
        sellerInvoiceManager.updateInvoiceRedFlagByInvoiceIds(oldBlueInvoiceIds, InvoiceHCFlag.NORMAL.value(), true,operator);
        // Each red pre-invoice id has its reverse operation marked FAIL, with a fixed remark and
        // no process code.
        redPreInvoiceIds.forEach(r->{
            operationLogManager.updateReverseInvoiceOperation(RequestStatus.FAIL,r, null, "红冲失败！", oldBlueInvoiceIds.get(0).getSellerGroupId());
        });
        // The history log is written against the blue invoice ids, with an empty invoice number,
        // so the content has no number prefix.
        List<Long> collect = oldBlueInvoiceIds.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        saveInvoicesHistoryForRedflush(collect,operator, releaseType,"， 红冲失败！","");
    }


    /**
     * 1更新发票打印结果
     * 2更新操作记录
     * 3矩阵处理
     *
     * @param invoicePrintResultList
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void printSuccessRedflushInvoiceByOneTransToDB(List<InvoicePrintResult> invoicePrintResultList) {
        // All results share one REQUIRES_NEW transaction. An exception on any entry rolls back the
        // print-status writes already made for earlier entries.
        for (InvoicePrintResult printResult : invoicePrintResultList) {
            Long sellerGroupId = printResult.getSellerGroupId();
            if ("1".equals(printResult.getStatus())) {//打印成功
                // Only the id and print status are set on this entity, so only the print status is
                // meant to change.
                InvSellerInvoiceEntity invoiceEntity = new InvSellerInvoiceEntity();
                invoiceEntity.setId(printResult.getInvoiceId());
                invoiceEntity.setPrintStatus("1");
                sellerInvoiceDataService.updateById(invoiceEntity, invoiceEntity.getId(), sellerGroupId);
                // The serial number is unboxed with longValue(), so a null serial number throws in
                // either branch and aborts the batch.
                Long serialId = printResult.getSerialNo();
                operationLogManager.updateLogStatusSuccessForOne(printResult.getInvoiceId(), serialId.longValue(), printResult.getRemark());
            } else {
                operationLogManager.updateLogStatusFailForOne(printResult.getInvoiceId(), printResult.getSerialNo().longValue(), printResult.getRemark());
            }
            //备注含销货清单时按销货清单打印回传
            messageBusHelper.collaborationPrintResult(printResult.getInvoiceId(),  printResult.getStatus(), printResult.getRemark(),
                    Optional.ofNullable(printResult.getRemark()).orElse("").contains("销货清单")?PrintMode.PRINT_SALELIST : PrintMode.PRINT_INVOICE, sellerGroupId);
        }
    }

    //事务处理
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void dealPrintSuccess(List<InvoicePrintResult> invoicePrintResultList){
        // Same flow as printSuccessRedflushInvoiceByOneTransToDB, except that the operation-log
        // updates are keyed by invoice id and remark only, without a serial number.
        for (InvoicePrintResult printResult : invoicePrintResultList) {
            Long sellerGroupId = printResult.getSellerGroupId();
            if ("1".equals(printResult.getStatus())) {//打印成功
                InvSellerInvoiceEntity invoiceEntity = new InvSellerInvoiceEntity();
                invoiceEntity.setId(printResult.getInvoiceId());
                invoiceEntity.setPrintStatus("1");
                sellerInvoiceDataService.updateById(invoiceEntity, invoiceEntity.getId(), sellerGroupId);
                // Uses the overload without a serial number, so entries with no serial number are
                // handled here without unboxing.
                operationLogManager.updateLogStatusSuccessForOne(printResult.getInvoiceId(),printResult.getRemark());
            } else {
                operationLogManager.updateLogStatusFailForOne(printResult.getInvoiceId(),printResult.getRemark());
            }
            //备注含销货清单时按销货清单打印回传
            messageBusHelper.collaborationPrintResult(printResult.getInvoiceId(),  printResult.getStatus(), printResult.getRemark(),
                    Optional.ofNullable(printResult.getRemark()).orElse("").contains("销货清单")?PrintMode.PRINT_SALELIST : PrintMode.PRINT_INVOICE, sellerGroupId);
        }
    }

    /**
     * 更新预制发票状态
     * @param preIds
     * @param status
     * @param sellerGroupId
     */
    private void deletePreInvoice(List<Long> preIds, Integer status, Long sellerGroupId) {
        // Only the status is set, so every listed pre-invoice id in the group gets the given
        // status and no other field.
        InvSellerPreInvoiceEntity record = new InvSellerPreInvoiceEntity();
        record.setStatus(status);
        preInvoiceDataService.updateByIdList(record, preIds, sellerGroupId);
    }

    @Transactional
    public int updateInvoiceLockFlagByInvoiceIds(List<Long> invoiceIdList, Integer lockFlag) {
        int total = 0;
        LockInvoiceByIdsResult lockInvoiceByIdsResult = new LockInvoiceByIdsResult();
        List<Long> successInvoiceIds = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        // The group id comes from the current user, so callers must have one bound for the updates
        // to match the intended group.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        for (Long id : invoiceIdList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setLockFlag(lockFlag);
            int count = sellerInvoiceDataService.updateById(invSellerInvoiceEntity, id, sellerGroupId);
            // Skipped ids leave total unchanged. For ids [1, 2, 3] where 2 matches no row, total
            // is 2.
            if(count == 0){
                failedInvoiceIds.add(id);
                continue;
            }
            total += 1;
            successInvoiceIds.add(id);
        }
        lockInvoiceByIdsResult.setFailedInvoiceIds(failedInvoiceIds);
        lockInvoiceByIdsResult.setSuccessInvoiceIds(successInvoiceIds);
        // Only the success count leaves the method. Callers that need the failed ids use
        // updateInvoiceLockFlagByInvoiceIdListNew.
        return total;
    }


    /**
     * 筛选可解锁的发票并更新
     *
     * @return
     */
    @Transactional
    public int unLockPreInvoice(List<InvSellerInvoiceEntity> invoiceList) {
        // A null or empty list skips every step and returns 0.
        int total = 0;
        if (!CollectionUtils.isEmpty(invoiceList)) {
            List<Long> invoiceIdList = new ArrayList<>();
            List<String> openApiRedFlushSerialNos = new ArrayList<>();
            invoiceList.stream().forEach(invoice -> {
                invoiceIdList.add(invoice.getId());
                // Only red-locked invoices whose handle status is ERP_HC or ERP_HC_RELEASE get an
                // open-API log key. Every invoice, matching or not, is still unlocked below.
                if (invoice.getLockFlag() == InvoiceLockFlag.RED_LOCK.value() && (HandleStatus.ERP_HC.getValue().equals(invoice.getHandleStatus())
                        || HandleStatus.ERP_HC_RELEASE.getValue().equals(invoice.getHandleStatus()))) {
                    // The key has the form invoiceNo-invoiceCode-handleStatus. For example, number
                    // 88, code 11 and status S give "88-11-S".
                    openApiRedFlushSerialNos.add(invoice.getInvoiceNo() + "-" + invoice.getInvoiceCode() + "-" + invoice.getHandleStatus());
                }

            });

            // A direct call on this instance, so it runs inside this method's transaction rather
            // than through the Spring proxy.
            total = updateInvoiceLockFlagByInvoiceIds(invoiceIdList, InvoiceLockFlag.UNLOCK.value());

            if (!CollectionUtils.isEmpty(openApiRedFlushSerialNos)) {
                // A failure to update the open-API records is only logged, so the unlock count is
                // still returned to the caller.
                try {
                    openApiLogService.updateStatusBySerialNos(openApiRedFlushSerialNos, 0);
                } catch (Exception e) {
                    logger.error("更新对外红冲接口记录状态失败", e);
                }
            }
        }
        return total;
    }

    @Transactional
    public Tuple2<List<Long>, List<Long>> updateInvoiceLockFlagByInvoiceIdListNew(List<Long> invoiceIdList, Integer lockFlag) {
        // Each id is written on its own. The tuple reports ids whose row changed as succeeded and
        // the rest as failed.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // A single entity is reused, with only its id changed on each pass, so every row gets the
        // same lock flag.
        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
        invSellerInvoiceEntity.setLockFlag(lockFlag);
        List<Long> successInvoiceIds = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        for (Long id : invoiceIdList) {
            invSellerInvoiceEntity.setId(id);
            // A result of 0 means no row for that id in the current user's group. Any other count
            // counts as success.
            if (sellerInvoiceDataService.updateById(invSellerInvoiceEntity, id, sellerGroupId) == 0) {
                failedInvoiceIds.add(id);
            } else {
                successInvoiceIds.add(id);
            }
        }
        return Tuple.of(successInvoiceIds, failedInvoiceIds);
    }


    @Transactional
    public int updateInvoiceLockFlagByInvoiceCodeList(List<Long> invoiceIdList,
                                                      Integer lockFlag, Long sellerGroupId) throws Exception {
        // Sets the lock flag and update time on all listed ids in a single conditional update.
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setLockFlag(lockFlag);
        updateEntity.setUpdateTime(new Date());
        // Only rows that are UNLOCK and not abandoned change, so already-locked or abandoned
        // invoices are left as they are.
        int count = sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> {
            criteria.andIdIn(invoiceIdList).andLockFlagEqualTo(InvoiceLockFlag.UNLOCK.value()).andStatusNotEqualTo(InvoiceStatus.ABANDON.value());
        }, sellerGroupId);
        // All-or-nothing check on the row count. For ids [5, 6, 7] where 6 is locked, the count is
        // 2 and an exception is thrown. A list holding the same id twice can never reach its size
        // either.
        if (count != invoiceIdList.size()) {
            throw new Exception("锁定发票失败，请确认发票都是正常状态发票!");
        }
        return count;
    }

    /**
     * Not transactional. Each invoice is updated on its own, so earlier successes stay even if
     * later ones fail.
     */
    public LockInvoiceByCodeResult safeUpdateInvoiceLockFlagByInvoiceIdList(List<InvSellerInvoiceEntity> invoiceInfos, Integer value) {
        LockInvoiceByCodeResult lockInvoiceByIdsResult = new LockInvoiceByCodeResult();
        List<LockInvoiceCheckInfo> successInvoices = Lists.newArrayList();
        List<LockInvoiceCheckInfo> failInvoices = Lists.newArrayList();
        for (InvSellerInvoiceEntity invoice : invoiceInfos) {
            // The result identifies invoices by code and number rather than id, matching how
            // callers of this method refer to them.
            LockInvoiceCheckInfo requestInvoice = new LockInvoiceCheckInfo(invoice.getInvoiceCode(), invoice.getInvoiceNo());
            try {
                InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                updateEntity.setLockFlag(value);
                updateEntity.setUpdateTime(new Date());
                // 异常时记为失败，不向外抛出
                int count = sellerInvoiceDataService.updateByCondition(
                        updateEntity,
                        criteria -> {
                            // Compare-and-set on the lock flag read earlier: the write succeeds
                            // only if the row still holds that flag and is not abandoned.
                            criteria
                                    .andIdEqualTo(invoice.getId())
                                    .andLockFlagEqualTo(invoice.getLockFlag())
                                    .andStatusNotEqualTo(InvoiceStatus.ABANDON.value());
                        }
                        , invoice.getSellerGroupId());
                // Only exactly one changed row counts as success. Zero, or any other count, is
                // reported as failed.
                if (count == 1) {
                    successInvoices.add(requestInvoice);
                } else {
                    failInvoices.add(requestInvoice);
                }
            } catch (Exception e) {
                failInvoices.add(requestInvoice);
            }
        }

        lockInvoiceByIdsResult.setSuccessInvoiceInfos(successInvoices);
        lockInvoiceByIdsResult.setFailedInvoiceInfos(failInvoices);
        return lockInvoiceByIdsResult;
    }

    /**
     * rollbackFor = Exception covers the checked exception thrown below, so a partial lock is
     * undone.
     */
    @Transactional(rollbackFor = Exception.class)
    public int lockBillInvoiceMatchedRelation(List<Long> invoiceIdList, Long sellerGroupId) throws Exception {
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setMatchedStatus(InvoiceMatchedStatusEnum.LOCK.value());
        updateEntity.setUpdateTime(new Date());
        // Only rows whose matched status is UNLOCK move to LOCK.
        int count = sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> {
            criteria
                    .andIdIn(invoiceIdList)
                    .andMatchedStatusEqualTo(InvoiceMatchedStatusEnum.UNLOCK.value());
        }, sellerGroupId);
        // For ids [1, 2, 3] where 3 is already LOCK, the count is 2. The exception then rolls back
        // the locks just set on 1 and 2.
        if (count != invoiceIdList.size()) {
            throw new Exception("锁定发票失败，请确认发票都未生成凭证!");
        }
        return count;
    }

    @Transactional(rollbackFor = Exception.class)
    public int unLockBillInvoiceMatchedRelation(List<Long> invoiceIdList, Long sellerGroupId) throws Exception {
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setMatchedStatus(InvoiceMatchedStatusEnum.UNLOCK.value());
        updateEntity.setUpdateTime(new Date());
        // The reverse of lockBillInvoiceMatchedRelation: only rows currently LOCK move back to
        // UNLOCK.
        int count = sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> {
            criteria
                    .andIdIn(invoiceIdList)
                    .andMatchedStatusEqualTo(InvoiceMatchedStatusEnum.LOCK.value());
        }, sellerGroupId);

        // If any listed invoice was not LOCK, the count falls short and the exception rolls back
        // every row unlocked in this call.
        if (count != invoiceIdList.size()) {
            throw new Exception("解锁单据与发票的关系失败,请确认发票都未生成凭证!");
        }
        return count;
    }

}

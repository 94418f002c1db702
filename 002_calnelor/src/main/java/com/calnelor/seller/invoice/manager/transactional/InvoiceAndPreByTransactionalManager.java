/*
 * Writes the database side of invoice abandon, red-flush, print and lock outcomes as grouped units
 * of work. Each public method updates invoice or pre-invoice rows through the DAOs and
 * SellerInvoiceManager, marks the matching request log row through OperationLogManager, and
 * appends business-log history rows. Most of them run under REQUIRES_NEW, so their writes commit
 * or roll back together, apart from any transaction the caller holds. Releasing a blue pre-invoice
 * means inserting a pre-built pre-invoice with its extension row, items and sales details; the
 * red-flush path also records which red pre-invoice each released blue one belongs to. History
 * rows come from createBatchBusinessLogs or saveInvoiceHistoryForOne, and both cut remarks to 450
 * characters.
 */
package com.calnelor.seller.invoice.manager.transactional;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResult;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceRedFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.entity.InvoicePrintResult;
import com.calnelor.seller.invoice.entity.ReleaseBluePreInvoiceForRedflush;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceSalesDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExtExtend;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreOriginalSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class InvoiceAndPreByTransactionalManager {

    private Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    @Autowired
    private InvSellerPreOriginalSalesDetailDaoExt invSellerPreOriginalSalesDetailDaoExt;
    @Autowired
    private InvSellerPreSalesDetailDaoExt invSellerPreSalesDetailDaoExt;

    @Autowired
    private InvSellerPreInvoiceDaoExtExtend invSellerPreInvoiceDaoExtExtend;

    @Autowired
    private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

    @Autowired
    private InvSellerRedMapBlueDao invSellerRedMapBlueDao;

    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    @Autowired
    private InvSellerPreSalesDetailDao invSellerInvoiceSalesDao;

    @Autowired
    private InvSellerInvoiceSalesDaoExt invSellerInvoiceSalesDaoExt;

    /**
     * Supplies the current user for createBatchBusinessLogs; when it yields null, those rows fall
     * back to user name "admin" and user id 1.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Commits a successful abandon in a new transaction, in this order: the optional blue
     * pre-invoice release, the invoice status set to ABANDON with the given flag, the log row
     * marked successful with the message, and one history row. Because of rollbackFor =
     * Exception.class, any exception, checked or unchecked, undoes every one of these writes
     * together. REQUIRES_NEW suspends the caller's transaction, so a caller's later rollback does
     * not undo a commit made here.
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void abandonSuccessBlueOrRedInvoicesByOneTranToDB(Long serialNo,String message,Long invoiceId, GenePreInvoiceAndItemsForInvoiceOperate needReleaseBluePreInvoice,
                                                             String abandonFlag, String operator, int releaseType, String resultMsg){

        //释放蓝票和更新原蓝票
        if(needReleaseBluePreInvoice != null){
            // A null holder means there is nothing to release, and only the invoice status, log
            // and history are written.
            releaseBluePreInvoice(needReleaseBluePreInvoice);
        }
        //更新状态
        List<Long> invoiceIdList = Lists.newArrayList(invoiceId);
        sellerInvoiceManager.updateStatusAndAbandonFlagByInvoiceIds(invoiceIdList, InvoiceStatus.ABANDON.value().byteValue(),abandonFlag);
        //更新日志表
        operationLogManager.updateLogStatusSuccessForOne(invoiceId, serialNo, message);
        saveInvoiceHistoryForAbandon(invoiceId, InvoiceOperationType.ABANDON.getType(), operator, releaseType, resultMsg);
    }

    /**
     * Inserts the pre-built pre-invoice and its extension row without any check, so the holder
     * must carry both. It then adds items, original sales details and sales details only when
     * their lists are non-empty. CollectionUtils.isEmpty also treats null as empty, so a missing
     * list skips its insert.
     */
    private void releaseBluePreInvoice(GenePreInvoiceAndItemsForInvoiceOperate needReleaseBluePreInvoice){

        InvSellerPreInvoiceEntity bluePreInvoice = needReleaseBluePreInvoice.getGenePreInvoice();
        invSellerPreInvoiceDao.insert(bluePreInvoice);

        insertSellerPreInvoiceExt(needReleaseBluePreInvoice.getGenePreInvoiceExtInfo());
        //批量插入明细
        List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems = needReleaseBluePreInvoice.getGenePreInvoiceItems();
        // The JSON round trip copies each item into the InvSellerPreInvoiceItemExt type that the
        // batch DAO takes, matching fields by property name.
        if(!CollectionUtils.isEmpty(genePreInvoiceItems))
            invSellerPreInvoiceItemDaoExt.batchInsertPreInvoiceItems(JSON.parseArray(JSON.toJSONString(genePreInvoiceItems), InvSellerPreInvoiceItemExt.class));
        //释放售方原始销货清单
        List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails = needReleaseBluePreInvoice.getGenePreOriginalSalesDetails();
        // Original sales details go to their batch insert as they are, while sales details are
        // converted to InvSellerPreSalesDetailExt through the same JSON round trip used for items.
        List<InvSellerPreSalesDetailEntity> genePreSalesDetails = needReleaseBluePreInvoice.getGenePreSalesDetails();
        if(!CollectionUtils.isEmpty(genePreOriginalSalesDetails))
            invSellerPreOriginalSalesDetailDaoExt.batchInsertPreOriginalSalesDetails(genePreOriginalSalesDetails);
        if(!CollectionUtils.isEmpty(genePreSalesDetails)){
            //批量插入售方销货清单
            invSellerPreSalesDetailDaoExt.batchInsertPreSalesDetails(JSON.parseArray(JSON.toJSONString(genePreSalesDetails), InvSellerPreSalesDetailExt.class));
        }

    }

    private void insertSellerPreInvoiceExt(InvSellerPreInvoiceExtEntity ext) {
        invSellerPreInvoiceExtDao.insert(ext);
    }

    /**
     * Uses default REQUIRED propagation, so it joins the caller's transaction if one exists. It
     * records the operation row, marks the invoice HANDLING, then writes one ABANDON history row
     * whose extra content is the description looked up from abandonModel. An abandonModel that
     * InvoiceReleaseDec.fromValue cannot map would fail at that last step, and the earlier writes
     * would roll back.
     */
    @Transactional(rollbackFor = Exception.class)
    public void abandonInvoiceUpdateDbByOneTran(Long invoiceId, String operater, String reason, Integer abandonModel, InvSellerOperationEntity operation){

        //操作日志记录
        operationLogManager.batchInsert(Lists.newArrayList(operation));
        //更新蓝票
        InvSellerInvoiceEntity invoiceIdnfo = new InvSellerInvoiceEntity();
        // Only the id and handleStatus are set, so under the usual selective-update convention the
        // other invoice columns keep their values.
        invoiceIdnfo.setId(invoiceId);
        invoiceIdnfo.setHandleStatus(InvoiceHandleStatus.HANDLING.value());
        sellerInvoiceManager.updateByPrimaryKeySelective(invoiceIdnfo);

        //保存作废操作历史
        abandonSaveInvoiceHistory(InvoiceOperationType.ABANDON.getType(), Lists.newArrayList(invoiceIdnfo.getId()), null, reason, InvoiceReleaseDec.fromValue(abandonModel).getDesc());
    }

    /**
     * Has no transaction annotation, so the rows join whatever transaction the caller has. They
     * are inserted one at a time, in invoiceIdList order.
     */
    public void abandonSaveInvoiceHistory(int operationType, List<Long> invoiceIdList, List<String> emailList, String reason, String additionalContent) {
        List<InvSellerBusinessLogEntity> invoiceHistoryList =
                createBatchBusinessLogs(operationType, invoiceIdList, emailList, reason, additionalContent);
        invoiceHistoryList.forEach(invSellerBusinessLogEntity -> invSellerBusinessLogDao.insert(invSellerBusinessLogEntity));
    }

    /**
     * Builds one unsaved log entity per invoice id, and every entity shares the same user, remark
     * and content. An empty id list returns an empty list. emailList is read only for SEND_PDF,
     * where it must be non-null.
     */
    public List<InvSellerBusinessLogEntity> createBatchBusinessLogs(int operationType, List<Long> invoiceIdList, List<String> emailList, String reason, String additionalContent) {
        List<InvSellerBusinessLogEntity> result = new ArrayList<>(invoiceIdList.size());
        // These are the defaults used when no user is bound. They give user name "admin" and user
        // id 1.
        String perationUserName = "admin";
        Long perationUserId = 1l;
        UserInfo userInfo = userInfoHolder.get();
        if(userInfo != null){
            perationUserName = userInfo.getUserName();
            perationUserId = userInfo.getUserId();
        }
        for (Long invoiceId : invoiceIdList) {
            InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
            entity.setBusinessType((byte) LogBusinessType.INVOICE.getValue());
            entity.setBusinessId(invoiceId);
            entity.setCreateTime(DateTime.now().toDate());
            entity.setOperationType((byte) operationType);
            entity.setOperationTime(DateTime.now().toDate());

            // A blank reason leaves the remark unset. Anything longer is cut to its first 450
            // characters, so a 500-character reason keeps characters 0 to 449. The cut value is
            // written back to reason and reused on later loop passes.
            if (!StringUtils.isBlank(reason)) {
                reason = reason.length() > 450 ? reason.substring(0, 450) : reason;
                entity.setOperationRemark(reason);
            }
            entity.setOperationUserId(perationUserId);
            entity.setOperationUserName(perationUserName);
            entity.setOperationDesc(InvoiceOperationType.getDescByType(operationType));
            // For SEND_PDF, the content is the type's message formatted with the user name,
            // followed by each address wrapped in 【】 and a 、 separator. The last two characters of
            // the built text are then dropped.
            if (operationType == InvoiceOperationType.SEND_PDF.getType()) {
                StringBuffer content = new StringBuffer(String.format(InvoiceOperationType.getMsgByType(operationType), perationUserName));
                emailList.stream().forEach(a -> {
                    content.append("【").append(a).append("】、");
                });
                entity.setOperationContent(content.substring(0, content.length() - 2));
            } else {
                // For all other types, additionalContent is appended straight after the formatted
                // message.
                entity.setOperationContent(String.format(InvoiceOperationType.getMsgByType(operationType), perationUserName) + additionalContent);
            }
            result.add(entity);
        }
        return result;
    }

    /**
     * 全红或部分红都调用这个方法
     * 主要是4个操作流程
     * 1、修改对应的预制发票为已开票
     * 2、更新操作记录表
     * 3、保存红票到库里
     * 4、如果有蓝票需要释放还需要释放
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void redFlushSuccessInvoicesByOneTransToDB(String serialNo,List<InvoiceInfo> successInvoiceInfoList,List<Long> redflushedInvoiceIds,List<Long> updatePreInvoicePreIds,List<ReleaseBluePreInvoiceForRedflush> needReleaseBluePreInvInfos,int releaseType,String operator){


        // Every step here shares one new transaction. updatePreInvoicePreIds must be non-null
        // because it is iterated directly. serialNo must parse as a long on the next step, and a
        // NumberFormatException there rolls back these pre-invoice status changes too.
        updatePreInvoiceStatusByPreIds(updatePreInvoicePreIds, PreInvoiceStatus.INVOICED.getValue());
        //更新日志表
        operationLogManager.updateLogStatus(RequestLogStatus.PROCESS_SUCCESS, Long.parseLong(serialNo), successInvoiceInfoList);

        //保存红票
        sellerInvoiceManager.saveInvoiceInfoForBatch(successInvoiceInfoList);

        // Blue pre-invoices are released only when release data was supplied. The red invoices are
        // saved first, whether or not this runs.
        if(!CollectionUtils.isEmpty(needReleaseBluePreInvInfos))
            //全红或者部分红都需要释放蓝票
            releaseBluePreInvoices(needReleaseBluePreInvInfos);
        //更新发票记录状态
        if(!CollectionUtils.isEmpty(redflushedInvoiceIds)){
            // Every id in redflushedInvoiceIds gets ALREADY_ALL_RED, and then each gets one
            // history row. An empty or null list skips both steps.
            sellerInvoiceManager.updateInvoiceRedFlagByInvoiceIds(redflushedInvoiceIds, InvoiceRedFlag.ALREADY_ALL_RED.value());
            //保存操作历史
            saveInvoicesHistoryForRedflush(redflushedInvoiceIds,operator,releaseType,"， 红冲成功！");
        }

    }

    /**
     * Builds one content string from the operator, the release-type description and resultMsg, and
     * shares it across all ids. Each row is stored with operation type ABANDON and an empty
     * reason, so it has no remark. A null invoiceIds would throw on stream().
     */
    private void saveInvoicesHistoryForRedflush(List<Long> invoiceIds, String operator, int releaseType, String resultMsg){
        String content = String.format("【%s】对发票对应红票进行开具或开具并打印，发票状态变为已红冲，", operator) + InvoiceReleaseDec.fromValue(releaseType).getDesc() + resultMsg;
        invoiceIds.stream().forEach(invoiceId->{
            saveInvoiceHistoryForOne(invoiceId, InvoiceOperationType.ABANDON.getType(), "", operator, content);
        });

    }

    /**
     * 部分红或全红失败调用这个方法
     * 主要四个流程
     * 1、删除红票对应的预制发票
     * 2、更新日志表
     * 3、回退老蓝票的红冲标识为正常
     * 4、保存操作历史
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void redFlushFailedInvoicesByOneTransToDB(String serialNo,List<InvoiceInfo> makeOutFail,List<Long> oldBlueInvoiceIds,List<Long> redPreInvoiceIds,int releaseType,String operator){

        // Neither list is checked here. redPreInvoiceIds is iterated directly and
        // oldBlueInvoiceIds is streamed when the history is saved, so a null in either throws and
        // rolls back the whole transaction.
        updatePreInvoiceStatusByPreIds(redPreInvoiceIds, PreInvoiceStatus.DELETE.getValue());
        //更新日志记录
        operationLogManager.updateLogStatus(RequestLogStatus.PROCESS_FAIL, Long.parseLong(serialNo), makeOutFail);
        //回退老蓝票为正常
        sellerInvoiceManager.updateInvoiceRedFlagByInvoiceIds(oldBlueInvoiceIds, InvoiceRedFlag.NORMAL.value());
        //保存操作历史
        saveInvoicesHistoryForRedflush(oldBlueInvoiceIds,operator,releaseType,"， 红冲失败！");
    }

    /**
     * Handles each print result in turn, all inside one new transaction, so an exception on a
     * later result also undoes the updates made for earlier ones.
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void printSuccessRedflushInvoiceByOneTransToDB(List<InvoicePrintResult> invoicePrintResultList){

        for(InvoicePrintResult printResult:invoicePrintResultList) {
            // Only status "1" counts as printed. It sets the invoice printStatus to "1" and marks
            // the log successful. Any other status, including null, marks only the log as failed
            // and leaves the invoice row unchanged.
            if("1".equals(printResult.getStatus())) {
                InvSellerInvoiceEntity invoiceEntity = new InvSellerInvoiceEntity();
                invoiceEntity.setId(printResult.getInvoiceId());
                invoiceEntity.setPrintStatus("1");
                invSellerInvoiceDao.updateByPrimaryKeySelective(invoiceEntity);//更新成功状态
                operationLogManager.updateLogStatusSuccessForOne(printResult.getInvoiceId(), printResult.getSerialNo(), printResult.getRemark());
            }else{
                operationLogManager.updateLogStatusFailForOne(printResult.getInvoiceId(), printResult.getSerialNo(), printResult.getRemark());

            }
        }

    }

    /**
     * Works like abandonSuccessBlueOrRedInvoicesByOneTranToDB, but the caller chooses the status
     * and there is no blue pre-invoice release. The log row is marked first, which is safe because
     * all three writes commit or roll back together.
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void updateStatusAndAbandonFlagByInvoiceIds(Long serialNo,String message,Long invoiceId,Byte status,String abandonFlag, String operator, int releaseType, String resultMsg){


        operationLogManager.updateLogStatusSuccessForOne(invoiceId, serialNo, message);
        List<Long> invoiceIdList = Lists.newArrayList(invoiceId);
        sellerInvoiceManager.updateStatusAndAbandonFlagByInvoiceIds(invoiceIdList, status,abandonFlag);
        saveInvoiceHistoryForAbandon(invoiceId, InvoiceOperationType.ABANDON.getType(), operator, releaseType, resultMsg);

    }

    /**
     * The content is the message template for operationType, formatted with the operator, then the
     * release-type description, then resultMsg. operationType only selects that template; the
     * stored row always gets type ABANDON.
     */
    private void saveInvoiceHistoryForAbandon(Long invoiceId, int operationType, String operator, int releaseType, String resultMsg){
        String content = String.format(InvoiceOperationType.getMsgByType(operationType), operator) + InvoiceReleaseDec.fromValue(releaseType).getDesc() + resultMsg;
        saveInvoiceHistoryForOne(invoiceId, InvoiceOperationType.ABANDON.getType(), "", operator, content);
    }

    /**
     * Inserts one history row right away. The user id is fixed at 1, while the user name is the
     * given operator. Create time and operation time come from two separate now() calls, so they
     * can differ by a few milliseconds.
     */
    public void saveInvoiceHistoryForOne(Long invoiceId, int operationType, String reason, String operator, String content) {
        InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
        entity.setBusinessType((byte) LogBusinessType.INVOICE.getValue());
        entity.setBusinessId(invoiceId);
        entity.setCreateTime(DateTime.now().toDate());
        entity.setOperationType((byte) operationType);
        entity.setOperationTime(DateTime.now().toDate());
        entity.setOperationUserId(1L);
        // Uses the same blank check and 450-character cut as createBatchBusinessLogs.
        if (!StringUtils.isBlank(reason)) {
            reason = reason.length() > 450 ? reason.substring(0, 450) : reason;
            entity.setOperationRemark(reason);
        }
        entity.setOperationUserName(operator);
        entity.setOperationDesc(InvoiceOperationType.getDescByType(operationType));
        entity.setOperationContent(content);
        invSellerBusinessLogDao.insert(entity);
    }

    /**
     * 红冲发票的作废操作
     */
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void abandonSuccessByOneTransToDBForRedflushInvoice(Long serialNo,String message,Long invoiceId,Long needDeleteBluePreInvId,String operator, int releaseType, InvSellerInvoiceEntity abandonInv){
        //删除蓝票预制发票
        if(needDeleteBluePreInvId != null){
            // The blue pre-invoice is soft-deleted: the row stays, and only its status changes to
            // DELETE.
            InvSellerPreInvoiceEntity record = new InvSellerPreInvoiceEntity();
            record.setStatus(PreInvoiceStatus.DELETE.getValue());
            record.setId(needDeleteBluePreInvId);
            invSellerPreInvoiceDao.updateByPrimaryKeySelective(record);
        }
        // abandonInv must be non-null. Its origin invoice number, origin invoice code and batch
        // number pick the invoices whose red flag goes back to NORMAL, and they are passed in that
        // argument order.
        List<Long> invoiceIdList = Lists.newArrayList(invoiceId);
        //更新原蓝票红冲标识
        sellerInvoiceManager.updateInvoiceRedFlagByInvoiceCodeNoAndBatchNo(abandonInv.getOriginInvoiceNo(), abandonInv.getOriginInvoiceCode(),
                abandonInv.getBatchNo(), InvoiceRedFlag.NORMAL.value());

        //更新作废标识和作废状态
        sellerInvoiceManager.updateStatusAndAbandonFlagByInvoiceIds(Lists.newArrayList(invoiceId), InvoiceStatus.ABANDON.value().byteValue(),"0");
        operationLogManager.updateLogStatusSuccessForOne(invoiceId, serialNo, message);
        // The abandon flag is fixed at "0" here, and the history text always ends with the
        // abandon-success suffix.
        saveInvoiceHistoryForAbandon(invoiceId, InvoiceOperationType.ABANDON.getType(), operator, releaseType, "， 作废成功！");
    }

    /**
     * Runs one selective update per id. An empty list does nothing, a null list throws, and an id
     * with no matching row is passed over because the update count is not checked.
     */
    private void updatePreInvoiceStatusByPreIds(List<Long> preIds, Byte status){
        for(Long preId : preIds){
            InvSellerPreInvoiceEntity record = new InvSellerPreInvoiceEntity();
            record.setStatus(status);
            record.setId(preId);
            invSellerPreInvoiceDao.updateByPrimaryKeySelective(record);
        }

    }

    /**
     * Gathers the rows from all entries into one list per table, then inserts each table in a
     * single batch call instead of once per entry. The order is: original sales details, sales
     * details, pre-invoices, extension rows, items, then the red-to-blue map rows. Each entry's
     * blue pre-invoice holder and pre-invoice must be non-null.
     */
    private void releaseBluePreInvoices(List<ReleaseBluePreInvoiceForRedflush> needReleaseBluePreInvInfos){
        List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails = Lists.newArrayList();
        List<InvSellerPreSalesDetailEntity> genePreSalesDetails = Lists.newArrayList();
        List<InvSellerPreInvoiceEntity> genePreInvoices = Lists.newArrayList();
        List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems = Lists.newArrayList();
        List<InvSellerPreInvoiceExtEntity> genePreInvoiceExts = Lists.newArrayList();
        List<InvSellerRedMapBlueEntity> redMapBlueEntitys = Lists.newArrayList();


        needReleaseBluePreInvInfos.stream().forEach(preInfo->{
            GenePreInvoiceAndItemsForInvoiceOperate genePreInvoiceAndItems = preInfo.getBluePreInvoice();
            InvSellerPreInvoiceEntity bluePreInvoice = genePreInvoiceAndItems.getGenePreInvoice();
            genePreInvoices.add(bluePreInvoice);
            //明细
            if(!CollectionUtils.isEmpty(genePreInvoiceAndItems.getGenePreInvoiceItems()))
                genePreInvoiceItems.addAll(genePreInvoiceAndItems.getGenePreInvoiceItems());
            //ext
            genePreInvoiceExts.add(genePreInvoiceAndItems.getGenePreInvoiceExtInfo());

            if(!CollectionUtils.isEmpty(genePreInvoiceAndItems.getGenePreSalesDetails()))
                genePreSalesDetails.addAll(genePreInvoiceAndItems.getGenePreSalesDetails());
            if(!CollectionUtils.isEmpty(genePreInvoiceAndItems.getGenePreOriginalSalesDetails()))
                genePreOriginalSalesDetails.addAll(genePreInvoiceAndItems.getGenePreOriginalSalesDetails());
            //记录释放的蓝票预制发票与红票预制发票的关联
            InvSellerRedMapBlueEntity record = new InvSellerRedMapBlueEntity();
            // The blue pre-invoice id is read before the batch insert runs, so the id must already
            // be set on the pre-built entity for the mapping to point at the right row.
            record.setBluePreId(bluePreInvoice.getId());
            record.setRedPreId(preInfo.redPreInvoiceId);
            redMapBlueEntitys.add(record);


        });

        if(!CollectionUtils.isEmpty(genePreOriginalSalesDetails)){
            invSellerPreOriginalSalesDetailDaoExt.batchInsertPreOriginalSalesDetails(genePreOriginalSalesDetails);
        }
        if(!CollectionUtils.isEmpty(genePreSalesDetails)){
            invSellerPreSalesDetailDaoExt.batchInsertPreSalesDetails(JSON.parseArray(JSON.toJSONString(genePreSalesDetails), InvSellerPreSalesDetailExt.class));
        }

        if(!CollectionUtils.isEmpty(genePreInvoices))
            invSellerPreInvoiceDaoExt.batchInsertPreInvoices(JSON.parseArray(JSON.toJSONString(genePreInvoices), InvSellerPreInvoiceExt.class));

        if(!CollectionUtils.isEmpty(genePreInvoiceExts))
            invSellerPreInvoiceDaoExtExtend.batchInsertPreInvoiceExt(JSON.parseArray(JSON.toJSONString(genePreInvoiceExts), InvSellerPreInvoiceExtExtend.class));
        if(!CollectionUtils.isEmpty(genePreInvoiceItems)){
            //批量插入明细
            invSellerPreInvoiceItemDaoExt.batchInsertPreInvoiceItems(JSON.parseArray(JSON.toJSONString(genePreInvoiceItems),InvSellerPreInvoiceItemExt.class));
        }

        if(!CollectionUtils.isEmpty(redMapBlueEntitys)){
            // Map rows are inserted one call at a time, after every batch insert above.
            redMapBlueEntitys.stream().forEach(redMapBlue->{

                invSellerRedMapBlueDao.insert(redMapBlue);
            });
        }

    }

    @Transactional
    public int updateInvoiceLockStatusByInvoiceIds(List<Long> invoiceIdList, String lockStatus) {
        int total = 0;
        LockInvoiceByIdsResult lockInvoiceByIdsResult = new LockInvoiceByIdsResult();
        List<Long> successInvoiceIds = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        for (Long id : invoiceIdList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setLockStatus(lockStatus);
            int count = invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoiceEntity);
            if(count == 0){
                failedInvoiceIds.add(id);
            }else{
                total = total + 1;
                successInvoiceIds.add(id);
            }
        }
        lockInvoiceByIdsResult.setFailedInvoiceIds(failedInvoiceIds);
        lockInvoiceByIdsResult.setSuccessInvoiceIds(successInvoiceIds);
        return total;
    }

    /**
     * Runs the same per-id lock update but returns the split instead of a count. For ids [5, 6, 7]
     * where 6 does not exist, the success ids are [5, 7] and the failed ids are [6]. An empty id
     * list returns two empty lists.
     */
    @Transactional
    public LockInvoiceByIdsResult updateInvoiceLockStatusByInvoiceIdList(List<Long> invoiceIdList, String lockStatus) {
        LockInvoiceByIdsResult lockInvoiceByIdsResult = new LockInvoiceByIdsResult();
        List<Long> successInvoiceIds = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        for (Long id : invoiceIdList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setLockStatus(lockStatus);
            int count = invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoiceEntity);
            if(count == 0){
                failedInvoiceIds.add(id);
            }else{
                successInvoiceIds.add(id);
            }
        }
        lockInvoiceByIdsResult.setFailedInvoiceIds(failedInvoiceIds);
        lockInvoiceByIdsResult.setSuccessInvoiceIds(successInvoiceIds);
        return lockInvoiceByIdsResult;
    }

}

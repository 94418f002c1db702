/*
 * Handles the results of invoice abandonment and invoice printing that come back from the tax
 * service. For an abandonment result it finds the operation record by serial number and loads the
 * invoice that record targets. It then picks a branch by whether the invoice is red (it has an
 * origin invoice number and a negative amount), by its out-check status and by the operation's
 * release type. Each successful branch first writes its changes through one transactional manager
 * call and only then pushes the outcome to bills and to other systems; those pushes log and
 * swallow their errors, so they never undo the stored result. Print results are matched to
 * invoices by code and number and saved in a single batch.
 */
package com.calnelor.seller.invoice.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.BillReleaseType;
import com.calnelor.seller.invoice.client.model.InvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.AbandonFlag;
import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.ReleaseType;
import com.calnelor.seller.invoice.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.entity.InvoicePrintResult;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.repository.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceGenePreInvoiceAdapter;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueExample;
import com.calnelor.seller.invoice.service.sales.SellerInvoiceNotifyService;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvalidResultResponse;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryPrintResult;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SellerInvoiceCallBackService {
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private InvSellerOperationDao invSellerOperationDao;
    @Autowired
    private OperationLogManager operationLogManager;
    @Autowired
    private InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;
    @Autowired
    private InvoiceGenePreInvoiceAdapter invoiceGenePreInvoiceAdapter;
    @Autowired
    private InvSellerRedMapBlueDao invSellerRedMapBlueDao;
    @Autowired
    private SellerInvoiceNotifyService sellerInvoiceNotifyService;
    @Autowired
    private SellerPreInvoiceNotifyService sellerPreInvoiceNotifyService;
    @Autowired
    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;
    @Autowired
    private IDGenerator idGenerator;

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceCallBackService.class);

    /**
     * 作废发票结果回调
     */
    public void abandonInvoiceResultCallBack(QueryInvalidResultResponse queryInvalidResult){
        // The serial number arrives as a string; a non-numeric value throws NumberFormatException
        // before anything is read or written.
        Long serialNo = Long.parseLong(queryInvalidResult.getSerialNo());
        //查询操作记录
        InvSellerOperationEntity  operationEntity = operationLogManager.queryOneBySerialNo(serialNo);
        // An unknown serial number is rejected with an exception, so nothing is updated for a
        // result that has no matching operation.
        if(null == operationEntity){
            logger.warn("abandon invoice serialNo = [{}] not found operation record", serialNo);
            throw new IllegalArgumentException("abandon invoice  not found operation record , serialNo = "+serialNo);
        }
        String operator = operationEntity.getOperationName();
        // The operation's business id is the invoice id; the invoice row must exist, because its
        // fields are read right after with no null check.
        InvSellerInvoiceEntity abandonInv = invSellerInvoiceDao.selectByPrimaryKey(operationEntity.getBusinnessId());
        //本次待作废发票ID
        Long invoiceId = operationEntity.getBusinnessId();
        // A red invoice is one that references an origin invoice and has a negative amount with
        // tax: origin number set and amount -100.00 gives true, while an amount of 0 or an empty
        // origin number gives false.
        Boolean isRedInvoice = !StringUtils.isEmpty(abandonInv.getOriginInvoiceNo()) && abandonInv.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0;
        String outCheckStatus = abandonInv.getOutCheckStatus();
        Byte releaseType = operationEntity.getReleaseType();
        //需要删除的蓝票预制发票ID
        Long needDeleteBluePreInvId = null;
        //需要生成蓝票的预制发票
        GenePreInvoiceAndItemsForInvoiceOperate needReleaseBluePreInvoice = null;
        //需要置空原票绑定的预制发票官网发票号的发票Ids
        List<Long> cancelOldReleaseInvoiceIds = Lists.newArrayList();
        //需要直接删除待关联提单的发票ID集合(红字蓝字发票)
        List<Long> needReleaseBillsInvoiceIds = Lists.newArrayList();
        //作废标识
        String abandonFlag = AbandonFlag.DEFAULT.value();

        // A positive head code means the abandonment succeeded; zero or a negative code goes to
        // the failure branch, which only restores the invoice status to normal with abandon flag
        // "0".
        if (queryInvalidResult.getHead().getCode() > 0) {
            // Only red invoices issued through a red-flush release take this path; every other
            // invoice, including a red one with another release type, goes to the blue/outer
            // branch.
            if(isRedInvoice && ReleaseType.REDFLUSH_RELEASE.getValue() == releaseType){
                InvSellerOperationExample operationExample = new InvSellerOperationExample();
                // Looks for completed (process status 3) make-red operations on this invoice's
                // pre-invoice, newest first, so the first row holds the release type used when
                // this red invoice was made.
                operationExample.createCriteria().andBusinnessIdEqualTo(abandonInv.getPreInvoiceId())
                        .andOperationTypeEqualTo(OperationType.MAKE_RED_INVOICE.getValue())
                        .andProcessStatusEqualTo(Byte.valueOf("3"));
                operationExample.setOrderByClause("create_time DESC");
                //查询本次要作废的发票对应的预制发票，被红冲时的红冲发票记录
                List<InvSellerOperationEntity> invSellerOperationList = invSellerOperationDao.selectByExample(operationExample);
                int oldReleaseType = 0;
                int redFlushBillReleaseType = 0;
                if(!CollectionUtils.isEmpty(invSellerOperationList)){
                    //查询最近一次该预制发票红冲记录，根据是否放行:更新数据
                    oldReleaseType = invSellerOperationList.get(0).getReleaseType();

                    // Release type 1 means the blue pre-invoice made by the red flush must be
                    // deleted, found through the red-to-blue mapping by red pre-invoice id, and
                    // bills stay unreleased; 2 reverts the bill release. Any other value leaves
                    // the bill release type at 0, which invoiceSyncToBill sends as not released.
                    if(oldReleaseType == 1){
                        //[待关联提单]状态
                        //查询得到被删除的蓝票的预制ID
                        InvSellerRedMapBlueExample example = new InvSellerRedMapBlueExample();
                        example.createCriteria().andRedPreIdEqualTo(abandonInv.getPreInvoiceId());
                        InvSellerRedMapBlueEntity redMapBlueEntity = invSellerRedMapBlueDao.selectOneByExample(example);
                        if(null != redMapBlueEntity) {
                            needDeleteBluePreInvId = redMapBlueEntity.getBluePreId();
                        }
                        redFlushBillReleaseType = Byte.valueOf(BillReleaseType.NOT_RELEASE.value()+"");
                    }else if(oldReleaseType == 2){
                        //[待传票]状态
                        cancelOldReleaseInvoiceIds.add(abandonInv.getId());
                        redFlushBillReleaseType = Byte.valueOf(BillReleaseType.REVERT_RELEASE.value()+"");
                    }

                    // 内部作废成功处理逻辑
                    abandonSuccessRedflushInvoiceByOneTransToDB(serialNo, queryInvalidResult.getHead().getMessage(), invoiceId, needDeleteBluePreInvId, cancelOldReleaseInvoiceIds, operator, releaseType, abandonInv);
                    // The database change is made before the notifications, so the pre-invoice
                    // delete is announced only after the store has been updated; when no mapping
                    // row was found there is nothing to announce.
                    if (null != needDeleteBluePreInvId) {
                        //同步删除基础数据池发票预制发票数据
                        preInvoiceSyncToOtherSystem(Lists.newArrayList(needDeleteBluePreInvId), InvSellerPreInvoiceNotifyEventType.DELETE_PRE_INVOICE);
                    }
                    invoiceSyncToBill(serialNo, abandonInv.getId(), abandonInv.getPreInvoiceId(), abandonInv.getBatchNo(), InvoiceOperation.ABANDON_RED_INVOICE.value(), redFlushBillReleaseType);
                }else{
                    // A red-flush invoice with no completed make-red record cannot be resolved, so
                    // the callback fails here without writing anything.
                    throw new IllegalArgumentException(String.format("abandon redflush Invoice queryInvalidResult = [%s] for OperationType is invalid", queryInvalidResult));
                }
            }else{
                if(!StringUtils.isEmpty(outCheckStatus)){
                    // Out-check status "0" regenerates the pre-invoice as blue under a freshly
                    // generated id with the outer abandon flag; any other non-empty status reuses
                    // the invoice's outer batch number and sets the inner flag.
                    if(outCheckStatus.equals("0")){
                        //当前发票作废成功,需要重开的预制发票打标为"蓝票"
                        abandonFlag = AbandonFlag.BATCH_OUTER.value();
                        needReleaseBluePreInvoice = invoiceGenePreInvoiceAdapter.geneBluePreInvoice(abandonInv.getPreInvoiceId(), idGenerator.nextId());
                    }else{
                        //本地核销分支:当前发票作废成功,按外部批次号重开的预制发票打标为"蓝票"
                        abandonFlag = AbandonFlag.BATCH_INNER.value();
                        needReleaseBluePreInvoice = invoiceGenePreInvoiceAdapter.geneBluePreInvoice(abandonInv.getPreInvoiceId(), abandonInv.getOutBatchNo());
                    }
                }else{
                    //外部核销分支
                    abandonFlag = AbandonFlag.BATCH_OUTER.value();
                    // Release type 3 only marks the invoice abandoned and syncs it; it returns
                    // early, so it sends its own abandon notification and skips the shared one at
                    // the end of the success branch.
                    if(releaseType == 3){
                        //仅更新发票状态为作废并同步提单及其他系统
                        invoiceAndPreByTransactionalManager.updateStatusAndAbandonFlagByInvoiceIds(serialNo, queryInvalidResult.getHead().getMessage(), invoiceId, InvoiceStatus.ABANDON.value().byteValue(), abandonFlag, operator, releaseType, "， 作废成功！");
                        invoiceSyncToBill(serialNo, abandonInv.getId(), abandonInv.getPreInvoiceId(), abandonInv.getBatchNo(), InvoiceOperation.ABANDON_INVOICE.value(), invoiceBillsAndDetailsAdapter.invoiceReleaseTypeToBillReleaseType(releaseType.intValue()));
                        //发票作废数据同步到其他系统
                        invoiceSyncToOtherSystem(Lists.newArrayList(invoiceId), InvSellerInvoiceNotifyEventType.INVOICE_ABANDON);
                        return;
                    }else if(releaseType == 1){
                        //原票绑定的预制发票需要重新打上蓝票标识
                        needReleaseBluePreInvoice = invoiceGenePreInvoiceAdapter.geneBluePreInvoice(abandonInv.getPreInvoiceId(), idGenerator.nextId());
                    }else if(releaseType == 2){
                        needReleaseBillsInvoiceIds.add(abandonInv.getId());
                    }
                }
                // With an empty out-check status, any release type other than 1 reaches this call
                // with no regenerated pre-invoice, passing null.
                invoiceAndPreByTransactionalManager.abandonSuccessBlueOrRedInvoicesByOneTranToDB(serialNo, queryInvalidResult.getHead().getMessage(), invoiceId, needReleaseBluePreInvoice, abandonFlag, operator, releaseType, "， 作废成功！");
                invoiceSyncToBill(serialNo, abandonInv.getId(), abandonInv.getPreInvoiceId(), abandonInv.getBatchNo(), InvoiceOperation.ABANDON_INVOICE.value(), invoiceBillsAndDetailsAdapter.invoiceReleaseTypeToBillReleaseType(releaseType.intValue()));
                // A generate event is sent only when a blue pre-invoice was produced, using the id
                // it was created with.
                if(null != needReleaseBluePreInvoice){
                    Long preIds = needReleaseBluePreInvoice.getGenePreInvoice().getId();
                    preInvoiceSyncToOtherSystem(Lists.newArrayList(preIds), InvSellerPreInvoiceNotifyEventType.GENERATE_PRE_INVOICE);
                }
            }
            // Reached by every successful abandonment except the early return above, so each
            // success notifies other systems exactly once.
            invoiceSyncToOtherSystem(Lists.newArrayList(invoiceId), InvSellerInvoiceNotifyEventType.INVOICE_ABANDON);
        } else {
            //作废失败处理逻辑：发票状态恢复为正常
            invoiceAndPreByTransactionalManager.updateStatusAndAbandonFlagByInvoiceIds(serialNo, queryInvalidResult.getHead().getMessage(), invoiceId, InvoiceStatus.NORMAL.value().byteValue(), "0", operator, releaseType, "， 作废失败！");
        }
    }


    /**
     * 红冲发票作废成功后的数据库处理
     */
    private void abandonSuccessRedflushInvoiceByOneTransToDB(Long serialNo,String message, Long invoiceId, Long needDeleteBluePreInvId,
                                                             List<Long> cancelOldReleaseInvoiceIds, String operator, int releaseType, InvSellerInvoiceEntity abandonInv){
        // Runs the red-flush success update as a single transactional manager call, given the blue
        // pre-invoice id to delete (null when no mapping was found) and the operation's release
        // type.
        invoiceAndPreByTransactionalManager.abandonSuccessByOneTransToDBForRedflushInvoice(serialNo, message, invoiceId, needDeleteBluePreInvId, operator, releaseType, abandonInv);
    }


    /**
     * Sends the abandon result to the bill side and chooses the release type to send. RELEASE is
     * sent only when the adapter confirms the bills can be released, and REVERT_RELEASE is sent as
     * given. Everything else is sent as NOT_RELEASE, including a RELEASE that fails the check and
     * the 0 left by an unmatched red-flush type.
     */
    private void invoiceSyncToBill(Long serialNo, Long invoiceId, Long preInvoiceId, Long batchNo, int invoiceOperation, int billReleaseType){
        logger.info("Begining invoiceSyncToBill when abandon invoiceId:{}, preInvoiceId:{}, billReleaseType:{}", invoiceId, preInvoiceId, billReleaseType);
        // Bills are addressed by pre-invoice id, not invoice id; the invoice id is used only for
        // the release check and for logging.
        List<Long> needReleaseBillsPreInvoiceIds = Lists.newArrayList(preInvoiceId);
        try {
            if(billReleaseType == BillReleaseType.RELEASE.value().intValue() &&
                    invoiceBillsAndDetailsAdapter.canReleaseBill(invoiceId, preInvoiceId, batchNo)){
                invoiceBillsAndDetailsAdapter.releaseInvoiceBillsByInvoiceIds(needReleaseBillsPreInvoiceIds, serialNo+"", invoiceOperation, billReleaseType);
            } else if(billReleaseType == BillReleaseType.REVERT_RELEASE.value().intValue()){
                invoiceBillsAndDetailsAdapter.releaseInvoiceBillsByInvoiceIds(needReleaseBillsPreInvoiceIds, serialNo+"", invoiceOperation, billReleaseType);
            }else{
                invoiceBillsAndDetailsAdapter.releaseInvoiceBillsByInvoiceIds(needReleaseBillsPreInvoiceIds, serialNo+"", invoiceOperation, BillReleaseType.NOT_RELEASE.value());
            }
        } catch (Exception e) {
            // Errors are logged and swallowed because the invoice change is already stored; a
            // failed bill sync is not retried here.
            logger.error("invoiceSyncToBill error when abandon invoiceId:{}, ExceptionMsg:{}", invoiceId, e);
        }
    }


    private void invoiceSyncToOtherSystem(List<Long> invoiceIdList, InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType){
        try {
            // A notification failure is only logged, so the caller goes on with its remaining
            // steps.
            sellerInvoiceNotifyService.batchNotifyInvoiceModify(invoiceIdList, invSellerInvoiceNotifyEventType);
        } catch (Exception e) {
            logger.error("invoiceSyncToOtherSystem error invoiceIdList:{}, ExceptionMsg:{}", JSON.toJSON(invoiceIdList), e);
        }
    }

    private void preInvoiceSyncToOtherSystem(List<Long> preInvoiceIdList, InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType){
        try {
            sellerPreInvoiceNotifyService.batchNotifyPreInvoiceModify(preInvoiceIdList, invSellerPreInvoiceNotifyEventType);
        } catch (Exception e) {
            logger.error("preInvoiceSyncToOtherSystem error preInvoiceIdList:{}, ExceptionMsg:{}", JSON.toJSON(preInvoiceIdList), e);
        }
    }

    /**
     * 打印发票结果回调
     * @param printResults      打印发票结果回调请求参数
     */
    public void printInvoiceResultCallBack(List<QueryPrintResult> printResults){
        // Builds one result per printed invoice that exists locally, then saves them all in one
        // transactional call; an empty input or no matches still makes that call with an empty
        // list.
        List<InvoicePrintResult> invoicePrintResultList = Lists.newArrayList();
        for (QueryPrintResult printResult : printResults) {
            String status = printResult.getStatus();
            InvSellerInvoiceExample example = new InvSellerInvoiceExample();
            example.createCriteria().andInvoiceCodeEqualTo(printResult.getInvoiceCode())
                    .andInvoiceNoEqualTo(printResult.getInvoiceNo());
            InvSellerInvoiceEntity inv = invSellerInvoiceDao.selectOneByExample(example);
            // Print results whose invoice code and number match no stored invoice are skipped
            // without any log or error.
            if (inv == null) {
                continue;
            }
            InvoicePrintResult result = new InvoicePrintResult();
            result.setInvoiceId(inv.getId());
            result.setRemark(printResult.getRemark());
            // A non-numeric serial number throws here, before the batch save, so none of the
            // results in this call are stored.
            result.setSerialNo(Long.parseLong(printResult.getSerialNo()));
            result.setStatus(status);
            invoicePrintResultList.add(result);
        }
        invoiceAndPreByTransactionalManager.printSuccessRedflushInvoiceByOneTransToDB(invoicePrintResultList);
    }
}

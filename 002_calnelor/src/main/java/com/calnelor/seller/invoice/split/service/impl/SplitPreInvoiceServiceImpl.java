/*
 * Turns bill batches into pre-invoices on the "splitThreadPool" executor. It copies the request
 * into the bill client's own request model, fetches the bills for each batch number and converts
 * each bill into a BatchBill that carries its batch's purchaser details. It then validates each
 * batch and hands it to the split service one batch at a time. On success it marks the task log
 * successful, notifies dependent systems and asks the bill service to update item rule ids,
 * deleting the first batch's SPLIT_CHANGING pre-invoices when that call reports changed rows. On
 * failure it marks the log failed, cancels the preview remotely, schedules a post-rollback status
 * reset and rethrows; the finally block restores the thread name and may return SPLIT_CHANGING
 * rows to PENDING_INVOICE.
 */
package com.calnelor.seller.invoice.split.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillBatchQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.ConfigApiClient;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutParams;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.common.util.BeanUtils;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;
import com.calnelor.seller.invoice.split.domain.OperationResult;
import com.calnelor.seller.invoice.split.service.BillSplitPreInvoiceService;
import com.calnelor.seller.invoice.split.service.SplitPreInvoiceService;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class SplitPreInvoiceServiceImpl implements SplitPreInvoiceService {

    private Logger logger = LoggerFactory.getLogger(SplitPreInvoiceServiceImpl.class);

    @Autowired
    private BillSplitPreInvoiceService billSplitPreInvoiceService;

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    @Autowired
    private SellerPreInvoiceNotifyService sellerPreInvoiceNotifyService;

    @Autowired
    PreInvoiceManager preInvoiceManager;

    @Autowired
    UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    ConfigApiClient configApiClient;

    @Autowired
    InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    /**
     * Used only when resetting statuses after a rollback, to open a fresh transaction once the
     * method's own transaction has ended.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Runs asynchronously inside a transaction that rolls back on any exception leaving the
     * method, so the caller gets no result and learns the outcome only through the operation log
     * for taskId.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @Async("splitThreadPool")
    public void splitAsync(MsSplitAndMakeOutRequest request, Long taskId) {
        // Pool threads are reused, so the original name is kept and restored in finally; otherwise
        // later tasks on this thread would still show this task id.
        String currentThreadName = Thread.currentThread().getName();
        Thread.currentThread().setName("split-invoice-" + taskId);
        logger.info("bill to pre invoice, request = {}, taskId = {}", JSON.toJSONString(request), taskId);
        // Batch numbers stay in request order; the rule-id update and every status change below
        // act only on the first one, batchNos.get(0).
        List<Long> batchNos = request.getParamList().stream().map(MsSplitAndMakeOutParams::getBatchNo).collect(Collectors.toList());
        // Counts pre-invoices moved to DELETE; finally treats zero as meaning the first batch's
        // SPLIT_CHANGING rows still need returning to PENDING_INVOICE.
        int updateNum = 0;
        try {
            logger.info("invoker billInvoiceApiClient.queryBillByBatchNo params = {}", batchNos);
            com.calnelor.phoenix.bill.client.model.MsSplitAndMakeOutRequest msRequest = new com.calnelor.phoenix.bill.client.model.MsSplitAndMakeOutRequest();
            SearchSort sort=request.getSort();
            // A null sort leaves msRequest without a sort; otherwise the sort is copied property
            // by property into a new SearchSort of the client's type.
            if(sort!=null) {
                SearchSort msSort = new SearchSort();
                BeanUtils.copyProperties(sort, msSort);
                msRequest.setSort(msSort);
            }
            List<MsSplitAndMakeOutParams> paramList = request.getParamList();
            List<com.calnelor.phoenix.bill.client.model.MsSplitAndMakeOutParams> msParamList = Lists.newArrayList();
            // Each param is copied by matching property names into the bill client's params type,
            // keeping the request order.
            for(int i=0;i<paramList.size();i++) {
                MsSplitAndMakeOutParams params = paramList.get(i);
                com.calnelor.phoenix.bill.client.model.MsSplitAndMakeOutParams msParams
                        = new com.calnelor.phoenix.bill.client.model.MsSplitAndMakeOutParams();
                BeanUtils.copyProperties(params, msParams);
                msParamList.add(msParams);
            }
            msRequest.setParamList(msParamList);
            BillBatchQueryResponse billBatchQueryResponse = billInvoiceApiClient.queryBillByBatchNo(msRequest);
            logger.info("invoker billInvoiceApiClient.queryBillByBatchNo response = {}", JSON.toJSONString(billBatchQueryResponse));
            // A non-OK code stops the task before any batch is split and sends control to the
            // catch block, which marks the log failed and cancels the preview.
            if (!BaseResponse.OK.equals(billBatchQueryResponse.getCode())) {
                throw new InvokerThirdPartySystemException(String.format("查询单据信息失败, errorMsg = [%s]", billBatchQueryResponse.getMessage()));
            }

            // 拆票
            List<MsSplitAndMakeOutParams> splitAndMakeOutParams = request.getParamList();
            splitAndMakeOutParams.forEach(msSplitAndMakeOutParams -> {
                // The result maps each batch number to its bills, looked up here with the batch
                // number of the current param.
                Map<Long, List<InvoiceBillMain>> batchNoAndBillMapping = billBatchQueryResponse.getResult();
                List<InvoiceBillMain> billMains = batchNoAndBillMapping.get(msSplitAndMakeOutParams.getBatchNo());
                List<BatchBill> splitBatch = billMains.stream().map(invoiceBillMain -> copyBatchBill(invoiceBillMain, msSplitAndMakeOutParams)).collect(Collectors.toList());

                // The whole batch is checked before splitting, so if any bill lacks a number or
                // type, no bill of that batch reaches the split service.
                validBatchBill(splitBatch);

                OperationResult operationResult = billSplitPreInvoiceService.billSplitIntoPreInvoices(splitBatch, msSplitAndMakeOutParams);
                // Status 1 means success; any other status throws, which skips the remaining
                // batches and runs the failure path.
                if (operationResult.getStatus() != 1) {
                    throw new RuntimeException(String.format("拆票失败,errorMsg = %s", operationResult.getMessage()));
                }
            });

            // 更新日志状态为成功
            operationLogManager.updateLogStatusByTaskId(RequestLogStatus.PROCESS_SUCCESS, taskId, "SUCCESS");

            // 通知依赖系统
            notifyDependency(batchNos, taskId);

            //更新billItem -> ruleId
            try{
                logger.info("updateBillItemRuleIdBatchNo,batchNInvoiceSalesServiceImplo:{},ruleId:{}",
                    batchNos.get(0), request.getParamList().get(0).getRuleId());
                // Only the first batch number and the first param's rule id are sent, whatever the
                // number of batches in the request.
                Response response =
                    billInvoiceApiClient.updateBillItemRuleIdBatchNo(batchNos.get(0), request.getParamList().get(0).getRuleId());
                logger.info("updateBillItemRuleIdBatchNo,response:{}}", JsonUtils.toJson(response));

                 // A result above zero means the bill service updated items. In that case the
                 // first batch's SPLIT_CHANGING pre-invoices become DELETE, and the nonzero count
                 // stops finally from resetting them.
                 if(Integer.valueOf(response.getResult().toString())>0){
                     updateNum = updatePreInvoiceStatusByBatchNo(PreInvoiceStatus.SPLIT_CHANGING,PreInvoiceStatus.DELETE,batchNos.get(0));
                 }
            }catch (Exception e){
                // Errors in the rule-id step are only logged, so the task stays successful and
                // updateNum stays zero.
                logger.info("updateBillItemRuleIdBatchNo,exception:{}}",e.getMessage());
            }

        } catch (Exception e) {
            logger.error(String.format("taskId = [%s] split to pre invoice fail", taskId), e);
            operationLogManager.updateLogStatusByTaskId(RequestLogStatus.PROCESS_FAIL, taskId, e.getMessage());
            // The reset is registered rather than run here, because an update made inside this
            // transaction would be undone by the rollback that the rethrow causes.
            billInvoiceApiClient.afterCancelPreviewPreInvoice(batchNos);
            resetPreInvoiceStatusAfterRollback(batchNos.get(0));
            // Rethrowing lets the transactional proxy see the exception and roll back, as
            // rollbackFor covers every Exception.
            throw e;
        }finally {
            Thread.currentThread().setName(currentThreadName);
            // Runs on both paths. updateNum is nonzero only after a DELETE update changed rows, so
            // this reset also runs on failure and when the rule-id call returns 0, for example.
            if(updateNum==0){
                updatePreInvoiceStatusByBatchNo(PreInvoiceStatus.SPLIT_CHANGING,PreInvoiceStatus.PENDING_INVOICE,batchNos.get(0));
            }
        }
    }

    /**
     * Matches rows on batch number and current status together and sets only the status, since a
     * selective update skips null fields. It returns the number of rows changed, so a second call
     * for the same transition changes 0 rows.
     */
    private int updatePreInvoiceStatusByBatchNo(PreInvoiceStatus currentPreInvoiceStatus,
                                                       PreInvoiceStatus preInvoiceStatus,
                                                       Long batchNo){
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample.createCriteria()
                .andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(currentPreInvoiceStatus.getValue());
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(preInvoiceStatus.getValue());
        return invSellerPreInvoiceDao.updateByExampleSelective(invSellerPreInvoiceEntity,invSellerPreInvoiceExample);
    }

    /**
     * After the surrounding transaction rolls back, returns the batch's SPLIT_CHANGING
     * pre-invoices to PENDING_INVOICE in a separate transaction.
     */
    private void resetPreInvoiceStatusAfterRollback(Long batchNo) {
        // registerSynchronization needs active transaction synchronization, which the surrounding
        // @Transactional method provides.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCompletion(int status) {
                // Only a rollback triggers the reset; a committed or unknown outcome leaves the
                // statuses as they are.
                if (status == STATUS_ROLLED_BACK) {
                    TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
                    // The original transaction has already completed, so the update needs a new
                    // transaction of its own to be committed.
                    transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                    transactionTemplate.execute(s -> updatePreInvoiceStatusByBatchNo(PreInvoiceStatus.SPLIT_CHANGING, PreInvoiceStatus.PENDING_INVOICE, batchNo));
                }
            }
        });
    }

    /**
     * Sends the GENERATE_PRE_INVOICE event for every batch number of the task and logs any failure
     * as a warning instead of propagating it.
     */
    private void notifyDependency(List<Long> batchNos, Long taskId) {
        try {
            sellerPreInvoiceNotifyService.batchNotifyPreInvoice(batchNos, InvSellerPreInvoiceNotifyEventType.GENERATE_PRE_INVOICE);
        } catch (Exception e) {
            logger.warn(String.format("taskId = [%s] sellerPreInvoiceNotifyService.batchNotifyPreInvoice fail!", taskId), e);
        }
    }


    /**
     * Blank means null, empty or whitespace only. For example, with two bills where one has
     * businessBillType " ", one bill passes the filter, and an IllegalArgumentException fails the
     * task.
     */
    private void validBatchBill(List<BatchBill> splitBatch) {
        List<BatchBill> filterBatch = splitBatch.stream().filter(batchBill -> {
            if (StringUtils.isBlank(batchBill.getSalesbillNo()) || StringUtils.isBlank(batchBill.getBusinessBillType())) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        if (!filterBatch.isEmpty()) {
            throw new IllegalArgumentException("单据号或单据类型不能为空!");
        }
    }

    private BatchBill copyBatchBill(InvoiceBillMain billMain, MsSplitAndMakeOutParams params) {
        // The JSON round trip copies fields whose names match between InvoiceBillMain and
        // BatchBill; fields without a counterpart are dropped.
        BatchBill batchBill = JSON.parseObject(JSON.toJSONString(billMain), BatchBill.class);
        batchBill.setBatchNo(params.getBatchNo());
        // Purchaser fields are overwritten from the batch's params, so every bill in one batch
        // ends up with the same purchaser.
        batchBill.setPurchaserAddress(params.getPurchaserAddress());
        batchBill.setPurchaserBankAccount(params.getPurchaserBankAccount());
        batchBill.setPurchaserBankName(params.getPurchaserBankName());
        batchBill.setPurchaserName(params.getPurchaserName());
        batchBill.setPurchaserTaxNo(params.getPurchaserTaxNo());
        batchBill.setPurchaserTel(params.getPurchaserTel());

        // The left amounts start equal to the full amounts, meaning nothing of the item has been
        // consumed by a pre-invoice yet.
        if (CollectionUtils.isNotEmpty(batchBill.getBillItems())) {
            batchBill.getBillItems().forEach(e -> {
                e.setLeftAmountWithoutTax(e.getAmountWithoutTax());
                e.setLeftAmountWithTax(e.getAmountWithTax());
                e.setLeftTaxAmount(e.getTaxAmount());
                // Each left discount total adds inner and outer discounts to inner and outer
                // prepayments. For example, 1 + 2 + 0.5 + 0 gives a leftDiscountTax of 3.5.
                e.setLeftDiscountTax(e.getInnerDiscountTax().add(e.getOutterDiscountTax()).add(e.getInnerPrepayAmountTax()).add(e.getOutterPrepayAmountTax()));
                e.setLeftDiscountWithoutTax(e.getInnerDiscountWithoutTax().add(e.getOutterDiscountWithoutTax()).add(e.getInnerPrepayAmountWithoutTax()).add(e.getOutterPrepayAmountWithoutTax()));
                e.setLeftDiscountWithTax(e.getInnerDiscountWithTax().add(e.getOutterDiscountWithTax()).add(e.getInnerPrepayAmountWithTax()).add(e.getOutterPrepayAmountWithTax()));
                e.setLeftInnerDiscountTax(e.getInnerDiscountTax());
                e.setLeftInnerDiscountWithoutTax(e.getInnerDiscountWithoutTax());
                e.setLeftInnerDiscountWithTax(e.getInnerDiscountWithTax());
                e.setLeftOutterDiscountTax(e.getOutterDiscountTax());
                e.setLeftOutterDiscountWithoutTax(e.getOutterDiscountWithoutTax());
                e.setLeftOutterDiscountWithTax(e.getOutterDiscountWithTax());
                e.setLeftInnerPrepayAmountTax(e.getInnerPrepayAmountTax());
                e.setLeftInnerPrepayAmountWithoutTax(e.getInnerPrepayAmountWithoutTax());
                e.setLeftInnerPrepayAmountWithTax(e.getInnerPrepayAmountWithTax());
                e.setLeftOutterPrepayAmountTax(e.getOutterPrepayAmountTax());
                e.setLeftOutterPrepayAmountWithoutTax(e.getOutterPrepayAmountWithoutTax());
                e.setLeftOutterPrepayAmountWithTax(e.getOutterPrepayAmountWithTax());
                e.setLeftTaxDeduction(e.getDeduction());
                e.setLeftQuantity(e.getQuantity());
                // The discount fields are replaced by those sums, so discountTax also becomes 3.5
                // in that example and now includes the prepayment amounts.
                e.setDiscountTax(e.getLeftDiscountTax());
                e.setDiscountWithoutTax(e.getLeftDiscountWithoutTax());
                e.setDiscountWithTax(e.getLeftDiscountWithTax());
            });
        }
        return batchBill;
    }
}

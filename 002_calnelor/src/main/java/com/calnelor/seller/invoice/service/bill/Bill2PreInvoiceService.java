/*
 * Reports the outcome of an automatic sales-bill split task, and assigns batch numbers to batch
 * bills. querySplitBill reads every operation log row for a task id and answers in one of three
 * ways: fail if there are no rows, not done while any row is still processing, or done with the
 * rows split into success and fail lists. For each successful row, the row's business id is used
 * as a batch number. The pre-invoices filed under that batch number are loaded, with their items
 * and the sales bill links for each item. Reads go through the seller group id stored on each row
 * or entity.
 */
package com.calnelor.seller.invoice.service.bill;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.SplitBillOp;
import com.calnelor.seller.invoice.client.model.SplitBillResponse;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class Bill2PreInvoiceService {

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    /**
     * Overwrites the batch number on each bill in place with a fresh generator id, so bills in one
     * call never share a number; an empty list changes nothing.
     */
    public void setBatchNo(List<BatchBill> batchBills) {
        for (BatchBill batchBill : batchBills) {
            batchBill.setBatchNo(idGenerator.nextId());
        }
    }

    /**
     * 销售单自动聚合结果查询
     *
     * @param txId
     * @return
     */
    public SplitBillResponse querySplitBill(Long txId) {
        SplitBillResponse response = new SplitBillResponse();
        // The code starts as OK and is changed only when the task id has no log rows, so the
        // still-processing reply also carries OK, with done set to false.
        response.setCode(BaseResponse.OK);
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(txId);
        if (CollectionUtils.isEmpty(operationEntityList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("txId不存在");
            return response;
        }else {
            // A single processing row marks the whole task as not done, and no success or fail
            // list is returned, so callers must query again later. A row with a null status would
            // throw on intValue.
            if (operationEntityList.stream().anyMatch(operationEntity ->
                    operationEntity.getProcessStatus().intValue() == RequestLogStatus.PROCESSING.getValue())){
                response.setDone(false);
                return response;
            }
            List<SplitBillOp> success = new ArrayList<>();
            List<SplitBillOp> fail = new ArrayList<>();
            for (InvSellerOperationEntity operationEntity : operationEntityList){
                // Every log row becomes one op carrying its serial number and remark, whichever
                // list it ends up in.
                SplitBillOp splitBillOp = new SplitBillOp();
                splitBillOp.setSerialNo(operationEntity.getSerialNo());
                splitBillOp.setRemark(operationEntity.getProcessRemark());
                // Processing rows were ruled out above, so any status other than success is
                // reported as a failure.
                if (operationEntity.getProcessStatus().intValue() == RequestLogStatus.PROCESS_SUCCESS.getValue()){
                    // The row's business id is the batch number under which the pre-invoices for
                    // that operation were stored.
                    Long batchNo = operationEntity.getBusinessId();
                    List<PreInvoice> preInvoiceList = queryPreInvoice(batchNo, operationEntity.getSellerGroupId());
                    splitBillOp.setPreInvoices(preInvoiceList);
                    success.add(splitBillOp);
                }else{
                    fail.add(splitBillOp);
                }
            }
            response.setDone(true);
            response.setFail(fail);
            response.setSuccess(success);
        }
        return response;
    }

    /**
     * Selects pre-invoices with this batch number and status -1 in the seller group, then fills
     * each one with its item details.
     */
    private List<PreInvoice> queryPreInvoice(Long batchNo, Long sellerGroupId){
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria ->
                criteria.andBatchNoEqualTo(batchNo).andStatusEqualTo(-1), sellerGroupId);
        return preInvoiceEntityList.stream().map(preInvoiceEntity -> {
            // The JSON round trip copies fields with matching names from the entity into the
            // client model; fields with no counterpart keep their defaults.
            PreInvoice preInvoice = JSON.parseObject(JSON.toJSONString(preInvoiceEntity), PreInvoice.class);
            List<InvSellerPreInvoiceItemEntity> itemEntityList = preInvoiceItemDataService.queryItemListByPreInvoiceId(
                    preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId());
            List<PreInvoiceDetail> details = itemEntityList.stream().map(itemEntity ->{
                PreInvoiceDetail preInvoiceDetail = JSON.parseObject(JSON.toJSONString(itemEntity), PreInvoiceDetail.class);
                // Each item's bill id and bill item id come from its relation row, looked up by
                // item id in the pre-invoice's own seller group.
                InvSellerPreSalesDetailEntity salesDetailEntity = preInvoiceRelationDataService.queryOneByPreInvoiceItemId(itemEntity.getId(), preInvoiceEntity.getSellerGroupId());
                preInvoiceDetail.setBillId(salesDetailEntity.getSalesbillId());
                preInvoiceDetail.setBillItemId(salesDetailEntity.getSalesbillItemId());
                return preInvoiceDetail;
            }).collect(Collectors.toList());
            preInvoice.setPreInvoiceDetails(details);
            return preInvoice;
        }).collect(Collectors.toList());
    }

}

/*
 * Drives splitting of sales bills into pre-invoices as a tracked background task. Callers first
 * give each bill a batch number, then record one PROCESSING operation row per bill under a shared
 * task id. They then start the asynchronous split, which marks each row as success or failure.
 * querySplitBill reads those rows by task id and reports whether the task is done. It also loads
 * the generated pre-invoices, with their extension data and line items, for each bill that
 * succeeded. The batch number is the key that joins the operation rows to the generated
 * pre-invoices.
 */
package com.calnelor.seller.invoice.service;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.SplitBillOp;
import com.calnelor.seller.invoice.client.model.SplitBillParam;
import com.calnelor.seller.invoice.client.model.SplitBillResponse;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.split.main.impl.PreinvoiceGenerateServiceImpl;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class Bill2PreInvoiceService {

    private static final Logger logger = LoggerFactory.getLogger(Bill2PreInvoiceService.class);

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private PreinvoiceGenerateServiceImpl preinvoiceGenerateService;

    @Autowired
    private InvSellerOperationDao operationDao;

    @Autowired
    private InvSellerPreInvoiceDao preInvoiceDao;

    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;

    @Autowired
    private IDGenerator idGenerator;

    /**
     * 保存操作日志表
     * @param batchBillList
     * @return
     */
    public Long saveOpLog(List<BatchBill> batchBillList) {
        //生成本次任务id
        Long txId = idGenerator.nextId();
        // Each bill gets its own row, and all rows share txId. The business id is the bill's batch
        // number, so setBatchNo must run before this or the rows cannot be matched to the split
        // results.
        for (BatchBill batchBill : batchBillList) {
            InvSellerOperationEntity record = new InvSellerOperationEntity();
            //流水号
            record.setSerialNo(batchBill.getSerialNo());
            //本次任务id
            record.setTxId(txId);
            //业务id（分配的批次号）
            record.setBusinnessId(batchBill.getBatchNo());
            //操作类型
            record.setOperationType(OperationType.SPLIT_INVOICE.getValue());
            //处理状态（处理中）
            record.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            //创建时间
            record.setCreateTime(new Date());
            //更新时间
            record.setUpdateTime(new Date());
            // Rows are inserted one by one; the returned txId is what the caller later passes to
            // the split and the query.
            operationDao.insert(record);
        }
        return txId;
    }


    /**
     * 异步执行拆票逻辑
     * @param splitBillParam
     * @param batchBillList
     * @param txId
     */
    @Async
    public void splitBill2PreInvoice(SplitBillParam splitBillParam,List<BatchBill> batchBillList,Long txId) {
        // When called through the Spring proxy, @Async runs this loop off the caller's thread.
        // Bills are split independently: an exception is logged and recorded as PROCESS_FAIL with
        // its message as the remark, and the loop then continues with the next bill.
        for (BatchBill batchBill : batchBillList) {
            try {
                preinvoiceGenerateService.splitBill(batchBill,splitBillParam);
                // The update is keyed by txId and batch number, which is the same pair that
                // saveOpLog wrote, so it reaches exactly this bill's row.
                operationLogManager.updateOpLogStatus(txId,batchBill.getBatchNo(),"success",RequestLogStatus.PROCESS_SUCCESS);
            }catch (Exception e){
                logger.error("batchNo = {} split fail",batchBill.getBatchNo(),e);
                operationLogManager.updateOpLogStatus(txId,batchBill.getBatchNo(),e.getMessage(),RequestLogStatus.PROCESS_FAIL);
            }
        }
    }

    /**
     * 给请求设置批号
     * @param batchBills
     */
    public void setBatchNo(List<BatchBill> batchBills) {
        for (BatchBill batchBill : batchBills) {
            // Each bill gets a freshly generated id; this batch number later finds the bill's
            // pre-invoices in queryPreInvoice.
            batchBill.setBatchNo(idGenerator.nextId());
        }
    }

    /**
     * 查询拆票结果
     * @param txId
     */
    public SplitBillResponse querySplitBill(Long txId) {
        SplitBillResponse response = new SplitBillResponse();
        // The response starts as OK and only becomes Fail when the txId has no operation rows at
        // all.
        response.setCode(BaseResponse.OK);
        //根据txId查询操作日志
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(txId);
        if(CollectionUtils.isEmpty(operationEntityList)){
            response.setCode(BaseResponse.Fail);
            response.setMessage("txId不存在");
            return response;
        }
        //判断done字段
        boolean done = !notDone(operationEntityList);
        // The done flag is true only when no row is still PROCESSING.
        List<SplitBillOp> success = new ArrayList<>();
        List<SplitBillOp> fail = new ArrayList<>();
        // Rows with PROCESS_SUCCESS go to success, with their pre-invoices loaded. Every other
        // status, including PROCESSING, lands in fail. Example: rows success, processing, fail
        // give success 1, fail 2, done false.
        for (InvSellerOperationEntity operationEntity : operationEntityList) {
            SplitBillOp splitBillOp = new SplitBillOp();
            splitBillOp.setSerialNo(operationEntity.getSerialNo());
            splitBillOp.setRemark(operationEntity.getProcessRemark());
            //处理成功
            if(operationEntity.getProcessStatus().byteValue() == RequestLogStatus.PROCESS_SUCCESS.getValue()){
                //查询预制发票
                Long batchNo = operationEntity.getBusinnessId();
                List<PreInvoice> preInvoiceList = queryPreInvoice(batchNo);
                splitBillOp.setPreInvoices(preInvoiceList);
                success.add(splitBillOp);
            }else {
                fail.add(splitBillOp);
            }
        }
        response.setDone(done);
        response.setFail(fail);
        response.setSuccess(success);
        return response;
    }

    /**
     * 根据批次号查询生成的预制发票
     * @param batchNo
     * @return
     */
    private List<PreInvoice> queryPreInvoice(Long batchNo) {
        //查询预制发票
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        // Only pre-invoices of this batch whose status is -1 are returned.
        example.createCriteria().andBatchNoEqualTo(batchNo).andStatusEqualTo((byte) -1);
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDao.selectByExample(example);
        // The JSON round trip copies entity fields into PreInvoice wherever the property names
        // match.
        List<PreInvoice> preInvoiceList = JSON.parseArray(JSON.toJSONString(preInvoiceEntityList),PreInvoice.class);
        for (PreInvoice preInvoice : preInvoiceList) {
            //查询预制发票部分其他信息
            InvSellerPreInvoiceExtExample extExample = new InvSellerPreInvoiceExtExample();
            extExample.createCriteria().andPreInvoiceIdEqualTo(preInvoice.getId());
            // Each pre-invoice needs an extension row with non-null displayPriceQuality and
            // saleListFileFlag, or the byteValue calls below throw. Each pre-invoice costs two
            // extra queries here.
            InvSellerPreInvoiceExtEntity extEntity = invSellerPreInvoiceExtDao.selectOneByExample(extExample);
            preInvoice.setSpecialInvoiceFlag(extEntity.getSpecialInvoiceFlag());
            preInvoice.setDisplayPriceQuality(extEntity.getDisplayPriceQuality().byteValue());
            preInvoice.setSaleListFileFlag(extEntity.getSaleListFileFlag().byteValue());
            //查询预制发票明细
            InvSellerPreInvoiceItemExample itemExample = new InvSellerPreInvoiceItemExample();
            itemExample.createCriteria().andPreInvoiceIdEqualTo(preInvoice.getId());
            List<InvSellerPreInvoiceItemEntity> itemEntityList = invSellerPreInvoiceItemDao.selectByExample(itemExample);
            // Item entities are mapped to details by the same JSON copy, keyed by pre-invoice id.
            List<PreInvoiceDetail> details = JSON.parseArray(JSON.toJSONString(itemEntityList),PreInvoiceDetail.class);
            preInvoice.setPreInvoiceDetails(details);
        }
        return preInvoiceList;
    }

    /**
     * 判断完成状态
     * @param operationEntityList
     * @return
     */
    private boolean notDone(List<InvSellerOperationEntity> operationEntityList) {
        // Returns true at the first PROCESSING row. Every row needs a non-null processStatus for
        // the comparison.
        for (InvSellerOperationEntity operationEntity : operationEntityList) {
            if(operationEntity.getProcessStatus().byteValue() == RequestLogStatus.PROCESSING.getValue()){
                return true;
            }
        }
        return false;
    }

}

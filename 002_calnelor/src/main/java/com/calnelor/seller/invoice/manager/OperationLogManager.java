/*
 * Records and updates per-business-item operation log rows, keyed by business id, serial number
 * and task id, and claims callback ids so each is handled once. Updates fill a partial entity with
 * the new status, remark and time, then apply it through updateByExampleSelective to the rows that
 * match a criteria object. Success and failure updates only move rows still in PROCESSING, so they
 * return how many rows actually changed. The batch insert and the two bulk status updates run in
 * their own transactions, so they commit even if the caller's transaction rolls back.
 */
package com.calnelor.seller.invoice.manager;

import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationCallbackDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationCallbackEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class OperationLogManager {
    @Autowired
    private InvSellerOperationDao operationDao;
    @Autowired
    private InvSellerOperationCallbackDao operationCallbackDao;


    /**
     * REQUIRES_NEW with rollbackFor Exception means that if any insert throws, all inserts from
     * this call are rolled back together, whatever the caller's transaction does.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void batchInsert(List<InvSellerOperationEntity> operationEntities) {
        operationEntities.forEach(invSellerOperationEntity -> {
            operationDao.insert(invSellerOperationEntity);
        });

    }
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public int updateLogStatusFail(List<Long> businessIds, long serialNo, String errorMsg){
        InvSellerOperationEntity record = new InvSellerOperationEntity();
        record.setProcessRemark(errorMsg);
        record.setProcessStatus(RequestLogStatus.SEND_FAIL.getValue());
        record.setUpdateTime(new Date());

        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria()
                .andBusinnessIdIn(businessIds)
                .andSerialNoEqualTo(serialNo)
                .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());
        // The selective update writes only the non-null fields set above, so all other columns of
        // the matched rows stay as they were.
        return operationDao.updateByExampleSelective( record, example);

    }
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public int updateLogStatusByTaskId(RequestLogStatus status, Long taskId, String remark){
        InvSellerOperationEntity record = new InvSellerOperationEntity();
        record.setProcessStatus(status.getValue());
        record.setProcessRemark(remark);
        record.setUpdateTime(new Date());

        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andTxIdEqualTo(taskId);
        return operationDao.updateByExampleSelective( record, example);
    }
    /**
     * Same as updateLogStatusFail but for one business id, and it runs in the caller's
     * transaction, not a new one.
     */
    public int updateLogStatusFailForOne(Long businessId, long serialNo, String errorMsg){
        InvSellerOperationEntity record = new InvSellerOperationEntity();
        record.setProcessRemark(errorMsg);
        record.setProcessStatus(RequestLogStatus.SEND_FAIL.getValue());
        record.setUpdateTime(new Date());

        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria()
                .andBusinnessIdEqualTo(businessId)
                .andSerialNoEqualTo(serialNo)
                .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());
        return operationDao.updateByExampleSelective( record, example);
    }

    public int updateLogStatusSuccessForOne(Long businessId, long serialNo, String successMsg){
        return this.updateLogStatusSuccess(businessId, serialNo, successMsg);
    }

    /**
     * Each invoice's pid must parse as a long, or NumberFormatException stops the loop. Rows
     * already updated stay changed unless the caller's transaction rolls back, since this method
     * opens none.
     */
    public void updateLogStatusAndRemark(RequestLogStatus status, Long serialNo ,  List<InvoiceInfo> invoiceInfoList){
        for(InvoiceInfo invoiceInfo : invoiceInfoList){
            InvSellerOperationEntity billingOperationLog = new InvSellerOperationEntity();
            billingOperationLog.setProcessStatus(status.getValue());
            // The remark comes from each invoice's own status info, so every row gets its own
            // message while sharing one status.
            billingOperationLog.setProcessRemark(invoiceInfo.getStatusInfo().getProcessRemark());
            billingOperationLog.setUpdateTime(new Date());
            InvSellerOperationExample example = new InvSellerOperationExample();
            example.createCriteria().andBusinnessIdEqualTo(Long.parseLong(invoiceInfo.getPid())).andSerialNoEqualTo(serialNo);
            operationDao.updateByExampleSelective(billingOperationLog, example);
        }
    }


    public void updateLogStatus(RequestLogStatus status, Long serialNo ,  List<InvoiceInfo> invoiceInfoList){
        for(InvoiceInfo invoiceInfo : invoiceInfoList){
            InvSellerOperationEntity billingOperationLog = new InvSellerOperationEntity();
            billingOperationLog.setProcessStatus(status.getValue());
            billingOperationLog.setProcessRemark(invoiceInfo.getStatusInfo().getProcessRemark());
            billingOperationLog.setUpdateTime(new Date());
            InvSellerOperationExample example = new InvSellerOperationExample();
            example.createCriteria().andBusinnessIdEqualTo(Long.parseLong(invoiceInfo.getPid())).andSerialNoEqualTo(serialNo);
            operationDao.updateByExampleSelective(billingOperationLog, example);
        }
    }

    /**
     * 根据task_id，查询所有的流水记录
     *
     * @param taskId
     * @return
     */
    public List<InvSellerOperationEntity> queryByTaskId(long taskId) {
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andTxIdEqualTo(taskId);
        // The WithBLOBs variant also loads large-object columns, which queryBySerialNo's plain
        // selectByExample leaves out.
        return operationDao.selectByExampleWithBLOBs(example);
    }


    public List<InvSellerOperationEntity> queryBySerialNo(long serialNo) {
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);
        return operationDao.selectByExample(example);
    }

    public InvSellerOperationEntity queryOneBySerialNo(long serialNo) {
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);
        return operationDao.selectOneByExample(example);
    }

    public void updateLog(InvSellerOperationEntity invSellerOperationEntity){
        // The entity must carry its primary key, and only its non-null fields are written.
        operationDao.updateByPrimaryKeySelective(invSellerOperationEntity);
    }

    @SuppressWarnings("squid:S1166")
    public boolean existsCallBack(long businessId) {
        InvSellerOperationCallbackEntity record = new InvSellerOperationCallbackEntity();
        record.setBusinessId(businessId);
        try {
            operationCallbackDao.insert(record);
        } catch (DuplicateKeyException e) {
            return true;
        }
        return false;
    }

    public int updateLogStatusSuccess( Long businessId, long serialNo, String successMsg) {
        InvSellerOperationEntity record = new InvSellerOperationEntity();
        record.setProcessRemark(successMsg);
        // Moves the row to PROCESS_SUCCESS only if it is still PROCESSING, so a row already marked
        // failed or succeeded is left alone and the method returns 0.
        record.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
        record.setUpdateTime(new Date());
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria()
                .andBusinnessIdEqualTo(businessId)
                .andSerialNoEqualTo(serialNo)
                .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());
        return operationDao.updateByExampleSelective(record, example);
    }

    public void updateLogStatusBy(RequestLogStatus status, long serialNo,List<Long> businessIds){
        // Runs one update per business id, matching on serial number only, with no status guard.
        // Only the status column changes.
        businessIds.forEach(businessId->{
            InvSellerOperationEntity record = new InvSellerOperationEntity();
            record.setProcessStatus(status.getValue());
            InvSellerOperationExample example = new InvSellerOperationExample();
            example.createCriteria().andSerialNoEqualTo(serialNo).andBusinnessIdEqualTo(businessId);
            operationDao.updateByExampleSelective(record, example);
        });

    }
}

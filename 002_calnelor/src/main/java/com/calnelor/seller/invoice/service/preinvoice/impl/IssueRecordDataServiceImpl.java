/*
 * Thin data-access service for issue records: it passes entity lists to the extended DAO, one call
 * for batch status updates and one for batch inserts, and returns the DAO's int result.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.seller.invoice.repository.daoext.InvSellerIssueRecordDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;
import com.calnelor.seller.invoice.service.preinvoice.IssueRecordDataService;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.springframework.stereotype.Service;

@Service
public class IssueRecordDataServiceImpl implements IssueRecordDataService {

    private final InvSellerIssueRecordDaoExt invSellerIssueRecordDaoExt;

    public IssueRecordDataServiceImpl(InvSellerIssueRecordDaoExt invSellerIssueRecordDaoExt) {
        this.invSellerIssueRecordDaoExt = invSellerIssueRecordDaoExt;
    }

    @Override
    public int batchUpdateStatus(List<InvSellerIssueRecordEntity> entityList) {
        return invSellerIssueRecordDaoExt.batchUpdateStatusByBatchNo(entityList);
    }

    @Override
    public int batchInsert(List<InvSellerIssueRecordEntity> list){
        // The insert wraps the list in BatchParameter, while the status update passes the raw list
        // to batchUpdateStatusByBatchNo.
        return invSellerIssueRecordDaoExt.batchInsert(BatchParameter.wrap(list));
    }
}

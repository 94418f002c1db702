/*
 * Declares batch writes for issue records: insert a list or update the status of a list, each
 * returning an int.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;

import java.util.List;

public interface IssueRecordDataService {

    int batchUpdateStatus(List<InvSellerIssueRecordEntity> invSellerIssueRecordEntities);

    int batchInsert(List<InvSellerIssueRecordEntity> invSellerIssueRecordEntities);
}

/*
 * Declares data access for pre-invoice issue-retry rows. Callers describe filters with a Consumer
 * that fills in a Criteria object instead of building queries themselves. Reads and single-row
 * updates also take one pre-invoice or seller id, while the conditional update takes a list of
 * seller ids.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryExample;

import java.util.List;
import java.util.function.Consumer;

public interface IssueRetryDataService {


    List<InvSellerPreInvoiceIssueRetryEntity> queryByCondition(Consumer<InvSellerPreInvoiceIssueRetryExample.Criteria> consumer,
                                                        Long preInvoiceId);

    /**
     * Same as queryByCondition, with the sort passed as a plain string.
     */
    List<InvSellerPreInvoiceIssueRetryEntity> queryByConditionWithSort(Consumer<InvSellerPreInvoiceIssueRetryExample.Criteria> consumer,
                                                                      String sort, Long preInvoiceId);

    int updateById(InvSellerPreInvoiceIssueRetryEntity preInvoiceRetryEntity, Long id, Long sellerId);

    int updateByCondition(InvSellerPreInvoiceIssueRetryEntity preInvoiceRetryEntity, Consumer<InvSellerPreInvoiceIssueRetryExample.Criteria> criteriaConsumer, List<Long> sellerIds);

    int batchInsertIssueRetryEntity(List<InvSellerPreInvoiceIssueRetryEntity> list);
}

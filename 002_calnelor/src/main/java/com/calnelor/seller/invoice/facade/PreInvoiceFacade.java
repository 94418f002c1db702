/*
 * Declares queries over pre-invoices and issue records: condition queries and summaries scoped by
 * user role, counts and field projections over a prebuilt SearchModel, and issue-record listing,
 * summary, detail paging and failure handling. Issue-record methods put an ErrorCodeEnum and
 * message on the left of Either, while queryByBillId uses a plain string.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.IssueRecordData;
import com.calnelor.seller.invoice.client.model.IssueRecordDetailReply;
import com.calnelor.seller.invoice.client.model.IssueRecordPreInvoiceData;
import com.calnelor.seller.invoice.client.model.IssueRecordQueryRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.UpdateIssueRecordDetailRequest;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.models.NewStatusCountData;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.function.Function;

import org.elasticsearch.search.SearchHit;

public interface PreInvoiceFacade {

  /**
   * The only method here that takes a table name, so the caller chooses which table is queried.
   */
  SellerPreInvoiceQueryResponse queryPreInvoice(SellerPreInvoiceQueryByConditionRequest queryByConditionRequest, UserRole userRole, String tableName);

  SellerPreInvoiceQueryResponse summaryPreInvoice(SellerPreInvoiceQueryByConditionRequest queryByConditionRequest, UserRole userRole);

  InvoiceSummaryReply summaryAmountForPreInvoice(SellerPreInvoiceQueryByConditionRequest queryByConditionRequest, UserRole userRole);

  /**
   * Unlike the invoice facade's method of the same name, there is no auth flag.
   */
  Tuple2<Long, Long> queryCountBySearchModel(SearchModel searchModel, boolean isSycSearch);

  <T> Tuple2<Long, List<T>> queryPreInvoiceFieldsByCondition(SearchModel searchModel, List<String> fields,
                                                             Function<SearchHit, T> mapper,
                                                             Function<InvSellerPreInvoiceEntity, T> searchAfterMapper);

  /**
   * The right side pairs a Long with the list of issue records.
   */
  Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long, List<IssueRecordData>>> queryIssueRecordList(IssueRecordQueryRequest issueRecordQueryRequest);

  Either<Tuple2<ErrorCodeEnum, String>, List<NewStatusCountData<String>>> summaryIssueRecord(IssueRecordQueryRequest issueRecordQueryRequest);

  /**
   * pageNo and pageSize are boxed Integers, so null can be passed for either.
   */
  Either<Tuple2<ErrorCodeEnum, String>, IssueRecordDetailReply> queryRecordDetailPreInvoiceList(Long recordId,Integer pageNo, Integer pageSize, Long sellerId);

  Either<Tuple2<ErrorCodeEnum, String>, List<IssueRecordPreInvoiceData>> handleFailIssueRecordDetail(UpdateIssueRecordDetailRequest request);

  Either<String, List<SellerPreInvoice>> queryByBillId(String billId);

}

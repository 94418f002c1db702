/*
 * Declares pre-invoice write operations: failure processing, red-info changes, split checks,
 * preview cache and batch cleanup, red confirmation lookup and automatic issuing. Results come in
 * three forms: Either with a string error, Optional holding an error code and message, and the
 * framework Response.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.seller.invoice.client.model.MakeFailPreInvoiceProcessRequest;
import com.calnelor.seller.invoice.client.model.MakeFailProcessRequest;
import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceSearchRequest;
import com.calnelor.seller.invoice.client.model.QueryBillItemAllowSplitRequest;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.Optional;

public interface PreInvoiceOperationFacade {

  Either<String, String> makeFailProcess(MakeFailProcessRequest makeFailProcessRequest);

  Either<String, String> makeFailPreInvoiceProcess(MakeFailPreInvoiceProcessRequest makeFailPreInvoiceProcessRequest);

  Either<String, String> modifyRedInfo(List<ModifyRedInfoRequest> modifyRedInfoRequests);

  /**
   * The Optional's tuple extends the error code and message with a list of Long ids.
   */
  Optional<Tuple3<ErrorCodeEnum, String, List<Long> >> checkBillItemAllowSplit(QueryBillItemAllowSplitRequest request);

  void clearPreInvoicePreviewCache(Long sellerId);

  Optional<Tuple2<ErrorCodeEnum, String>> updatePreviewInvoiceAndBillItem(List<Long> previewInvoiceIds, String s, String group_crmId);

  Response<List<PreInvoice>> queryPreInvoiceInfo(PreInvoiceSearchRequest preInvoiceSearchRequest);

  Optional<Tuple2<ErrorCodeEnum, String>> clearPreviewBatchNoList(List<Long> preInvoiceIdList);

  Response queryRedConfirmations(String billId);

  /**
   * The right side is a single Long for the whole list of pre-invoice ids.
   */
  Either<String, Long> autoIssueByPidList(List<Long> preInvoiceIdList, Long sellerId, Long jobId, String jobName, String operator);

  /**
   * Takes only a seller id, not the Long returned by autoIssueByPidList.
   */
  Either<String, String> queryPreInvoiceIssueResult(Long sellerId);
}

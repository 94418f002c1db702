/*
 * Declares invoice write operations: checks before abandoning, batch abandon and reverse, retry of
 * reversals, batch reverse, and saving or updating invoice lists per seller. Batch submits return
 * a BaseAsyncResponse, and their outcome is read later by batch number. Errors travel on the left
 * of a vavr Either as ErrorData or a string, while the save and update calls return the framework
 * Response.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.BatchAbandonAndReverseResult;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseCheckRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseReply;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseRequest;
import com.calnelor.seller.invoice.client.model.BatchReverseRequest;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceReverseRetryRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.constant.enums.InvocationFrom;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.function.Function;

public interface InvoiceOperationFacade {

  AbandonInvoiceCheckResponse checkBeforeAbandonInvoice(AbandonInvoiceCheckRequest abandonInvoiceCheckRequest, UserInfo user);

  <R> Either<ErrorData, Tuple3<Integer, Integer, R>> queryAsyncResult(String batchNo, Function<List<InvSellerOperationEntity>, R> mapper);

  /**
   * Returns the same Tuple3 shape as queryAsyncResult, so a lambda such as list ->
   * handleAbandonResult(list, from) fits as that method's mapper.
   */
  Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>> handleAbandonResult(List<InvSellerOperationEntity> operationEntityList, InvocationFrom from);

  /**
   * Check step for batchAbandonAndReverse: it takes its own request type and answers with per-item
   * replies or a message.
   */
  Either<String, List<BatchAbandonReverseReply>> batchAbandonAndReverseCheck(BatchAbandonReverseCheckRequest request);

  BaseAsyncResponse batchAbandonAndReverse(BatchAbandonReverseRequest request);

  Either<String, BatchAbandonAndReverseResult> queryBatchAbandonAndReverseResult(String batchNo);

  List<InvSellerInvoiceEntity> queryBatchNoRelatedInvoiceList(List<Long> abandonInvoiceList);

  /**
   * Turns stored invoice entities plus the retry request into a BatchAbandonReverseRequest that
   * can be fed back to batchAbandonAndReverse.
   */
  Either<String, BatchAbandonReverseRequest> buildAbandonReverseRetryParam(List<InvSellerInvoiceEntity> entityList, InvoiceReverseRetryRequest request);

  Response updateInvoiceList(List<SellerInvoiceInfo> sellerInvoiceInfoList, Long sellerId);

  Response saveInvoiceList(List<InvoiceDetails> invoiceDetails, Long sellerId);

  BaseAsyncResponse batchReverse(BatchReverseRequest request);
}

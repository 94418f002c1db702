/*
 * Declares back-fill verification by invoice data or by files, a callback that accepts PDF
 * recognition results, and a void step that verifies from those results for one verify id and
 * seller.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.seller.invoice.client.model.BackFillVerifyFileRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyResult;
import com.calnelor.seller.invoice.client.model.RecognizeCallbackRequest;

import io.vavr.control.Either;

public interface InvoiceVerifyFacade {

  Either<String, BackFillVerifyResult> verifyByInvoices(BackFillVerifyRequest backFillVerifyRequest);
  Either<String, BackFillVerifyResult> verifyByFiles(BackFillVerifyFileRequest backFillVerifyRequest);

  Either<String, String> pdfRecognizeResultCallBack(RecognizeCallbackRequest recognizeCallbackRequest);

  void verifyByPdfRecognizeResult(Long verifyId, Long sellerId);
}

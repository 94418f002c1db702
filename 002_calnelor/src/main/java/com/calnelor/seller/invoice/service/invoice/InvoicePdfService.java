/*
 * Declares PDF generation for invoices and the handling of its results. buildPDFRequest turns
 * request entities and invoices into the List<GeneratePDF4Request> that sendPDFRequest takes, and
 * incoming results arrive through onPdfResultMessage. Retry and timeout operations return
 * framework Responses, and paper invoices use a separate AutoGeneratePDF4Request path.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.AutoGeneratePDF4Request;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.models.entity.InvoiceVoucherVerOneData;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDF4Request;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface InvoicePdfService {
    /**
     * Differs from the documented overload in two ways: it takes an orgCode, and it returns a map
     * from Long to the PDF request entity instead of the list of invoices sent.
     */
    Map<Long ,InvInvoicePdfRequestEntity> generateEInvoicePDF(List<InvSellerInvoiceEntity> invoices, boolean resend,String orgCode);

    /**
     * 发送pdf生成请求到 taxware reactor
     * @param invoices 发票
     * @param resend true 重发
     * @return 到 taxware reactor 发送成功的发票
     */
    List<InvSellerInvoiceEntity> generateEInvoicePDF(List<InvSellerInvoiceEntity> invoices, boolean resend);


    /**
     * traceId is an Optional, so a caller without a trace id passes Optional.empty() instead of
     * null.
     */
    boolean onPdfResultMessage(InvoiceVoucherVerOneData result, Optional<String> traceId);

    Response retryPDFFailRequest();

    Response sendTimeOutCooperation();

    /**
     * The second argument maps a vavr Tuple2 of two Strings to a Long.
     */
    Map<Long, InvInvoicePdfRequestEntity> sendPDFRequest(List<GeneratePDF4Request> generatePDF4RequestList, Map<Tuple2<String, String>, Long> finalZncSubImportNoSellerNoNoMap);

    List<GeneratePDF4Request> buildPDFRequest(List<InvInvoicePdfRequestEntity> requestEntities, List<InvSellerInvoiceEntity> invoices, Long userId, boolean updatePdf, String remark);

    Response autoGeneratePdf(AutoGeneratePDF4Request request,boolean resend);

    AutoGeneratePDF4Request buildPaperPdfRequest(InvoiceInfo invoiceInfo,List<InvSellerInvoiceItemEntity> invoiceItemList,String remark,String requestOrigin);
    Response<String> getPaperInvoicePdfMain(AutoGeneratePDF4Request request, boolean fromTaxWareSettlement, Long batchNumber,Long userId);
}

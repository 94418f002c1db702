/*
 * Declares export and PDF operations over lists of InvSellerInvoiceEntity. Export calls report
 * through ExecuteMsg and the regenerate calls hand back an invoice list. generateInvoicePdf
 * returns a vavr Either holding either a String or a list of SellerInvoiceInfo.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.ExportFileType;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.models.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import io.vavr.control.Either;

import java.util.List;

public interface InvoiceExportService {
    /**
     * isGroup is an int and merge an Integer rather than booleans, and the interface sets no range
     * for either.
     */
    ExecuteMsg exportElectricInvoiceSourceFile(List<InvSellerInvoiceEntity> invoices, int isGroup, List<ExportFileType> exportFileTypes);

    List<InvSellerInvoiceEntity> generateEInvoicePDF(List<InvSellerInvoiceEntity> invoices);

    ExecuteMsg exportInvoiceReferencePdfFile(List<InvSellerInvoiceEntity> invoices, int isGroup);

    List<InvSellerInvoiceEntity> checkAndRegenerateReferencePdfForInvoice(List<InvSellerInvoiceEntity> invoices);

    Either<String,List<SellerInvoiceInfo>> generateInvoicePdf(List<InvSellerInvoiceEntity> invoices,Integer merge);
}

/*
 * Declares file retrieval for invoices by FileType. The batch and single-invoice calls each return
 * a java.io.File. The async export returns nothing and takes the requesting UserInfo instead, so
 * its output cannot reach the caller through the return value.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.ExportFileType;
import com.calnelor.seller.invoice.constant.enums.FileType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.io.File;
import java.util.List;

public interface InvoicePdfDownLoadService {

    /**
     * Only the batch and async calls accept an ExportFileType list; the single-file call is driven
     * by fileType alone.
     */
    File downLoadInvoiceFile(List<InvSellerInvoiceEntity> invoices, FileType fileType, List<ExportFileType> exportFileTypes);

    File downLoadSingleFile(InvSellerInvoiceEntity invoice, FileType fileType);


    void exportFileAsync(List<InvSellerInvoiceEntity> invoices, FileType fileType, UserInfo userInfo, List<ExportFileType> exportFileTypes);

}

/*
 * Declares one operation that turns a list of InvSellerInvoiceEntity into a single EInvoiceGroup.
 * How invoices are grouped is left to the implementation.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.models.EInvoiceGroup;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

public interface EInvoiceSourceFileService {

    /**
     * 补充E票源文件，并进行分组
     * @param invoices 待处理的发票
     * @return EInvoiceGroup
     */
    EInvoiceGroup findAndGroupEInvoice(List<InvSellerInvoiceEntity> invoices);
}

/*
 * Splits invoices into two lists on a new EInvoiceGroup: electronic invoices with a stored PDF or
 * OFD path, and those with neither.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.models.EInvoiceGroup;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.EInvoiceSourceFileService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class EInvoiceSourceFileServiceImpl implements EInvoiceSourceFileService {


    /**
     * Both lists are attached to the group before they are filled, so items added later show up in
     * the group. A null or empty input gives a group with two empty lists.
     */
    @Override
    public EInvoiceGroup findAndGroupEInvoice(List<InvSellerInvoiceEntity> invoiceList) {
        List<InvSellerInvoiceEntity> hasNoSourceFileInvoices = new ArrayList<>();
        List<InvSellerInvoiceEntity> hasSourceFileInvoices = new ArrayList<>();
        EInvoiceGroup group = new EInvoiceGroup();
        group.setHasNoSourceFileInvoices(hasNoSourceFileInvoices);
        group.setHasSourceFileInvoices(hasSourceFileInvoices);
        if(!CollectionUtils.isEmpty(invoiceList)) {
            invoiceList.forEach(invoice -> {
                // Only the ELECTRONIC and SPECIAL_ELECTRONIC kinds are grouped. Invoices of any
                // other kind appear in neither list.
                if(InvoiceKind.ELECTRONIC.getValue().equals(invoice.getInvoiceKind()) || InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(invoice.getInvoiceKind())) {
                    // An invoice counts as having no source file only when both paths are blank. A
                    // single non-blank path, PDF or OFD, puts it in the with-source list.
                    if(StringUtils.isBlank(invoice.getPdfPath()) && StringUtils.isBlank(invoice.getOfdPath())) {
                        hasNoSourceFileInvoices.add(invoice);
                    } else {
                        hasSourceFileInvoices.add(invoice);
                    }
                }
            });
        }

        return group;
    }
}

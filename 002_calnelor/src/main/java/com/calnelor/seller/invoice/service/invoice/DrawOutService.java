/*
 * Declares the contract for draw-out invoice handling. It offers a batch insert and a single
 * update of InvInvoiceDrawOutInterfaceEntity records, each returning an int, and processing of one
 * InvoiceMain.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.models.entity.InvoiceMain;
import com.calnelor.seller.invoice.repository.model.InvInvoiceDrawOutInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import io.vavr.Tuple3;

import java.util.List;

public interface DrawOutService {
    int bathcInsertDrawoutInvoice(List<InvInvoiceDrawOutInterfaceEntity> invoiceDrawOutInterfaceEntities);

    int updateDrawoutInvoice(InvInvoiceDrawOutInterfaceEntity interfaceEntity);

    /**
     * The result is a vavr Tuple3 of a Boolean followed by two InvSellerInvoiceEntity values, read
     * by position through _1, _2 and _3.
     */
    Tuple3<Boolean,InvSellerInvoiceEntity,InvSellerInvoiceEntity>processDrawOutInvoice(InvoiceMain invoice);
}

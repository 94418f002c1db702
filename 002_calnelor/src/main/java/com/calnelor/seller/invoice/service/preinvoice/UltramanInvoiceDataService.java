/*
 * Declares create, read, update and delete operations on Invoice records keyed by String ids, in
 * single and list forms. Five of the write methods report a Boolean through Response;
 * updateInvoice, updateOrInsertInvoice and updateOrInsertInvoiceList return a raw Response, while
 * the three query methods return Invoice values directly.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface UltramanInvoiceDataService {
    Response<Boolean> insertInvoiceList(List<Invoice> list);

    Response<Boolean> updateInvoiceList(List<Invoice> list);

    Response<Boolean> deleteInvoiceByIds(List<String> ids);

    Response updateInvoice(Invoice request);

    Response<Boolean> insertInvoice(Invoice request);

    Response updateOrInsertInvoice(Invoice request);

    Response updateOrInsertInvoiceList(List<Invoice> list);

    List<Invoice> queryInvoiceByCondition(ConditionRequest request);

    List<Invoice> queryInvoiceByIds(List<String> ids);

    Invoice queryInvoiceById(String id);

    Response<Boolean> deleteInvoice(String id);
}

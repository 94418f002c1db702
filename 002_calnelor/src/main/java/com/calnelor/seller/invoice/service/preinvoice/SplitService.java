/*
 * Declares the split flow's entry points: a direct split of a SplitRequest, an asynchronous split
 * keyed by sales bill number and tenant, and handling of a callback that arrives as a raw body
 * string. Follow-up steps build the create parameters, resolve a URL per system type and tenant,
 * and drive automatic invoicing of the resulting pre-invoice entities.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;

public interface SplitService {

    void split(SplitRequest splitRequest);

    void asyncSplit(String salesBillNo, Long tenantId);

    SplitCallbackResponse dealWithSplitCallback(String body);

    CreatePreInvoiceParam buildCreatePreInvoiceParam(SplitRequest splitRequest);

    String getSplitUrl(String systemType, Long tenantId);

    void continueAutoIssueInvoice(InvSellerPreInvoiceEntity preInvoiceEntity, String salesBillNo);

    void autoInvoice(String salesBillNo, List<InvSellerPreInvoiceEntity> datas, long companyId, String tenant, int source, Boolean autoInvoice);
}

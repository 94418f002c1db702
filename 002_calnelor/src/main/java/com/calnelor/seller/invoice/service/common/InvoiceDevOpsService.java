/*
 * Declares maintenance operations over seller invoices: pushing, querying, PDF generation,
 * make-out, collaboration sending and logistics push. The request-based methods return a Response,
 * while the list-based ones return nothing and take a Map<String, Object> that the caller
 * supplies.
 */
package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.client.model.DevOpsSellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.models.entity.DevOpsGenerateInvoicePDFInfo;
import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceCollaborationInfo;
import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceMakeoutInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Map;

public interface InvoiceDevOpsService {
    Response pushSleepInvoice(DevOpsSellerInvoiceQueryByConditionRequest request);

    Response getInvoiceInfo(SellerInvoiceQueryByConditionRequest request);

    Response generateEInvoicePDF(SellerInvoiceQueryByConditionRequest request);

    /**
     * Overloads generateEInvoicePDF with a prepared info list and a caller-supplied map instead of
     * a query request.
     */
    void generateEInvoicePDF(List<DevOpsGenerateInvoicePDFInfo> generateInfo, Map<String, Object> map);

    void makeout(List<DevOpsInvoiceMakeoutInfo> invoiceMakeoutInfos, Map<String, Object> map);

    void sendCollaboration(List<DevOpsInvoiceCollaborationInfo> collaborationInfos, Map<String, Object> map);

    Response pushLogistics(String[] params);

}

/*
 * Stand-in for CoopertionRequestBuilder of the collaborative service contract: builds the
 * cooperation request (the invoices and how their sales info is sent) that goes on the
 * cooperation queue.
 */
package com.calnelor.collaborative.model;

import com.calnelor.collaborative.enums.SalesInfoMode;
import lombok.Data;

import java.util.List;

public class CoopertionRequestBuilder {
    private List<Long> invoiceIdList;
    private SalesInfoMode salesInfoMode;

    public CoopertionRequestBuilder invoiceIdList(List<Long> invoiceIdList) {
        this.invoiceIdList = invoiceIdList;
        return this;
    }

    public CoopertionRequestBuilder salesInfoMode(SalesInfoMode salesInfoMode) {
        this.salesInfoMode = salesInfoMode;
        return this;
    }

    public CooperationRequest toRequest() {
        CooperationRequest request = new CooperationRequest();
        request.setInvoiceIdList(invoiceIdList);
        request.setSalesInfoMode(salesInfoMode == null ? SalesInfoMode.INVOICE_ONLY.name() : salesInfoMode.name());
        return request;
    }

    @Data
    public static class CooperationRequest {
        private List<Long> invoiceIdList;
        private String salesInfoMode;
    }
}

/*
 * Extends CommonResponse with a single result of type PdfUrlData, written with its full class
 * name, which stays null until setResult is called.
 */
package com.calnelor.seller.invoice.models.entity;

import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;

public class AutoGeneratePDF4Response extends CommonResponse {
    private com.calnelor.seller.invoice.models.entity.PdfUrlData result;

    public com.calnelor.seller.invoice.models.entity.PdfUrlData getResult() {
        return result;
    }

    public void setResult(com.calnelor.seller.invoice.models.entity.PdfUrlData result) {
        this.result = result;
    }
}

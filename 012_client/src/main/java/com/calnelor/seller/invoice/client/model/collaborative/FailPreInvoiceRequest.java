/*
 * Groups any number of not-passed pre-invoice entries, each holding an ID and its reason.
 */
package com.calnelor.seller.invoice.client.model.collaborative;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FailPreInvoiceRequest {

    /**
     * 不通过
     */
    private List<FailPreInvoiceInfo> failPreInvoiceInfoList;
}

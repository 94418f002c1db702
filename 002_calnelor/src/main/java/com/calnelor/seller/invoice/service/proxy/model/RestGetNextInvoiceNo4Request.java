package com.calnelor.seller.invoice.service.proxy.model;

import lombok.Data;

/**
 * The device's next-number request, copied by name from GetNextInvoiceNo4AttrInfo.
 */
@Data
public class RestGetNextInvoiceNo4Request {

    private String serialNo;

    // the device is named by its unique number, as in its other requests (RestInvalidInvoiceRequest)
    private String deviceUn;

    private String terminalUn;

    private String invoiceMainType;
}

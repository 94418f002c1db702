package com.calnelor.seller.invoice.service.proxy.model;

import lombok.Data;

/**
 * The device's next-number request, copied by name from GetNextInvoiceNo4AttrInfo.
 */
@Data
public class RestGetNextInvoiceNo4Request {

    private String serialNo;

    // which members the device reads is guessed: its other requests name the device by its unique number (RestInvalidInvoiceRequest)
    private String deviceUn;

    private String terminalUn;

    private String invoiceMainType;
}

package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * How the tax device processed an invoice.
 */
@Data
public class InvoiceStatusInfo {

    private String processFlag;

    private String processCode;

    private String processRemark;

    private String printFlag;
}

package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * One row of a terminal import. The failed-import sheet writes the declared fields in this
 * order under its nine headers: error message, terminal code, terminal name, company name,
 * company tax number, service type, terminal type, tax device, invoice type.
 */
@Data
public class TerminalConfig {
    private String errorMsg;
    private String terminalNo;
    private String terminalName;
    private String companyName;
    private String companyTaxNo;
    private String supportService;
    private String terminalType;
    private String deviceNo;
    private String invoiceType;
}

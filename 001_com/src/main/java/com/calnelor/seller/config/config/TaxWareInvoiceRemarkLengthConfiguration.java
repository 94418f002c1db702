package com.calnelor.seller.config.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Names the Apollo namespace that holds the invoice remark lengths of the tax devices (keys
 * invoiceType.issueType.deviceType).
 */
@Data
@Component
public class TaxWareInvoiceRemarkLengthConfiguration {

    @Value("${taxware.invoice.remark.length.config-name:taxware.invoice.remark.length}")
    private String configName;
}

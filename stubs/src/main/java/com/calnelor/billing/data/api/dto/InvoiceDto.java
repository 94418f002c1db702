/*
 * Stand-in for InvoiceDto of the billing data collection client; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.dto;

import com.calnelor.billing.data.api.enums.SourceCode;
import lombok.Data;

@Data
public class InvoiceDto {
    private Long tenantId;
    private SourceCode sourceCode;
}

package com.calnelor.seller.invoice.clientl.v2.mode;

import java.util.List;
import lombok.Data;

/**
 * The invoices of a make-out result.
 */
@Data
public class ResultInfo {

    private List<InvoiceInfo> invoices;
}

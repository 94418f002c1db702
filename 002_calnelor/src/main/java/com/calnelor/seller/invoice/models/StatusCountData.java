package com.calnelor.seller.invoice.models;

import lombok.Data;

/**
 * Number of rows per status, as counted by the queryInvoiceCount* statements.
 */
@Data
public class StatusCountData {
    private Integer status;

    private Long count;
}

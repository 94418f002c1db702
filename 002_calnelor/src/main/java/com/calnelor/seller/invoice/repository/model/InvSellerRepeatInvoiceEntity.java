package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Field list of the repeat-invoice check (read by reflection in InvoiceConstants).
 */
@Data
public class InvSellerRepeatInvoiceEntity {
}

/*
 * Serializable pairing of one pre-invoice ID with the list of original sales bill numbers linked
 * to it.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class PreInvoiceSalesbillNoDto implements Serializable {

    private Long preInvoiceId;

    private List<String> originalSalesbillNoList;

}

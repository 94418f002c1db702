/*
 * Request body that wraps a list of PreInvoice objects, with Lombok-generated accessors.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.Data;

@Data
public class PreInvoicesRequest {

    private List<PreInvoice> preInvoiceList;

}

/*
 * Serializable pair of a seller pre-invoice and its vehicle info, with Lombok generating
 * accessors, equality and both constructors.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PreInvoiceExportDto implements Serializable {

    private SellerPreInvoice sellerPreInvoice;

    private SellerPreInvoiceVehicleInfo sellerPreInvoiceVehicleInfo;

}

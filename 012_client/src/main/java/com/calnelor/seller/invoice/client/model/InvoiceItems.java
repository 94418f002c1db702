/*
 * Jackson-mapped wrapper around a list of SellerInvoiceItem with Lombok accessors; a null list is
 * left out of the serialized JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceItems {


    @JsonProperty("sellerInvoiceItems")
    List<SellerInvoiceItem> sellerInvoiceItems;
}

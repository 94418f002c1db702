/*
 * Wraps a list of InvoiceWithDetails under the JSON key invoiceList. Objects are built only
 * through Lombok's builder.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@ApiModel(description = "发票列表")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@Getter
@Setter
public class InvoiceWithDetailsData {
    @JsonProperty("invoiceList")
    private List<InvoiceWithDetails> invoiceList = new ArrayList<InvoiceWithDetails>();
}

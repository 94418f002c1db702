/*
 * Adds a list of reverse data to the inherited seller invoice request. Under Jackson NON_NULL,
 * null fields such as an unset list are left out of the JSON.
 */
package com.calnelor.seller.invoice.models.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ReverseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RedflushSellerInvoiceRequestExt extends RedflushSellerInvoiceRequest {

    private List<ReverseData> reverseDataList;
}

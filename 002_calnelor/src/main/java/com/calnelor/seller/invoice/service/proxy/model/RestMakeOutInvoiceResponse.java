/*
 * Reply to invoice issuing, carrying only what it inherits from CommonResponse.
 */
package com.calnelor.seller.invoice.service.proxy.model;

public class RestMakeOutInvoiceResponse extends CommonResponse {
}

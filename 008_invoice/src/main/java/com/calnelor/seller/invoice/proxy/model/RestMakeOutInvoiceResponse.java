/*
 * Adds no members, so it carries only what CommonResponse declares.
 */
package com.calnelor.seller.invoice.proxy.model;

public class RestMakeOutInvoiceResponse extends CommonResponse {
}

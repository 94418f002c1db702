/*
 * Feign proxy routing inherited BillInvoiceRelationApi calls to PHOENIX-BILL-SERVICE, each path
 * prefixed with /ms/api/v1/bill.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillInvoiceRelationApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-BILL-SERVICE", path = "/ms/api/v1/bill")
public interface BillInvoiceRelationApiClient extends BillInvoiceRelationApi {
}

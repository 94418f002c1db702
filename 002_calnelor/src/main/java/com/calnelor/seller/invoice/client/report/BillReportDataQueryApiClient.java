/*
 * Feign client reaching PHOENIX-BILL-SERVICE under /ms/api/v1/bill; all its endpoints come from
 * the inherited MsReportDataQueryApi.
 */
package com.calnelor.seller.invoice.client.report;

import com.calnelor.phoenix.bill.client.api.report.MsReportDataQueryApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-BILL-SERVICE", path = "/ms/api/v1/bill")
public interface BillReportDataQueryApiClient extends MsReportDataQueryApi {
}

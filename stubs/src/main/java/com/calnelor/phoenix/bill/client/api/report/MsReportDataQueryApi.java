/*
 * Stand-in for MsReportDataQueryApi of the bill service: report data: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api.report;

import com.calnelor.phoenix.bill.client.model.BillOperationResponse;
import com.calnelor.phoenix.bill.client.model.report.BillReportRequest;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface MsReportDataQueryApi {
    @RequestMapping(value = "/report/billByAccountNoList", produces = {"application/json"}, method = RequestMethod.POST)
    BillOperationResponse queryBillByAccountNoList(@RequestBody BillReportRequest body);
}

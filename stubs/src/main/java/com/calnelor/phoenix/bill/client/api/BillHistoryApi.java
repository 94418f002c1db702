/*
 * Stand-in for BillHistoryApi of the bill service: bill history: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.SourceBillNoRequest;
import com.calnelor.phoenix.bill.client.model.SourceBillNoResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillHistoryApi {
    @RequestMapping(value = "/history/sourceBillNo", produces = {"application/json"}, method = RequestMethod.POST)
    SourceBillNoResponse querySourceBillNo(@RequestBody SourceBillNoRequest body);
}

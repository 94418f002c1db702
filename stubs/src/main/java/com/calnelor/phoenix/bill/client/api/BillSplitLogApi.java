/*
 * Stand-in for BillSplitLogApi of the bill service: split logs: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.BillSplitLogRequest;
import com.calnelor.xplatframework.model.Response;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillSplitLogApi {
    @RequestMapping(value = "/splitLog/splitResult", produces = {"application/json"}, method = RequestMethod.POST)
    Response splitResult(@RequestBody BillSplitLogRequest body);
}

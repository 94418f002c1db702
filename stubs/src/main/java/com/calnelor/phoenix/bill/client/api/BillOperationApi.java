/*
 * Stand-in for BillOperationApi of the bill service: bill operations: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.BillRenewSplitRequest;
import com.calnelor.xplatframework.model.Response;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillOperationApi {
    @RequestMapping(value = "/operation/billRenewSplit", produces = {"application/json"}, method = RequestMethod.POST)
    Response billRenewSplit(@RequestBody BillRenewSplitRequest body);
}

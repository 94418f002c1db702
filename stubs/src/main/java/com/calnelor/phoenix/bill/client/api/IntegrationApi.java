/*
 * Stand-in for IntegrationApi of the bill service: red bill integration: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.BillRevertRequest;
import com.calnelor.phoenix.bill.client.model.BillRevertResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface IntegrationApi {
    @RequestMapping(value = "/integration/billIsRevertRedBill", produces = {"application/json"}, method = RequestMethod.POST)
    BillRevertResponse billIsRevertRedBill(@RequestBody BillRevertRequest body);

    @RequestMapping(value = "/integration/billExistRedNotification", produces = {"application/json"}, method = RequestMethod.POST)
    BillRevertResponse billExistRedNotification(@RequestBody BillRevertRequest body);
}

/*
 * Stand-in for BillUploadApi of the bill service: bill upload: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.UploadMessage;
import com.calnelor.xplatframework.model.Response;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillUploadApi {
    @RequestMapping(value = "/upload/bill", produces = {"application/json"}, method = RequestMethod.POST)
    Response uploadBill(@RequestBody UploadMessage body);
}

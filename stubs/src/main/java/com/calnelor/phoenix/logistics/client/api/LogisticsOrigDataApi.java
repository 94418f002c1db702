/*
 * Stand-in for LogisticsOrigDataApi of the logistics service: logistics source data: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.logistics.client.api;

import com.calnelor.phoenix.logistics.client.model.MsLogisticsResponse;
import com.calnelor.phoenix.logistics.client.model.MsReceiveLgtOrigDataObj;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface LogisticsOrigDataApi {
    @RequestMapping(value = "/origData/receive", produces = {"application/json"}, method = RequestMethod.POST)
    MsLogisticsResponse receiveLgtOrigData(@RequestBody MsReceiveLgtOrigDataObj body);
}

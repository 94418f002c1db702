/*
 * Stand-in for BillCooperationApi of the bill service: simple bill views for the cooperation side: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.SimpleBillItemResponse;
import com.calnelor.phoenix.bill.client.model.SimpleBillMainResponse;
import java.util.List;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillCooperationApi {
    @RequestMapping(value = "/cooperation/billItemsByBillId", produces = {"application/json"}, method = RequestMethod.POST)
    SimpleBillItemResponse queryBillItemsByBillId(@RequestBody List<Long> body);

    @RequestMapping(value = "/cooperation/simpleInfoOfSalesBill", produces = {"application/json"}, method = RequestMethod.POST)
    SimpleBillMainResponse querySimpleInfoOfSalesBill(@RequestBody List<Long> body);

    @RequestMapping(value = "/cooperation/simpleInfoOfSalesBillItem", produces = {"application/json"}, method = RequestMethod.POST)
    SimpleBillItemResponse querySimpleInfoOfSalesBillItem(@RequestBody List<Long> body);
}

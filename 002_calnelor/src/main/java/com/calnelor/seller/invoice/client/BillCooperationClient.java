package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillCooperationApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description 合作方bill
 */
@FeignClient(value = "phoenix-bill-service",path = "/ms/api/v1/bill")
public interface BillCooperationClient extends BillCooperationApi {

}

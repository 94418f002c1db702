package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillSplitLogApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description 账单
 */
@FeignClient(name = "phoenix-bill-service",path = "/ms/api/v1/bill")
public interface BillSplitLogClient extends BillSplitLogApi {

}

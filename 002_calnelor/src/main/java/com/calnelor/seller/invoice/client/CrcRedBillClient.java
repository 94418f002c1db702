package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.IntegrationApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description 红字发票申请客户端
 */
@FeignClient(name = "PHOENIX-BILL-SERVICE",path = "/ms/api/v1/bill")
public interface CrcRedBillClient extends IntegrationApi {

}

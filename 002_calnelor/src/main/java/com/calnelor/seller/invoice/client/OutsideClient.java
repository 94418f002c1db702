package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.infrastructure.usercenter.api.OutsideApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description 外部用户信息
 */
@FeignClient(value = "phoenix-seller-config",path = "/ms/api/v1/infrastructure/outside")
public interface OutsideClient extends OutsideApi {

}

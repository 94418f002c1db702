package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.infrastructure.usercenter.api.UserCenterApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description 新用户信息
 */
@FeignClient(value = "phoenix-seller-config",path = "/ms/api/v1/infrastructure/user-center")
public interface NewUserCenterClient extends UserCenterApi {

}

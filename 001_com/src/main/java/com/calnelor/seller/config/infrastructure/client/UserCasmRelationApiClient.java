package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.phoenix.casm.api.UserCasmRelationApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 类UserCasmRelationApiClient.java的实现描述：用户cas关系表
 */
@FeignClient(value = "phoenix-casm-service", path = "/ms/api/v1/casm")
public interface UserCasmRelationApiClient extends UserCasmRelationApi {

}

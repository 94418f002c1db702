/*
 * Spring Cloud OpenFeign proxy sending the inherited OssApi calls to the same service and path as
 * EmailApiClient.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.message.client.api.OssApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "phoenix-message-service", path = "/ms/api/v1/message")
public interface OssApiClient extends OssApi {

}

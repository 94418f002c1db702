/*
 * Spring Cloud OpenFeign proxy sending the inherited EmailApi calls to phoenix-message-service
 * under /ms/api/v1/message.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.message.client.api.EmailApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "phoenix-message-service", path = "/ms/api/v1/message")
public interface EmailApiClient extends EmailApi {

}

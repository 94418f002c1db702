/*
 * Exposes the calls declared in MessageApi as a Feign client for the notice service, under
 * /ms/api/v1/notice.
 */
package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.notice.client.api.MessageApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-notice-service", path = "/ms/api/v1/notice")
public interface MessageClient extends MessageApi {

}

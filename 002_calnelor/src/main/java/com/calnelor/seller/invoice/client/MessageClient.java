package com.calnelor.seller.invoice.client;

import com.calnelor.notice.client.api.MessageApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description message
 */
@FeignClient(value = "phoenix-notice-service",path = "/ms/api/v1/notice")
public interface MessageClient extends MessageApi {
}

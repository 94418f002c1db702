/*
 * Declares a Feign client that exposes the inherited email API against the named service and base
 * path.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.calnelor.phoenix.message.client.api.EmailApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-seller-invoice-service", path = "/ms/api/v1/invoice")
public interface SendEmailAdapter extends EmailApi {

}

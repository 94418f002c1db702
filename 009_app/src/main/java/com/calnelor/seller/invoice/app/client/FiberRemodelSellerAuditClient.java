/*
 * Feign client that sends every call of the shared audit API to the remote invoice service under a
 * fixed base path.
 */
package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.client.api.FiberRemodelSellerAuditApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value ="phoenix-seller-invoice-service", path = "/ms/api/v1/invoice")
public interface FiberRemodelSellerAuditClient extends FiberRemodelSellerAuditApi {

}

/*
 * Feign proxy routing inherited TaxCodeNationalApi calls to phoenix-seller-config under the
 * /ms/api/v1/config/ prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.seller.config.client.api.TaxCodeNationalApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-seller-config",path = "/ms/api/v1/config/")
public interface TaxCodeNationalClient extends TaxCodeNationalApi {

}

/*
 * Exposes the coop-center coordination API as an OpenFeign client; every method it offers comes
 * from the inherited BsCoordinationApi.
 */
package com.calnelor.seller.invoice.infrastructure.client;

import com.calnelor.ant.coop.center.client.api.BsCoordinationApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "${server.coop-center-host-port}", path = "/ms/api/v1/coop-center", url = "${ant-coop-center-server:}")
public interface BsCoordinationClient extends BsCoordinationApi {

}

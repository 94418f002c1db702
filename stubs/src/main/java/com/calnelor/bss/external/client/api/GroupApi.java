/*
 * Stand-in for GroupApi of the bss external service: groups (no call of the seller services yet): the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.bss.external.client.api;


public interface GroupApi {
}

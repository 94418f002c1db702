/*
 * Stand-in for OssApi of the message service: object storage (no call of the seller services yet): the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.message.client.api;


public interface OssApi {
}

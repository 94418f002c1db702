/*
 * Stand-in for EmailApi of the message service: e-mail: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.message.client.api;

import com.calnelor.phoenix.message.client.model.Email;
import com.calnelor.xplatframework.model.Response;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface EmailApi {
    @RequestMapping(value = "/email/asyncSend", produces = {"application/json"}, method = RequestMethod.POST)
    Response emailAsyncSendPost(@RequestBody Email body);
}

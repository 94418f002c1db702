/*
 * Stand-in for UserApi of the user center external service: users: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.ucenter.external.client.api;

import com.calnelor.ucenter.external.client.model.GetUserInfoRequest;
import com.calnelor.ucenter.external.client.model.GetUserInfoResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface UserApi {
    @RequestMapping(value = "/user/getUserInfo", produces = {"application/json"}, method = RequestMethod.POST)
    GetUserInfoResponse getUserInfo(@RequestBody GetUserInfoRequest body);
}

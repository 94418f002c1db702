/*
 * Stand-in for OrgApi of the user center external service: organisations: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.ucenter.external.client.api;

import com.calnelor.ucenter.external.client.model.GetOrgListRequest;
import com.calnelor.ucenter.external.client.model.GetOrgListResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface OrgApi {
    @RequestMapping(value = "/org/getOrgList", produces = {"application/json"}, method = RequestMethod.POST)
    GetOrgListResponse getOrgList(@RequestBody GetOrgListRequest body);
}

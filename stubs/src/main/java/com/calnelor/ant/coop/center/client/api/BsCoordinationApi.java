/*
 * Stand-in for BsCoordinationApi of the coop center service: coordinations and rules: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.ant.coop.center.client.api;

import com.calnelor.ant.coop.center.client.model.MsGetCoordinationAndRuleListRequest;
import com.calnelor.ant.coop.center.client.model.MsGetCoordinationAndRuleListResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BsCoordinationApi {
    @RequestMapping(value = "/coordination/coordinationAndRuleList", produces = {"application/json"}, method = RequestMethod.POST)
    MsGetCoordinationAndRuleListResponse getCoordinationAndRuleList(@RequestBody MsGetCoordinationAndRuleListRequest body);
}

/*
 * Stand-in for CompanyApi of the bss external service: companies: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.bss.external.client.api;

import com.calnelor.bss.external.client.model.GetCompanyInfoRequest;
import com.calnelor.bss.external.client.model.GetCompanyInfoResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface CompanyApi {
    @RequestMapping(value = "/company/getCompanyInfo", produces = {"application/json"}, method = RequestMethod.POST)
    GetCompanyInfoResponse getCompanyInfo(@RequestBody GetCompanyInfoRequest body);
}

/*
 * Declares one remote operation, which returns a company's coordination info. A JSON
 * GetCoordinationInfoRequest goes in, and a CoordinationResponse comes back with its result
 * holding a CoordinationData.
 */
package com.calnelor.phoenix.infrastructure.usercenter.api;

import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.GetCoordinationInfoRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The config service's coordination route (path /ms/api/v1/infrastructure/coordination).
 */
@Api(value = "Coordination", description = "the coordination API")
public interface CoordinationApi {

    /**
     * This is a POST to the relative path /coordination-info, and it produces JSON. The reply's
     * code must be checked for "1" before its result is read.
     */
    @ApiOperation(value = "社会协作：获取协同信息", tags = {"Coordination"})
    @RequestMapping(value = "/coordination-info", produces = {"application/json"}, method = RequestMethod.POST)
    CoordinationResponse<CoordinationData> getCoordinationInfo(@RequestBody GetCoordinationInfoRequest request);
}

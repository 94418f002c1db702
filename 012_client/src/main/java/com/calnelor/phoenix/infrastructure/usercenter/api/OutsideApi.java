/*
 * Declares one Spring MVC mapping that serves as the outside-company contract. Feign callers and
 * any implementing controller share the same path and JSON shape.
 */
package com.calnelor.phoenix.infrastructure.usercenter.api;

import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideCompanyModel;
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The config service's outside-company route (Feign path /ms/api/v1/infrastructure/outside).
 */
@Api(value = "Outside", description = "the outside company API")
public interface OutsideApi {

    /**
     * This route is GET only, and both ids are required path segments. The list arrives wrapped in
     * OutsideResponse, so callers unwrap it and check the wrapper before using the companies.
     */
    @ApiOperation(value = "根据租户id和用户id获取外部企业清单", tags = {"Outside"})
    @RequestMapping(value = "/companies/{tenantId}/{userId}", produces = {"application/json"}, method = RequestMethod.GET)
    OutsideResponse<List<OutsideCompanyModel>> list(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId);
}

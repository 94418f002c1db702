package com.calnelor.seller.config.client.api;

import com.calnelor.openapi.domain.entity.common.BatchQueryDTO;
import com.calnelor.seller.config.client.model.ConfigOpenAddRequest;
import com.calnelor.seller.config.client.model.ConfigOpenFullDto;
import com.calnelor.seller.config.client.model.ConfigOpenUpdateRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.PageList;
import com.calnelor.seller.config.client.model.ResponseV2;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
* 配置中心-openapi 规则
*
*/
public interface ConfigOpenApi{
    /**
    * 新增规则
    */
    @ApiOperation(
    value = "openapi新增规则",
    response = ResponseV2.class,
    tags = {"ConfigOpen"}
    )
    @ApiResponses(value = {
    @ApiResponse(code = 200, message = "查询响应", response = ResponseV2.class)
    })
    @RequestMapping(value = "/open/add",
    produces = {"application/json"},
    method = RequestMethod.POST)
    ResponseV2<String> addConfig(@RequestBody ConfigOpenAddRequest request);

    /**
    * 全量更新规则
    */
    @ApiOperation(
    value = "openapi全量更新规则",
    response = ResponseV2.class,
    tags = {"ConfigOpen"}
    )
    @ApiResponses(value = {
    @ApiResponse(code = 200, message = "查询响应", response = ResponseV2.class)
    })
    @RequestMapping(value = "/open/update",
    produces = {"application/json"},
    method = RequestMethod.POST)
    ResponseV2<String> updateConfig(@RequestBody ConfigOpenUpdateRequest request);

    /**
    * 查询规则
    */
    @ApiOperation(
    value = "openapi查询规则",
    response = MsResponse.class,
    tags = {"ConfigOpen"}
    )
    @ApiResponses(value = {
    @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class)
    })
    @RequestMapping(value = "/open/query",
    produces = {"application/json"},
    method = RequestMethod.POST)
    ResponseV2<PageList<ConfigOpenFullDto>> queryConfig(@RequestBody BatchQueryDTO query);


}

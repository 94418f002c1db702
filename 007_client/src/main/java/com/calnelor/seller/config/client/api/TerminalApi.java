package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.TerminalConfig;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>
 * 税务终端表 接口
 * </p>
 */
@Api(value = "serminalApi", description = "the TerminalApi API")
public interface TerminalApi {

    /**
     * 测试导入数据
     *
     * @param terminalConfigs
     * @return Response
     */
    @ApiOperation(value = "测试终端导入", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")}, tags = {"Terminal",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "响应", response = Response.class)})
    @RequestMapping(value = "/config/testImportTerminal",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response testImportTerminal(@ApiParam(value = "测试终端导入") @RequestBody List<TerminalConfig> terminalConfigs);

}

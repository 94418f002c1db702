/*
 * Declares the terminal configuration endpoints under /configTerminal: adding, importing,
 * exporting, updating and changing the status of terminals, several list queries for terminals,
 * invoicing terminals and devices, and the 全电 qualification and issuer lookups. Every method is a
 * JSON-producing POST except queryTenantQdAbility, which is a GET taking a query parameter. Return
 * types differ: some methods return bare Ms* response objects, others wrap the payload in the
 * shared Response type, so callers must unwrap accordingly. The interface holds only mapping and
 * Swagger metadata, and paths are absolute because no type-level mapping exists.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoResult;
import com.calnelor.seller.config.client.model.AllElectricIssuerNoFilterRequest;
import com.calnelor.seller.config.client.model.AllElectricIssuerRequest;
import com.calnelor.seller.config.client.model.AllElectricQualificationData;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.QueryAllElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.QueryAllElectricQualificationRequest;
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
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Swagger label only; each endpoint below is tagged SellerConfigTemial, which is what groups them
 * in the generated docs.
 */
@Api(value = "configTerminal", description = "the configTerminal API")
public interface ConfigTerminalApi {

    @ApiOperation(value = "新增终端", notes = "", response = MsAddTerminalResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "终端新增", response = MsAddTerminalResponse.class) })
    @RequestMapping(value = "/configTerminal/addTerminal",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsAddTerminalResponse addTerminal(@ApiParam(value = "终端新增") @RequestBody MsConfigAddTerminalRequest request);

    /**
     * The body is bound as plain Object, so Jackson turns the JSON into generic maps, lists and
     * scalars rather than a typed request; any valid JSON passes binding and every shape check
     * falls to the implementation.
     */
    @ApiOperation(value = "导入终端", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configTerminal/import",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse callImport(@ApiParam(value = "更新终端请求对象" ,required=true) @RequestBody Object body);

    /**
     * Shares the untyped Object body of callImport, so the same rule holds: binding accepts any
     * JSON value and interpreting it is left to the implementation.
     */
    @ApiOperation(value = "导出终端", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configTerminal/export",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse export(@ApiParam(value = "更新终端请求对象" ,required=true) @RequestBody Object body);

    /**
     * Returns the same MsQueryTerminalResponse as both getTerminalList methods, so callers can
     * handle all three results alike; only the request type and path differ.
     */
    @ApiOperation(value = "根据用户权限查询终端", notes = "", response = MsQueryTerminalResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "终端信息获取响应", response = MsQueryTerminalResponse.class) })
    @RequestMapping(value = "/configTerminal/getAuthTerminalList",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsQueryTerminalResponse getAuthTerminalList(@ApiParam(value = "查询终端请求对象" ,required=true) @RequestBody MsConfigTemialAuthQueryRequest request);

    /**
     * Has its own request and response types, so its results are not handled like the general
     * terminal list queries.
     */
    @ApiOperation(value = "查询开票终端", notes = "", response = MsQueryMakeOutTerminalResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "终端信息获取响应", response = MsQueryMakeOutTerminalResponse.class) })
    @RequestMapping(value = "/configTerminal/getMakeOutTerminalList",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsQueryMakeOutTerminalResponse getMakeOutTerminalList(@ApiParam(value = "查询开票终端请求对象" ,required=true) @RequestBody MsConfigTemialQueryMakeOutRequest request);

    /**
     * The body is a bare JSON array of strings, e.g. ["a","b"] binds to a two-element List and []
     * binds to an empty list.
     */
    @ApiOperation(value = "查询开票终端设备", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "终端设备信息获取响应", response = MsResponse.class) })
    @RequestMapping(value = "/configTerminal/getDeviceList",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsQueryDeviceResponse getDeviceList(@ApiParam(value = "查询开票终端设备请求对象" ,required=true) @RequestBody List<String> body);

    /**
     * Overloaded with the getTerminalList below: Java tells the two apart only by parameter type
     * and Spring by path, so giving either parameter the other's type would make the interface
     * fail to compile.
     */
    @ApiOperation(value = "查询终端", notes = "", response = MsQueryTerminalResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "终端信息获取响应", response = MsQueryTerminalResponse.class) })
    @RequestMapping(value = "/configTerminal/getTerminalList",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsQueryTerminalResponse getTerminalList(@ApiParam(value = "查询终端请求对象" ,required=true) @RequestBody MsConfigTemialQueryRequest request);

    /**
     * Full terminal update through MsConfigUpdateTerminalRequest, answered with the generic
     * MsResponse and no typed payload.
     */
    @ApiOperation(value = "更新终端信息", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configTerminal/update",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse update(@ApiParam(value = "更新终端请求对象" ,required=true) @RequestBody MsConfigUpdateTerminalRequest request);

    /**
     * Kept apart from update with its own request type and path, so status changes and full
     * updates travel through separate contracts.
     */
    @ApiOperation(value = "更新终端状态", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configTerminal/updateStatus",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse updateStatus(@ApiParam(value = "更新终端状态请求对象" ,required=true) @RequestBody MsConfigUpdateTerminalStatusRequest request);

    @ApiOperation(value = "新获取终端信息", notes = "", response = MsQueryTerminalResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsQueryTerminalResponse.class) })
    @RequestMapping(value = "/configTerminal/new/getTerminalList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsQueryTerminalResponse getTerminalList(@RequestBody MsQueryTerminalRequest request);

    /**
     * Wrapped in Response<AllElectricQualificationData>; the Swagger response names only the raw
     * Response class, so the payload type is visible only from the Java signature.
     */
    @ApiOperation(value = "查询税号全电资质", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回",
                    response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/query-all-electric-qualification",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<AllElectricQualificationData> queryAllElectricQualification(
            @RequestBody QueryAllElectricQualificationRequest queryAllElectricQualificationRequest
    );


    /**
     * Returns a single AllElectricIssuerInfoData inside Response, whereas the three issuer
     * endpoints below return a list or a page result.
     */
    @ApiOperation(value = "查询开票人信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回",
                    response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/query-all-electric-issuer",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<AllElectricIssuerInfoData> queryAllElectricIssuerInfo(
            @RequestBody QueryAllElectricIssuerInfoRequest queryAllElectricQualificationRequest
    );

    /**
     * Takes the same AllElectricIssuerRequest as queryElectricIssuerInfoByPage, so one request
     * object can drive either the whole list here or the AllElectricIssuerInfoResult there.
     */
    @ApiOperation(value = "查询全电开票人信息列表", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回",
                    response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/query-all-electric-issuer-list",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfoList(
            @RequestBody AllElectricIssuerRequest queryAllElectricQualificationRequest
    );

    /**
     * Same result type as queryAllElectricIssuerInfoList, but bound from
     * AllElectricIssuerNoFilterRequest on its own path, so the two request types can change
     * independently.
     */
    @ApiOperation(value = "查询全电开票人信息列表(无过滤)", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回",
                    response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/query-all-electric-issuer-list-no-filter",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfosNoFilter(
            @RequestBody AllElectricIssuerNoFilterRequest queryAllElectricQualificationRequest
    );

    /**
     * Reuses the list endpoint's request type, but the result comes back as
     * AllElectricIssuerInfoResult rather than a bare list.
     */
    @ApiOperation(value = "分页查询全电开票人信息列表", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回",
                    response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/query-electric-issuer-by-page",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<AllElectricIssuerInfoResult> queryElectricIssuerInfoByPage(
            @RequestBody AllElectricIssuerRequest queryAllElectricQualificationRequest
    );

    /**
     * The only GET here: tenantId arrives as a query parameter, e.g. ?tenantId=42 binds to 42L,
     * and because required=false a request without it reaches the implementation with tenantId
     * null. A non-numeric value fails conversion to Long before the method is called.
     */
    @ApiOperation(value = "查询租户是否开通数电权限", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTemial", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回",
                    response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/query-tenant-qd-ability",
            produces = { "application/json" },
            method = RequestMethod.GET)
    Response<Boolean> queryTenantQdAbility(
            @RequestParam(name = "tenantId", required = false) Long tenantId
    );

}

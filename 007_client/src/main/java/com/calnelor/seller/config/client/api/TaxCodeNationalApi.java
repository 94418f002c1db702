/*
 * Declares the national tax code lookup endpoints as a Spring MVC-mapped interface, so an
 * implementing class or a client built from it shares the same paths, HTTP methods and parameter
 * bindings; the Swagger annotations only feed API documentation. All four operations use POST.
 * Three take the tax code name or number as a request parameter and one takes a JSON SearchModel
 * body. The return types differ: two use the TaxNationalCodeResponse wrapper, one a raw Response
 * and one a bare TaxNationalCode.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.SearchModel;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "goods", description = "the goods  API")
public interface TaxCodeNationalApi {

    /**
     * Looks up national tax bureau data by tax code name, given in the request parameter
     * taxCodeName; required=true makes Spring treat a missing taxCodeName as a binding error.
     */
    @ApiOperation(value = "根据税遍名称查询国税局信息",
            notes = "",
            response = TaxNationalCodeResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    },
            tags = {"nationalTaxCode",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response",
                    response = TaxNationalCodeResponse.class)
    })
    @PostMapping(value = "/taxCodeNational/getNationalTaxCodeByTaxCodeName")
    TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(
        @ApiParam(value = "税编名称", required = true)
        @RequestParam(value = "taxCodeName", required = true)
        String taxCodeName);

    /**
     * Returns the same response type as the name lookup, but keyed by the tax number in the
     * goodTaxNo request parameter; the Swagger text documents this match as fuzzy, unlike the
     * exact lookup below.
     */
    @ApiOperation(value = "根据税编号码查询国税局信息（模糊搜索）",
            notes = "",
            response = TaxNationalCodeResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    },
            tags = {"nationalTaxCode",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response",
                    response = TaxNationalCodeResponse.class)
    })
    @PostMapping(value = "/taxCodeNational/getNationalTaxCodeByGoodsTaxNo")
    TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(
        @ApiParam(value = "税编号码",required = true)
        @RequestParam(value = "goodTaxNo", required = true)
        String goodTaxNo);

    /**
     * Takes the tax number inside a SearchModel JSON body instead of a request parameter and
     * returns the untyped Response wrapper, so the signature does not fix the payload type.
     */
    @ApiOperation(value = "根据税编号码查询国税局信息",
            notes = "",
            response = Response.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    },
            tags = {"nationalTaxCode",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response",
                    response = Response.class)
    })
    @RequestMapping(value = "/taxCodeNational/getByGoodsTaxNo",
            produces = "application/json",
            method = RequestMethod.POST)
    Response getByGoodsTaxNo(
            @ApiParam(value = "税编号码", required = true) @RequestBody SearchModel searchModel);

    @ApiOperation(value = "根据税编查询国税数据(精确匹配)",
            notes = "",
            response = TaxNationalCode.class,
            authorizations = {
            @Authorization(value = "x-access-token")
    },
            tags = {"TaxCodeNational",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "上传结果",
                    response = TaxNationalCode.class)
    })
    @RequestMapping(value = "/taxCodeNational/getNationalTaxCode",
            produces = "application/json",
            method = RequestMethod.POST)
    TaxNationalCode getNationalTaxCode(
            @NotNull @ApiParam(value = "税收分类编码", required = true) @RequestParam(value = "goodTaxNo", required = true) String taxCodeNationalNo);

}

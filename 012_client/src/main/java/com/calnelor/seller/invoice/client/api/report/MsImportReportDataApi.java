/*
 * Declares the HTTP contract for pushing report data to the platform in two ways. The first is a
 * POST to /report/importReportData carrying an ImportReportDataRequest. The second is a POST to
 * /report/syncReportData carrying a SyncReportDataRequest. Both read a JSON body, produce JSON and
 * return the shared Response wrapper. The Swagger annotations only document the operations and
 * their x-access-token authorization; the Spring mappings define the routes.
 */
package com.calnelor.seller.invoice.client.api.report;

import com.calnelor.seller.invoice.client.model.report.ImportReportDataRequest;
import com.calnelor.seller.invoice.client.model.report.SyncReportDataRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "MsImportReportDataApi", description = "the MsImportReportDataApi API")
public interface MsImportReportDataApi {

    /**
     * Method one: the JSON body is bound to ImportReportDataRequest, described as a report data
     * import request.
     */
    @ApiOperation(value = "方式一：同步集成报表信息到平台", nickname = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "MsImportReportDataApi", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/report/importReportData",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response importReportData(@ApiParam(value = "报表数据导入请求" ) @RequestBody ImportReportDataRequest importReportDataRequest);

    /**
     * Method two: per its parameter description, it syncs report data already held on the file
     * service over to the report service.
     */
    @ApiOperation(value = "方式二：同步集成报表信息到平台", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "MsImportReportDataApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/report/syncReportData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response syncReportData(@ApiParam(value = "同步报表数据（文件服务上）到报表服务上" ) @RequestBody SyncReportDataRequest syncReportDataRequest);
}

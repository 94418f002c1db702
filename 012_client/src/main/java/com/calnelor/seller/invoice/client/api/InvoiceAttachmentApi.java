/*
 * Declares the HTTP contract for invoice attachments as a Spring-mapped interface with Swagger
 * documentation. One POST saves an uploaded attachment, and two POSTs take the same query request
 * to return either the matching attachments or their download information. Every operation reads a
 * JSON body and produces JSON wrapped in the shared Response type. Each operation declares both
 * the X-Access-Token and X-Operation-Token authorizations.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.MsInvoiceAttachmentQueryRequest;
import com.calnelor.seller.invoice.client.model.MsUploadAttachment;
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

/**
 * Invoice attachments: save one, read them, and get their download information.
 */
@Api(value = "invoiceAttachment", description = "the invoiceAttachment API")
public interface InvoiceAttachmentApi {

    @ApiOperation(value = "附件保存接口", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"InvoiceAttachment",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/attachment/saveAttachment",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response saveAttachment(@ApiParam(value = "附件信息", required = true) @RequestBody MsUploadAttachment uploadAttachment);

    /**
     * Returns the attachments that match the query. POST carries the query object as a JSON body
     * instead of as URL parameters.
     */
    @ApiOperation(value = "查询附件信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"InvoiceAttachment",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/attachment/getAttachment",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response getAttachment(@ApiParam(value = "附件查询条件", required = true) @RequestBody MsInvoiceAttachmentQueryRequest invoiceAttachmentQueryRequest);

    /**
     * Takes the same query type as getAttachment, so one request object can drive both lookups.
     * This call returns download information rather than the attachment records.
     */
    @ApiOperation(value = "获取附件下载信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"InvoiceAttachment",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/attachment/getDownloadInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response getDownloadInfo(@ApiParam(value = "附件查询条件", required = true) @RequestBody MsInvoiceAttachmentQueryRequest invoiceAttachmentQueryRequest);
}

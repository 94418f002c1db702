/*
 * Exposes the invoice approval workflow over HTTP as a thin layer on InvoiceAuditService. It
 * covers submitting an approval, syncing approval logs and results, querying logs and approval
 * info, the skip-check decision and the result returned after submission. Each handler passes its
 * JSON body to the service method of the same purpose and returns the service's Response
 * unchanged. Success and failure codes and messages therefore all come from the service. The
 * controller does no validation and keeps no state, and only the submit call also reads a cookie.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.models.ApplyAuditReturnResultRequest;
import com.calnelor.seller.invoice.models.AuditRequest;
import com.calnelor.seller.invoice.models.InvAuditLogReuqest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.InvSkipGateWayCheckRequest;
import com.calnelor.seller.invoice.models.QueryAuditInfoRequest;
import com.calnelor.seller.invoice.models.SynchInvoiceAuditLogRequest;
import com.calnelor.seller.invoice.models.SynchInvoiceAuditResultRequest;
import com.calnelor.seller.invoice.service.invoice.InvoiceAuditService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 发票审批操作
 *
 */
@ApiV1SellerInvoice
public class InvoiceAuditController {

    /**
     * Injected by field rather than by constructor, so the field stays null if the class is
     * instantiated outside Spring.
     */
    @Autowired
    private InvoiceAuditService auditService;

    /**
     * 申请发起审批
     */
    @ApiOperation(value = "提交审批申请", notes = "", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/applyAudit",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response applyAudit(@RequestBody final AuditRequest request,@CookieValue("xforce-saas-token") String token){
        // The xforce-saas-token cookie is required by the default of @CookieValue, so Spring
        // rejects a request without it before the service is reached. The token is forwarded to
        // the service together with the request body.
        return auditService.applyAudit(request,token);
    }

    /**
     * 同步审批日志
     */
    @ApiOperation(value = "同步审批日志", notes = "", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/synchAuditRecord",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response synchAuditLog(@RequestBody SynchInvoiceAuditLogRequest request){
        // The body goes to the service untouched, so any field checks happen there rather than in
        // this controller.
        return auditService.synchAuditLog(request);
    }

    /**
     * 同步审批结果
     */
    @ApiOperation(value = "同步审批结果", notes = "", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/synchAuditResult",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response synchAduitResult(@RequestBody SynchInvoiceAuditResultRequest request){
        // Returns whatever Response the service builds, including its failure code and message.
        return auditService.synchAduitResult(request);
    }

    /**
     * 查询审批日志
     */
    @ApiOperation(value = "查询审批日志", notes = "", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/queryAuditLog",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response queryAuditLog(@RequestBody InvAuditLogReuqest request){
        // Query requests also use POST and take their criteria from the JSON body rather than from
        // URL parameters.
        return auditService.queryAuditLog(request);
    }

    /**
     * 是否跳转外部系统校验
     */
    @ApiOperation(value = "是否跳转外部系统校验", notes = "", response = InvSellerInvoiceVoidBillResponse.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/auditLogSkipCheck",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response auditLogSkipCheck(@RequestBody InvSkipGateWayCheckRequest request){
        // The Response from the service carries the skip decision, and this method adds nothing to
        // it.
        return auditService.auditLogSkipCheck(request);
    }

    /**
     * 提交审批后返回的结果
     */
    @ApiOperation(value = "提交审批后的返回结果", notes = "", response = InvSellerInvoiceVoidBillResponse.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/applyAuditReturnResult",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response applyAuditReturnResult(@RequestBody ApplyAuditReturnResultRequest request){
        // Delegates without transformation, like the other handlers in this class.
        return auditService.applyAuditReturnResult(request);
    }

    /**
     * 查询审批信息
     */
    @ApiOperation(value = "查询审批信息", notes = "", response = InvSellerInvoiceVoidBillResponse.class,
            authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")},
            tags = {"invAudit"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "invoice/queryAuditInfo",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response queryAuditInfo(@RequestBody QueryAuditInfoRequest request){
        // Same pass-through pattern: approval info lookups are answered entirely by the service.
        return auditService.queryAuditInfo(request);
    }

}

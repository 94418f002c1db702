/*
 * Exposes four POST endpoints under /api/v1/invoice/splitAndMakeOutInvoice for splitting invoices
 * and issuing them, and forwards each request body to SplitAndMakeOutService. The usual flow is
 * asynchronous. makeOut starts the work and returns a BaseAsyncResponse, and
 * pollingMakeOutResponse is then called with a request that its annotation describes as a task id.
 * cancelSplitByBatchNo and makeOutByBatchNo act on batches that were split earlier and are
 * identified by batch number. The controller keeps no state of its own beyond the injected service
 * and a logger, and only cancelSplitByBatchNo checks its input before delegating.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.seller.invoice.app.model.CancelSplitRequest;
import com.calnelor.seller.invoice.app.model.CancelSplitResponse;
import com.calnelor.seller.invoice.app.model.MakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.app.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.app.model.PollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.app.model.PollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.app.model.SplitAndMakeOutRequest;
import com.calnelor.seller.invoice.app.service.SplitAndMakeOutService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.controller.BaseController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 拆票开票
 */
@RestController
@RequestMapping("/api/v1/invoice")
public class SplitAndMakeOutController extends BaseController {

    /**
     * getClass() resolves to the runtime class, so if the instance is a subclass, log lines are
     * filed under that subclass's name.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The single shared service that every endpoint delegates to. Spring injects it into the field
     * after construction, so it is null inside a constructor.
     */
    @Autowired
    private SplitAndMakeOutService splitAndMakeOutService;

    /**
     * Starts split-and-issue without waiting for the outcome. The returned BaseAsyncResponse comes
     * straight from the service, and the final result has to be fetched through
     * pollingMakeOutResponse.
     */
    @ApiOperation(value = "拆票开票",
            notes = "",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags={ "SplitAndMakeOutInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "拆票开票返回", response = BaseAsyncResponse.class)
    })
    @RequestMapping(value = "/splitAndMakeOutInvoice/makeOut",
            produces = { "application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse makeOut (@ApiParam(value = "开票参数",required=true) @RequestBody SplitAndMakeOutRequest request){

        return splitAndMakeOutService.makeOut(request);
    }

    /**
     * Second half of the asynchronous pair. Callers keep calling this with the task reference from
     * makeOut until the service reports a finished outcome, and each call is passed through
     * unchanged.
     */
    @ApiOperation(value = "拆票开票结果轮询",
            notes = "",
            response = PollingSplitAndMakeOutResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags={ "SplitAndMakeOutInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "拆票开票轮询结果", response = PollingSplitAndMakeOutResponse.class)
    })
    @RequestMapping(value = "/splitAndMakeOutInvoice/pollingMakeOutResponse",
            produces = { "application/json"},
            method = RequestMethod.POST)
    public PollingSplitAndMakeOutResponse pollingMakeOutResponse (@ApiParam(value = "任务id",required=true) @RequestBody PollingSplitAndMakeOutRequest request){

        return splitAndMakeOutService.pollingMakeOutResponse(request);
    }

    /**
     * 服务接口：
     *  取消拆票
     */
    @ApiOperation(value = "取消拆票",
            notes = "",
            response = CancelSplitResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags={ "SplitAndMakeOutInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "取消拆票结果", response = CancelSplitResponse.class)
    })
    @RequestMapping(value = "/splitAndMakeOutInvoice/cancelSplitByBatchNo",
            produces = { "application/json"},
            method = RequestMethod.POST)
    public CancelSplitResponse cancelSplitByBatchNo(@ApiParam(value = "批次号",required=true) @RequestBody CancelSplitRequest request) {

        // The request is logged through CancelSplitRequest.toString, which prints only the
        // batchNos list, for example "CancelSplitRequest{batchNos=[1001, 1002]}".
        logger.info("cancelSplitByBatchNo params = {}", request);

        // Both a missing list and an empty one are rejected before the service is reached. A body
        // of {"batchNos":[]} throws IllegalArgumentException, while {"batchNos":[1001]} passes.
        // How the exception becomes an HTTP response is decided outside this method.
        if (request.getBatchNos() == null || request.getBatchNos().isEmpty()) {
            throw new IllegalArgumentException("批次号集合不能为空");
        }

        // The service receives only requests whose batchNos list has at least one entry, so it
        // does not need to guard against an empty list itself.
        return splitAndMakeOutService.cancelSplitByBatchNo(request);
    }

    /**
     * 通过批次号开具
     */
    @ApiOperation(value = "通过批次号开具",
            notes = "",
            response = MakeOutBeforeConfirmedResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags={ "SplitAndMakeOutInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "通过批次号开具", response = MakeOutBeforeConfirmedResponse.class)
    })
    @RequestMapping(value = "/splitAndMakeOutInvoice/makeOutByBatchNo",
            produces = { "application/json"},
            method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse makeOutByBatchNo (@ApiParam(value = "批次号",required=true) @RequestBody MakeOutBeforeConfirmedRequest request){
        // No checks are made here, so a request with neither batchNo nor batchNos set still
        // reaches the service.
        logger.info("makeOutByBatchNo, request = {}", request);
        return splitAndMakeOutService.makeOutByBatchNo(request);
    }
}

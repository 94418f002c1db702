/*
 * Exposes the split-and-make-out operations over HTTP under /ms/api/v1/splitAndMakeOutInvoice,
 * with the contract of each endpoint taken from SplitAndMakeOutInvoiceApi. Each endpoint logs its
 * request body and forwards it unchanged to SplitAndMakeOutService, returning that service's
 * result as the response. makeOut answers with a BaseAsyncResponse. The polling endpoint takes a
 * request that its parameter describes as a task id, and cancel and make-out-by-batch both work
 * from a batch number.
 */
package com.calnelor.seller.invoice.split.controller;

import com.calnelor.seller.invoice.client.api.SplitAndMakeOutInvoiceApi;
import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.split.service.SplitAndMakeOutService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.controller.BaseController;

import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/splitAndMakeOutInvoice")
public class SplitAndMakeOutController extends BaseController implements SplitAndMakeOutInvoiceApi {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SplitAndMakeOutService splitAndMakeOutService;

    @Override
    public BaseAsyncResponse makeOut(@ApiParam(value = "开票参数", required = true) @RequestBody MsSplitAndMakeOutRequest splitAndMakeOutRequest) {
        // Only this endpoint serializes the request with JsonUtils for the log; the others log
        // through the request object's toString.
        logger.info("makeOutRequest params = {}", JsonUtils.toJson(splitAndMakeOutRequest));
        return splitAndMakeOutService.splitAndMakeOut(splitAndMakeOutRequest);
    }

    @Override
    public MsPollingSplitAndMakeOutResponse pollingMakeOutResponse(@ApiParam(value = "任务id", required = true) @RequestBody MsPollingSplitAndMakeOutRequest request) {
        logger.info("pollingMakeOutResponse params = {}", request);
        return splitAndMakeOutService.pollingMakeOutResponse(request);
    }

    @Override
    public MsCancelSplitResponse cancelSplitByBatchNo(@ApiParam(value = "批次号", required = true) @RequestBody MsCancelSplitRequest request) {
        logger.info("cancelSplitByBatchNo params = {}", request);
        return splitAndMakeOutService.cancelSplitByBatchNo(request);
    }

    @Override
    public MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(@ApiParam(value = "批次号", required = true) @RequestBody MsMakeOutBeforeConfirmedRequest request) {
        logger.info("MsMakeOutBeforeConfirmedResponse.makeOutByBatchNo params = {}", request);
        return splitAndMakeOutService.makeOutByBatchNo(request);
    }

}

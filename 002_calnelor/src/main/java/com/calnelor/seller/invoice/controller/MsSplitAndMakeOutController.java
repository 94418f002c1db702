/*
 * Exposes split-and-issue endpoints under /ms/api/v1/splitAndMakeOutInvoice. They poll the outcome
 * of a split-and-issue task by task id, cancel a split by batch number, and issue by batch number.
 * Polling goes through PreNewInvoiceService with a rebuilt request. The two batch-number calls
 * pass the incoming request unchanged to SplitAndMakeOutService and return its response as is.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.SplitAndMakeOutInvoiceApi;
import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.service.split.PreNewInvoiceService;
import com.calnelor.seller.invoice.service.split.SplitAndMakeOutService;
import com.calnelor.xplatframework.controller.BaseController;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 拆分开具功能接口
 * </p>
 *
 */
@RestController
@RequestMapping("/ms/api/v1/splitAndMakeOutInvoice")
public class MsSplitAndMakeOutController extends BaseController implements SplitAndMakeOutInvoiceApi {

    /**
     * The logger is named from getClass(), so its entries carry the runtime class name.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SplitAndMakeOutService splitAndMakeOutService;

    @Autowired
    private PreNewInvoiceService preInvoiceService;

    /**
     *根据任务id获取发票真实开出信息
     * @param request
     * @return
     */
    @Override
    public MsPollingSplitAndMakeOutResponse pollingMakeOutResponse(@ApiParam(value = "任务id",required = true)@RequestBody MsPollingSplitAndMakeOutRequest request) {
        // The request is logged through its toString, while the polling result below is logged as
        // JSON.
        logger.info("pollingMakeOutResponse params = {}",request);
        // Only the task id is carried into a new request, so any other fields of the incoming
        // request are dropped. The backup drawer is always set to the fixed value 系统.
        MsPollingSplitAndMakeOutRequest destinationRequest = new MsPollingSplitAndMakeOutRequest();
        destinationRequest.setTaskId(request.getTaskId());
        destinationRequest.setBackupDrawer("系统");
        // The service's response is returned without change after being logged.
        MsPollingSplitAndMakeOutResponse resourceResponse = preInvoiceService.querySplitResult(destinationRequest);
        logger.info("polling结果:{}",JsonUtils.writeObjectToFastJson(resourceResponse));
        return resourceResponse;
    }

    /**
     * 批次号取消拆分，根据批次号取消已拆分成功的发票的拆分
     *
     * @param request
     * @return MsCancelSplitResponse
     */
    @Override
    public MsCancelSplitResponse cancelSplitByBatchNo(@ApiParam(value = "批次号",required = true)@RequestBody MsCancelSplitRequest request) {
        // No checks or mapping happen here; validation of the batch number is left to the service.
        logger.info("cancelSplitByBatchNo params = {}",request);
        return splitAndMakeOutService.cancelSplitByBatchNo(request);
    }

    @Override
    public MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(@ApiParam(value = "批次号",required = true)@RequestBody MsMakeOutBeforeConfirmedRequest request) {
        // Same pass-through shape as cancelSplitByBatchNo, logging the parameters before
        // delegating.
        logger.info("MsMakeOutBeforeConfirmedResponse.makeOutByBatchNo params = {}",request);
        return splitAndMakeOutService.makeOutByBatchNo(request);
    }
}

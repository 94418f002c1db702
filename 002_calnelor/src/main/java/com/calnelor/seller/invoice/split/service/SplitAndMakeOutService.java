/*
 * Declares the contract for the unified split-and-make-out flow. One call starts a split and
 * returns a BaseAsyncResponse, a polling call fetches the outcome, and two calls keyed by batch
 * number cancel pre-invoices or issue ones already confirmed.
 */
package com.calnelor.seller.invoice.split.service;

import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

/**
 * Callers pair splitAndMakeOut with pollingMakeOutResponse, using the polling request to learn
 * what the started split produced.
 */
public interface SplitAndMakeOutService {

    /**
     * 统一拆分开具api
     */
    BaseAsyncResponse splitAndMakeOut(MsSplitAndMakeOutRequest request);

    /**
     * 轮询接口
     */
    MsPollingSplitAndMakeOutResponse pollingMakeOutResponse(MsPollingSplitAndMakeOutRequest request);

    /**
     * 按批次号取消预开票
     *
     * @param request 请求参数
     * @return 取消结果
     */
    MsCancelSplitResponse cancelSplitByBatchNo(MsCancelSplitRequest request);

    /**
     * 按批次号开具已确认的预开票
     */
    MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(MsMakeOutBeforeConfirmedRequest request);

}

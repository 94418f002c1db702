package com.calnelor.seller.invoice.service.split;

import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;

/**
 * 处理对应拆票相关请求
 */
public interface SplitAndMakeOutService {


    /**
     * 按批次号取消拆票
     */
    MsCancelSplitResponse cancelSplitByBatchNo(MsCancelSplitRequest cancelSplitRequest);


    /**
     * 按批次号开票
     */
    MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(MsMakeOutBeforeConfirmedRequest msMakeOutBeforeConfirmedRequest);

}

package com.calnelor.seller.invoice.split.service;

import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;

/**
 * Description: 拆票接口
 */
public interface SplitPreInvoiceService {

    /**
     * 异步拆票接口
     */
    void splitAsync(MsSplitAndMakeOutRequest request, Long batchNo);

}

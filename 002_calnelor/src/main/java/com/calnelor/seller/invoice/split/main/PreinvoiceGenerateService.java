package com.calnelor.seller.invoice.split.main;

import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutParams;
import com.calnelor.seller.invoice.split.domain.OperationResult;

/**
 * 預製發票生成.
 */
public interface PreinvoiceGenerateService {


    /**
     *
     * @param batchBill  上傳銷售單 輸入參數
     * @param params 拆票開票輸入參數
     * @return 操作結果返回信息
     */
    OperationResult generate(BatchBill batchBill, MsSplitAndMakeOutParams params);
}

package com.calnelor.seller.invoice.service.makeoutinvoice;

import com.calnelor.seller.invoice.businessdomian.MakeOutResult;

/**
 * 开完发票之后的结果解析处理逻辑
 *
 */
public interface ParseMakeOutInvoiceService {

    /**
     * 开票结果的具体的处理逻辑
     * @param makeOutResult 开票结果
     */
    void processMakeOutResult(MakeOutResult makeOutResult);
}

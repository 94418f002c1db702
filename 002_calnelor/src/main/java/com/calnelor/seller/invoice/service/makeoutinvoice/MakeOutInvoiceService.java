package com.calnelor.seller.invoice.service.makeoutinvoice;

import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;

/**
 * 开发票接口
 *
 */
public interface MakeOutInvoiceService {

    /**
     * 开票的逻辑
     * @param makeOutPreInvoiceDomain 开发票必要的信息
     */
    Long makeOut(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain);
}

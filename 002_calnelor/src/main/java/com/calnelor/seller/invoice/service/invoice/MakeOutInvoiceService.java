package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;

public interface MakeOutInvoiceService {
    /**
     * 开票流程
     *
     * @param preInvoice 流程调电子税务接口
     * @return BatchNo
     */
    Long makeOut(MakeOutPreInvoiceDomain preInvoice);
}

/*
 * Plain bean: the inherited common response fields plus one reply object, which is read and
 * written only through the getter and setter below.
 */
package com.calnelor.seller.invoice.models.entity;

import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;

/**
 * 税控服务生成电子凭证(版式文件)的返回: the common head and the voucher reply.
 */
public class GenerateVoucherResult extends CommonResponse {

    private TaxWareInvoiceVoucherReply result;

    public TaxWareInvoiceVoucherReply getResult() {
        return result;
    }

    public void setResult(TaxWareInvoiceVoucherReply result) {
        this.result = result;
    }
}

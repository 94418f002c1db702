/*
 * Mutable pairing of a pre-invoice ID with its original sales bill numbers held in one string,
 * with a hand-written toString.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class PreInvoiceToSrcBillNo {
    /**
     * 预制发票ID
     */
    private Long preInvoiceId;
    /**
     * 原销货单号
     */
    private String salesBillNos;

    @Override
    public String toString () {
        // Both values are quoted, so null prints as 'null', e.g.
        // PreInvoiceToSrcBillNo{preInvoiceId='5', salesBillNos='null'}.
        return "PreInvoiceToSrcBillNo{" +
                "preInvoiceId='" + preInvoiceId + '\'' +
                ", salesBillNos='" + salesBillNos + '\'' +
                '}';
    }

    public PreInvoiceToSrcBillNo(Long preInvoiceId,String salesBillNos) {
        this.preInvoiceId = preInvoiceId;
        this.salesBillNos = salesBillNos;
    }
}

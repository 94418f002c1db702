/*
 * Pairs a pre-invoice with a red-letter notification and records whether they matched, both as a
 * Boolean flag and as an enum result. Lombok @Data adds accessors, equals, hashCode and toString,
 * and Lombok also generates the no-arg and five-argument constructors. A handwritten four-argument
 * constructor leaves the summary field null.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PreInvoiceCompareRedLetterDto implements Serializable {


    private PreInvoiceMainInfo preInvoiceMainInfo;//预制发票信息

    private RedNotificationMainVO redNotificationMainVO; //红字信息

    private Boolean isRedLetterCompared; //是否比中红字信息

    private RedLetterComparedEnum redLetterComparedEnum;
    /**
     * Summary view, typed as the same class as preInvoiceMainInfo; it is filled only through the
     * five-argument constructor or its setter.
     */
    private PreInvoiceMainInfo preInvoiceViewDto;//预制发票摘要信息

    public PreInvoiceCompareRedLetterDto(PreInvoiceMainInfo preInvoiceMainInfo, RedNotificationMainVO redNotificationMainVO, Boolean isRedLetterCompared,
                                         RedLetterComparedEnum redLetterComparedEnum) {
        this.preInvoiceMainInfo = preInvoiceMainInfo;
        this.redNotificationMainVO = redNotificationMainVO;
        this.isRedLetterCompared = isRedLetterCompared;
        this.redLetterComparedEnum = redLetterComparedEnum;
        this.preInvoiceViewDto = null;
    }
}

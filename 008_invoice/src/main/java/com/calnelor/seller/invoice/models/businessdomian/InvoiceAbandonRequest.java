/*
 * Extends the external invalid-invoice request with the local context a void needs, such as
 * invoice id, release type, operator, transaction id, device, seller tax number and invoice
 * identifiers.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceRequest4;
import com.calnelor.xplatframework.apimodel.UserInfo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = false, equals and hashCode look only at fields declared here, so two requests
 * that differ only in inherited fields count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class InvoiceAbandonRequest extends InvalidInvoiceRequest4 {
    private Long invoiceId;
    private PreInvoiceReleaseType releaseType;
    private UserInfo userInfo;
    private Long txId;

    private String deviceUn = null;
    private String sellerTaxNo;
    /**
     * 作废页面来源
     */
    private Integer operationPageFrom;
    /**
     * 电票号码
     */
    private String allElectricInvoiceNo;

    /**
     * Defaults to FALSE, so the getter returns false rather than null unless it is set.
     */
    private Boolean offFlag = Boolean.FALSE;

    private String invoiceCode;

    private String invoiceNo;

    private java.math.BigDecimal amountWithoutTax;

    private String invoiceType;
}

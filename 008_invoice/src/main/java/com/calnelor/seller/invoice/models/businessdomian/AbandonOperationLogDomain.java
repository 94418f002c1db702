/*
 * Holds the details of one invoice voiding action as a mutable Lombok @Data bean: the invoice and
 * its paper or electronic numbers, release type, operator, transaction and serial numbers, and the
 * page the void came from.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.xplatframework.apimodel.UserInfo;
import lombok.Data;

@Data
public class AbandonOperationLogDomain {
    private Long invoiceId;
    private PreInvoiceReleaseType releaseType;
    private UserInfo userInfo;
    private Long txId;
    private String serialNo;

    /**
     * 开票人
     */
    private String issuer;
    private String sellerTaxNo;

    /**
     * 作废页面来源
     */
    private Integer operationPageFrom;

    private String businessData;

    /**
     * 纸票号码
     */
    private String invoiceNo;

    /**
     * 纸票代码
     */
    private String invoiceCode;

    /**
     * 电票号码
     */
    private String allElectricInvoiceNo;

    /**
     * Starts as FALSE rather than null, so a new instance reads as not off until a caller sets it.
     */
    private Boolean offFlag = Boolean.FALSE;
}

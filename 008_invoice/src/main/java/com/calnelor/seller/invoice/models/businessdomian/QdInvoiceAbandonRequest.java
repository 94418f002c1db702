/*
 * Request to abandon an invoice, adding to the inherited cancel request the invoice id,
 * pre-invoice release type, user info and issuing identifiers; Lombok generates the accessors.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.taxware.contract.allelectric.message.AeInvoiceCancelMessage;
import com.calnelor.xplatframework.apimodel.UserInfo;
import lombok.Data;

@Data
public class QdInvoiceAbandonRequest extends AeInvoiceCancelMessage.Request {
    //发票id
    private Long invoiceId;
    //预制发票释放类型
    private PreInvoiceReleaseType releaseType;
    //用户信息
    private UserInfo userInfo;
    private Long txId;
    private String serialNo;
    private String issuer;
    private String sellerTaxNo;
    private Integer operationPageFrom;
    /**
     * Starts as false rather than null, unless a setter later overrides it.
     */
    private Boolean offFlag = false;
}

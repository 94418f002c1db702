/*
 * Audit result for one invoice: its number, code, flow points and process instance id.
 */
package com.calnelor.seller.invoice.models;

import java.util.List;
import lombok.Data;

@Data
public class ApplyAuditReturnResultData {

    private String invoiceNo;

    private String invoiceCode;

    private List<AuditFlowPointInfo> auditFlowPointInfos;

    private String iProcInstID;

    /**
     * Lombok skips its own getter when a method of the same name exists in any letter case, so
     * this is the field's only getter.
     */
    public String getiProcInstID() {
        return iProcInstID;
    }
}

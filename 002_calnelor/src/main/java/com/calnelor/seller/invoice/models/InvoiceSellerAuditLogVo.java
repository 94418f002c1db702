/*
 * Audit log view with the audit time and id, both as text.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class InvoiceSellerAuditLogVo {

    private String auditTime;

    private String id;
}

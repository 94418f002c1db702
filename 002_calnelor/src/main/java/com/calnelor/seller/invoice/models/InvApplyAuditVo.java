/*
 * Audit entry: who applied (code, id, name), when, and the reason.
 */
package com.calnelor.seller.invoice.models;

import java.util.Date;
import lombok.Data;

@Data
public class InvApplyAuditVo {

    private String userCode;

    private Date createTime;

    private Long userId;

    private String userName;

    private String applyReason;
}

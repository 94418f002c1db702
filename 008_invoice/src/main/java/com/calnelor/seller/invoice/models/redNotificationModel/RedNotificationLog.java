/*
 * Holds one red-letter confirmation record as a plain Lombok data object, with getters, setters,
 * equals, hashCode and toString generated over every field listed here.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

import java.util.Date;

/**
 * 红字确认单表实体
 *
 */

@Data
public class RedNotificationLog {
    /**
     * Every field is a boxed or reference type, so each can be null until set, and equals treats
     * two rows alike only when all fields match.
     */
    private Long invoiceId;
    private Integer status;
    private String  redNotificationNo;
    private Integer invoiceType;
    private Date createTime;
    private Date updateTime;
    private Long createUserId;
    private Long updateUserId;
    private String deviceUn;
    private String terminalUn;
    private Integer invoiceDepartment;//开票机构
    private Integer applyType;
    private Integer userRole;
    private Long redNoId;
    private String pid;
    private String serialNo;

    private String failedReason;
    private Integer operationType;
    private Long taskId;

    private Integer redLetterFrom;
    private String fromSystem;
    private String taxNo;
    private Integer autoRelation;
}

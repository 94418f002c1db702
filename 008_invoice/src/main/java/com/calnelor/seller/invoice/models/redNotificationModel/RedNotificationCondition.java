/*
 * Holds optional filter, paging and sorting values for a query. Lombok @Data generates getters,
 * setters, equals, hashCode and toString, so every field starts as null until set, and wrapper
 * types let "not set" differ from zero or false.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.util.List;

import lombok.Data;

@Data
public class RedNotificationCondition {

    private Integer userRole;
    private String sellerTaxNo;
    private String purchaserTaxNo;
    private String sellerNo;
    private String purchaserNo;
    private String invoiceNo;
    private String invoiceCode;
    private String applyTaxNo;
    private String billNo;
    private String salesbillType;
    private String businessBillType;
    /**
     * Creation times are Long values, but the apply dates below are Strings, so the two ranges are
     * given in different forms.
     */
    private Long createStartTime;
    private Long createEndTime;
    private Integer applyingStatus;
    private List<Integer> applyStatus;
    private String applyStartDate;
    private String applyEndDate;
    private String requestBillNo;
    private Integer deliveryStatus;

    private List<Long> ids;
    private List<Long> invoiceIds;
    private List<Long> orgIds;

    /**
     * Both are nullable Integers, so either one may be left unset.
     */
    private Integer page;
    private Integer size;
    private Boolean selectingAll;
    private String orderByClause;
    private Boolean isDelete;
    private Boolean isContainDetails;

    private String sellerName;
    private String purchaserName;
    private List<Integer> applyTypeList;

}

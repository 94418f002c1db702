/*
 * Holds one bill tied to a red notification, with its amounts, deduction and tax, the seller and
 * purchaser names, numbers, tax numbers, and group, tenant and plain ids, plus the bill type and
 * the user role.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_red_notification_bill.
 */
@Data
public class InvSellerRedNotificationBillEntity extends BaseEntity {
    private Long id;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private Long billId;

    private String billNo;

    private Date createTime;

    private BigDecimal deduction;

    private String purchaserName;

    private String purchaserNo;

    private String sellerName;

    private String sellerNo;

    private BigDecimal taxAmount;

    private Long sysOrgId;

    private Long updateUser;

    private String salesbillType;

    /**
     * The group, tenant and party ids are Strings in this entity, while sysOrgId and the user
     * fields are Longs.
     */
    private String sellerGroupId;

    private String sellerTenantId;

    private String sellerId;

    private String sellerTaxNo;

    private String purchaserGroupId;

    private String purchaserTenantId;

    private String purchaserId;

    private String purchaserTaxNo;

    private String businessBillType;

    private Integer userRole;

    private Long createUser;
}

/*
 * Main record of a red notification application. It holds the applicant, seller and purchaser
 * parties, the original invoice, statuses, amounts, terminal data and free text fields ext1 to
 * ext25.
 */
package com.calnelor.seller.invoice.models;

import java.util.Date;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class RedNotificationMainInfo {

    private Long sysOrgId;

    private Long id;

    private String customerNo;

    private String applyTaxNo;

    private String billNo;

    private Long createUser;

    private String invoiceNo;

    private String invoiceCode;

    /**
     * Group ids are text here, while the invoice and pre-invoice documents keep sellerGroupId and
     * purchaserGroupId as Long.
     */
    private String sellerGroupId;

    private String purchaserGroupId;

    private String remark;

    private String serialNo;

    private String sellerNumber;

    private String salesbillType;

    /**
     * The role is an Integer here, while MsGetInvRedNoSyncConfirmRequest carries userRole as a
     * String.
     */
    private Integer userRole;

    private Integer applyType;

    private String applyRemark;

    /**
     * applyingStatus and applyStatus are separate fields, and neither is derived from the other.
     */
    private Integer applyingStatus;

    private Integer applyStatus;

    private String reason;

    private String petroleumReason;

    private String invoiceType;

    private String sellerTenantId;

    private String sellerId;

    private String sellerNo;

    private String sellerName;

    private String sellerTaxNo;

    private String purchaserTenantId;

    private String purchaserId;

    private String purchaserNo;

    private String purchaserName;

    private String purchaserTaxNo;

    private BigDecimal taxAmount;

    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    /**
     * The rate is text here, unlike the BigDecimal taxRate on detail lines.
     */
    private String taxRate;

    private String proposerTel;

    private String proposerName;

    private String proposerTerminal;

    private BigDecimal deduction;

    private Integer specialInvoiceFlag;

    /**
     * isDelete is an Integer flag rather than a boolean.
     */
    private Integer isDelete;

    private Integer invoiceOrigin;

    private Date createTime;

    private Date updateTime;

    private String businessBillType;

    private Integer cooperateFlag;

    private Long invoiceId;

    /**
     * The color is an Integer here, while InvSellerInvoiceDocument holds invoiceColor as a String.
     */
    private Integer invoiceColor;

    private Long updateUser;

    private String deviceUn;

    private String terminalUn;

    private Integer terminalType;

    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    /**
     * The apply date is text, unlike createTime and updateTime, which are Date values.
     */
    private String applyDate;
}

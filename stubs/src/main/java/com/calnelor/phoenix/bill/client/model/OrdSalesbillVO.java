/*
 * Stand-in for OrdSalesbillVO of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class OrdSalesbillVO {
    private Long salesbillId;
    private String businessBillType;
    private String salesbillType;
    private Long sellerGroupId;
    private String sellerName;
    private String sellerTaxNo;
    private String sellerNo;
    private Long purchaserGroupId;
    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserNo;
    private String invoiceType;
    private String taxInvoiceSource;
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
    private Long sysOrgId;
    private String salesbillNo;
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private Integer status;
    private Long sellerId;
    private Long purchaserId;
    private String cooperateFlag;
    private String originInvoiceType;
    private Date createTime;
    private String createUser;
    private Date updateTime;
    private String updateUser;
    private String customerNo;
    private Long sellerTenantId;
    private Long purchaserTenantId;
    private String remark;
}

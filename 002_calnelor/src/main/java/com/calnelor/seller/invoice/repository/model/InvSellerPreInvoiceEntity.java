/*
 * Holds one row of the pre-invoice table as a Lombok @Data bean with generated accessors, equals,
 * hashCode and toString. The fields cover addressee and delivery details, purchaser and seller
 * identity and bank data, amounts, invoice codes and numbers, origin-invoice references,
 * processing flags and twenty-five ext slots. Equality from @Data uses only the fields declared
 * here, not inherited BaseEntity fields.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_invoice.
 */
@Data
public class InvSellerPreInvoiceEntity extends BaseEntity {
    private Long id;

    private String addressee;

    private String addresseeCity;

    private String addresseeComp;

    private String addresseeCounty;

    private String addresseePost;

    private String addresseeProvince;

    private String addresseeTel;

    private String allElectricInvoiceNo;

    /**
     * BigDecimal; the Lombok equals uses BigDecimal.equals, so amounts 100.0 and 100.00 count as
     * different here even though SQL = treats them as equal.
     */
    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private Long batchNo;

    private String businessBillType;

    private String cashierName;

    private String channel;

    private String checkCode;

    private String checkerName;

    private Date createTime;

    /**
     * A String while updateUserId is a Long, so the criteria take a String for create_user_id and
     * a Long for update_user_id.
     */
    private String createUserId;

    private String createUserName;

    private String customerNo;

    private String direction;

    private BigDecimal discountRate;

    private Integer displayPriceQuality;

    private String electronicSignature;

    /**
     * ext1 to ext25 are declared in text order (ext1, ext10 to ext19, ext2, ext20 to ext25, then
     * ext3 to ext9), not numeric order, so find a slot by name rather than by position.
     */
    private String ext1;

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

    private String ext2;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String extRemark;

    private String invoiceCode;

    private String invoiceFrom;

    private String invoiceKind;

    private String invoiceNo;

    private String invoiceSignature;

    private String invoiceType;

    private String invoicerName;

    private String listGoodsName;

    private Integer lockFlag;

    private String logisticRemark;

    private String machineCode;

    private Integer makeType;

    private String makingReason;

    private Integer mergeType;

    private Integer modifyMark;

    private String originInvoiceCode;

    private String originInvoiceNo;

    private String originInvoiceType;

    /**
     * Dates are held as Strings; ordering tests on them in the criteria compare text, which
     * matches date order only if every value uses one fixed-width format.
     */
    private String originPaperDrawDate;

    private Long outBatchNo;

    private String paperDrawDate;

    private String processFlag;

    private String processRemark;

    private String purchaserAddress;

    private String purchaserBankAccount;

    private String purchaserBankName;

    private Long purchaserGroupId;

    private Long purchaserId;

    private String purchaserName;

    private String purchaserNo;

    private String purchaserTaxNo;

    private String purchaserTel;

    private Long purchaserTenantId;

    private Integer purchaserType;

    private String receiveUserEmail;

    private String receiveUserTel;

    private Integer redFlag;

    private String redNotificationNo;

    private String remark;

    private Long ruleId;

    private String saleListFileFlag;

    /**
     * A String here, while salesbillId in the pre-bill detail and make-out request entities is a
     * Long, so values need conversion when copied between them.
     */
    private String salesbillId;

    private String salesbillNo;

    private String salesbillType;

    private String sellerAddress;

    private String sellerBankAccount;

    private String sellerBankName;

    private Long sellerGroupId;

    private Long sellerId;

    private String sellerName;

    private String sellerNo;

    private String sellerTaxNo;

    private String sellerTel;

    private Long sellerTenantId;

    private Integer specialInvoiceFlag;

    private Integer status;

    private Long sysOrgId;

    private String systemOrig;

    private Integer systemOrigType;

    private BigDecimal taxAmount;

    private String taxInvoiceSource;

    /**
     * A String, so comparisons on it are textual: '9' sorts after '13', and '0.13' does not equal
     * '0.130'.
     */
    private String taxRate;

    private Integer templateVersion;

    private Date updateTime;

    private Long updateUserId;

    private Long originalSalesbillId;

    private String originalSalesbillNo;

    /**
     * A String here, unlike the Long serialNo of the make-out request and operation entities.
     */
    private String serialNo;

    private Long txId;
}

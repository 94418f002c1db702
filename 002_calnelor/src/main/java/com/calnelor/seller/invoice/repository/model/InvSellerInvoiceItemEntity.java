/*
 * Maps one inv_seller_invoice_item row to a Lombok @Data object with generated accessors, equals,
 * hashCode and toString. Money, quantity and rate columns use BigDecimal, and the generated equals
 * compares them with BigDecimal.equals, which also checks scale, so two items holding 1.0 and 1.00
 * in the same field are not equal.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_item.
 */
@Data
public class InvSellerInvoiceItemEntity extends BaseEntity {
    private Long id;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private String cargoCode;

    private String cargoName;

    private Date createTime;

    private BigDecimal deduction;

    private String discountFlag;

    private BigDecimal discountRate;

    private BigDecimal discountTax;

    private BigDecimal discountWithTax;

    private BigDecimal discountWithoutTax;

    /**
     * The twenty ext columns are declared in string order, so ext10 to ext19 sit between ext1 and
     * ext2 and ext20 between ext2 and ext3.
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

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String goodsNoVer;

    private String goodsTaxNo;

    private String invoiceCode;

    /**
     * invoiceId, invoiceNo, invoiceCode, preInvoiceId and preInvoiceItemId are the fields
     * InvSellerInvoiceItemExample can filter on.
     */
    private Long invoiceId;

    private String invoiceNo;

    private String itemCode;

    private String itemName;

    private String itemShortName;

    private String itemSpec;

    private String orderNo;

    private Date paperDrawDate;

    private Long preInvoiceId;

    private Long preInvoiceItemId;

    private String priceMethod;

    private String printContentFlag;

    private BigDecimal quantity;

    private String quantityUnit;

    /**
     * An Integer rather than a primitive, so an unset value stays null instead of defaulting to 0.
     */
    private Integer rowNum;

    private String salesListNo;

    private Long salesbillId;

    private Long salesbillItemId;

    private String salesbillItemNo;

    private String salesbillNo;

    private Long sellerGroupId;

    private BigDecimal taxAmount;

    private String taxItem;

    private String taxPre;

    private String taxPreCon;

    private BigDecimal taxRate;

    private BigDecimal unitPrice;

    private Date updateTime;

    private String zeroTax;
}

/*
 * One detail line of a red notification: goods and tax classification data, quantity, prices with
 * and without tax, amounts, deduction and free text fields ext1 to ext25.
 */
package com.calnelor.seller.invoice.models;

import java.util.Date;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class RedNotificationDetailInfo {

    private Long id;

    private Long applyId;

    private String priceMethod;

    private String goodsNoVer;

    private String cargoCode;

    private String cargoName;

    private String goodsTaxNo;

    private String taxConvertCode;

    private String taxPre;

    private String taxPreCon;

    private String zeroTax;

    private String itemSpec;

    private String quantityUnit;

    private BigDecimal quantity;

    /**
     * The rate is a BigDecimal here, while RedNotificationMainInfo keeps taxRate as a String.
     */
    private BigDecimal taxRate;

    private BigDecimal unitPrice;

    /**
     * Both unit prices are stored as given; nothing derives one from the other or from the tax
     * rate.
     */
    private BigDecimal unitPriceWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal amountWithTax;

    private BigDecimal deduction;

    /**
     * Only the creation time is kept; a detail line has no update time.
     */
    private Date createTime;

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
}

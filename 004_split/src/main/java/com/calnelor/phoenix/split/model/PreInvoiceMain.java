/*
 * Holds the header of one pre-invoice: the batch and rule it came from, the bill and its types,
 * the buyer and seller, the three totals, remark and people, the red-invoice references, print
 * options and 25 free extension strings. Per the class comment, the totals are the sum of the line
 * amounts less their discounts, so they must be recomputed whenever lines or discounts change.
 * Lombok @Data supplies the accessors. Wrapper types (Long, Integer, Byte) can be null, which
 * leaves a value unset rather than zero.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 预制发票票头。金额为明细金额减去折扣额的合计。
 */
@Data
@ApiModel
public class PreInvoiceMain {
    /**
     * The batch number groups pre-invoices made together. The app's test changes split rules per
     * batch and refuses pre-invoices from two different batches.
     */
    private Long batchNo;
    private Long ruleId;
    private String salesbillId;
    private String salesbillType;
    private String businessBillType;
    private String orderNo;
    private String contractNo;
    private String customerNo;
    private String systemOrig;
    private String invoiceType;
    private String taxInvoiceSource;
    /**
     * This is a String code, with 2 meaning refined oil per the property note. Other codes are not
     * listed here.
     */
    @ApiModelProperty("特殊票种 2-成品油")
    private String specialInvoiceFlag;

    private Long purchaserTenantId;
    private Long purchaserGroupId;
    private Long purchaserId;
    private String purchaserNo;
    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserTel;
    private String purchaserAddress;
    private String purchaserBankName;
    private String purchaserBankAccount;
    private Integer purchaserType;

    private Long sellerTenantId;
    private Long sellerGroupId;
    private Long sellerId;
    private String sellerNo;
    private String sellerTaxNo;
    private String sellerName;
    private String sellerTel;
    private String sellerAddress;
    private String sellerBankName;
    private String sellerBankAccount;
    private Long sysOrgId;

    /**
     * These totals are net of discounts, so they need not equal the plain sum of the lines'
     * amountWithoutTax, taxAmount and amountWithTax.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    /**
     * The rate is a String, so a header whose lines carry two rates can list both, joined by a
     * comma.
     */
    @ApiModelProperty("税率，多个以逗号分隔")
    private String taxRate;

    private String remark;
    private String cashierName;
    private String checkerName;
    private String invoicerName;
    private String receiveUserEmail;
    private String receiveUserTel;
    private String createUserId;

    /**
     * These fields link a red invoice to the invoice it reverses: the original number and code,
     * the red notification number and the reason.
     */
    private String originInvoiceNo;
    private String originInvoiceCode;
    private String redNotificationNo;
    private String redReason;
    private String paperDrawDate;
    private String machineCode;
    private String checkCode;
    private String electronicSignature;
    private String invoiceSignature;
    private String extInfo;

    /**
     * The print options are nullable Bytes. saleListFileFlag is 0 or 1 and templateVersion is 5 or
     * 8 rows, per the property notes.
     */
    @ApiModelProperty("是否打印单价数量")
    private Byte displayPriceQuality;
    @ApiModelProperty("是否打印销货清单 0-否 1-是")
    private Byte saleListFileFlag;
    private String listGoodsName;
    @ApiModelProperty("票面模板 5行或8行")
    private Byte templateVersion;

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

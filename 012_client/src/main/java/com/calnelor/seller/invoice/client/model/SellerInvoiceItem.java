/*
 * Describes one line of an issued invoice, linked by Long ids to its invoice and to its
 * pre-invoice line. The numbers mix types: quantity, unitPrice, amountWithoutTax,
 * discountWithoutTax and discountWithTax are Strings, while taxRate, taxAmount, amountWithTax,
 * discountTax and deduction are BigDecimal.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class SellerInvoiceItem {

    @ApiModelProperty("id")
    private Long id;

    /**
     * invoiceId, preInvoiceId and preInvoiceItemId are plain Longs, and no code here checks that
     * they point at existing records.
     */
    @ApiModelProperty("invoiceId")
    private Long invoiceId;

    @ApiModelProperty("preInvoiceId")
    private Long preInvoiceId;

    @ApiModelProperty("preInvoiceItemId")
    private Long preInvoiceItemId;

    @ApiModelProperty("invoiceCode")
    private String invoiceCode;

    @ApiModelProperty("invoiceNo")
    private String invoiceNo;

    @ApiModelProperty("cargoCode")
    private String cargoCode;

    @ApiModelProperty("cargoName")
    private String cargoName;

    @ApiModelProperty("itemName")
    private String itemName;

    @ApiModelProperty("itemCode")
    private String itemCode;

    @ApiModelProperty("itemSpec")
    private String itemSpec;

    @ApiModelProperty("quantityUnit")
    private String quantityUnit;

    /**
     * Kept as Strings, so quantity and unitPrice must be parsed before any arithmetic is done on
     * them.
     */
    @ApiModelProperty("quantity")
    private String quantity;

    @ApiModelProperty("unitPrice")
    private String unitPrice;

    @ApiModelProperty("taxRate")
    private BigDecimal taxRate;

    /**
     * A String, while the neighbouring taxAmount and amountWithTax are BigDecimal. A sum such as
     * amountWithoutTax plus taxAmount first needs new BigDecimal(amountWithoutTax).
     */
    @ApiModelProperty("amountWithoutTax")
    private String amountWithoutTax;

    @ApiModelProperty("taxAmount")
    private BigDecimal taxAmount;

    @ApiModelProperty("amountWithTax")
    private BigDecimal amountWithTax;

    @ApiModelProperty("discountWithoutTax")
    private String discountWithoutTax;

    @ApiModelProperty("discountTax")
    private BigDecimal discountTax;

    @ApiModelProperty("discountWithTax")
    private String discountWithTax;

    @ApiModelProperty("discountRate")
    private String discountRate;

    @ApiModelProperty("deduction")
    private BigDecimal deduction;

    @ApiModelProperty("taxItem")
    private String taxItem;

    @ApiModelProperty("goodsNoVer")
    private String goodsNoVer;

    @ApiModelProperty("goodsTaxNo")
    private String goodsTaxNo;

    @ApiModelProperty("taxPre")
    private String taxPre;

    @ApiModelProperty("taxPreCon")
    private String taxPreCon;

    @ApiModelProperty("zeroTax")
    private String zeroTax;

    @ApiModelProperty("discountFlag")
    private String discountFlag;

    @ApiModelProperty("priceMethod")
    private String priceMethod;

    @ApiModelProperty("printContentFlag")
    private String printContentFlag;

    /**
     * An Integer, so an omitted row number stays null rather than 0.
     */
    @ApiModelProperty("rowNum")
    private Integer rowNum;
}

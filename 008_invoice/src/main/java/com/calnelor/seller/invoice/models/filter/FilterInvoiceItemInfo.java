/*
 * An invoice line for filtered JSON output. It holds ids linking it to its invoice, pre-invoice
 * and sales bill, item and cargo data, quantity and price, amounts with and without tax,
 * discounts, tax code data, timestamps and twenty ext strings. Serialization needs
 * INVOICE_ITEM_INFO_FILTER registered with the mapper, and a property appears only if that filter
 * selects it and its value is not null.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;
import java.util.Date;
import java.math.BigDecimal;
import java.util.Map;
import java.util.ArrayList;
import lombok.Data;

/**
 * InvoiceItemInfo as it is written with the fields selected by the "INVOICE_ITEM_INFO_FILTER" filter.
 */
@JsonFilter("INVOICE_ITEM_INFO_FILTER")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class FilterInvoiceItemInfo {

    private Integer rowNum;

    private BigDecimal taxRate;

    private Long preInvoiceItemId;

    /**
     * NON_NULL drops this list only when it is null; an empty list is still written as []. Each
     * map's values are written by their runtime types.
     */
    private List<Map<String,Object>> specialAdditions;

    private Long id;

    private Long invoiceId;

    private Long preInvoiceId;

    private Long salesbillId;

    private Long salesbillItemId;

    private String salesbillNo;

    private String salesbillItemNo;

    private String invoiceCode;

    private String invoiceNo;

    private String salesListNo;

    private String cargoCode;

    private String cargoName;

    private String itemName;

    private String itemCode;

    private String itemSpec;

    private String quantityUnit;

    private BigDecimal quantity;

    private BigDecimal unitPrice;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal amountWithTax;

    private BigDecimal discountWithoutTax;

    private BigDecimal discountTax;

    private BigDecimal discountWithTax;

    private BigDecimal discountRate;

    private String taxItem;

    private String goodsNoVer;

    private String goodsTaxNo;

    private String taxPre;

    private String taxPreCon;

    private String zeroTax;

    private String discountFlag;

    private String priceMethod;

    /**
     * Written in whatever date format the serializing mapper is configured with.
     */
    private Date createTime;

    private Date updateTime;

    private BigDecimal deduction;

    private String printContentFlag;

    /**
     * Twenty extension slots, ext1 to ext20, each a String.
     */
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
}

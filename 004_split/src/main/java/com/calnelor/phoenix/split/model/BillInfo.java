/*
 * Bill header as received, with its items: buyer and seller details, bill totals, red-invoice
 * references, free ext fields and the item list. Lombok generates the accessors. The remark
 * splicer reads any of these properties by its Java name through a bean wrapper. Renaming a field
 * therefore changes which remark field names in a rule resolve, and an unresolved name yields an
 * empty value.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 待拆分的单据：票头信息和明细。金额为单据合计。
 */
@Data
@ApiModel
public class BillInfo {
    @ApiModelProperty("批次号")
    private Long batchNo;
    private String salesbillId;
    private String salesbillNo;
    private String salesbillType;
    private String businessBillType;
    private String orderNo;
    private String contractNo;
    private String customerNo;
    private String systemOrig;
    @ApiModelProperty("发票类型")
    private String invoiceType;
    /**
     * The tests expect this value to be copied onto every invoice header.
     */
    @ApiModelProperty("税票来源")
    private String taxInvoiceSource;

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
     * The tests leave these null and still expect invoice totals built from the items, for example
     * 3610.00 net over five invoices.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;

    /**
     * Opens each invoice remark, and the splicer treats null as empty.
     */
    private String remark;
    private String cashierName;
    private String checkerName;
    private String invoicerName;
    private String receiveUserEmail;
    private String receiveUserTel;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;
    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;
    @ApiModelProperty("红字信息表编号")
    private String redNotificationNo;
    private String originInvoiceType;
    private String originPaperDrawDate;
    private String redReason;
    private String extInfo;

    /**
     * Free text fields; a rule remark field named "ext1", for example, reads its value by property
     * name.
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
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;

    /**
     * The tests expect invoices and joined remark values to follow the order of this list.
     */
    @ApiModelProperty("单据明细")
    private List<BillItem> billItems;
}

/*
 * The main view of a pre-invoice for detail queries: header fields like those of PreInvoice plus a
 * line count, the goods lines, the linked bill ids and numbers, red-flush state and a rule id.
 * Values are stored as set and nothing here cross-checks them. Several fields share names with
 * PreInvoice but differ in type, so copying between the two needs care.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceMainInfo {

    /**
     * Stored apart from preInvoiceDetails and not computed from its size, so the two can differ if
     * only one is set.
     */
    @ApiModelProperty("preInvoiceDetailCount")
    private Integer preInvoiceDetailCount;

    @ApiModelProperty("preInvoiceDetails")
    private List<PreInvoiceDetail> preInvoiceDetails;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * An Integer code with the values listed in its label; any other number is accepted as is.
     */
    @ApiModelProperty("红冲状态 0 - 正常  1-待红冲  2-待部分红冲 3-已红冲 4-已部分红冲 5-红冲票 10-不可申请红字信息表 ")
    private Integer redFlag;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("销货清单文件打印标识")
    private Integer saleListFileFlag;

    @ApiModelProperty("displayPriceQuality")
    private Integer displayPriceQuality;

    /**
     * salesbillNo, salesbillNos and salesBillIds are three separate bill references: one number, a
     * number text and an id list.
     */
    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("单据id集合")
    private List<Long> salesBillIds;

    /**
     * Untyped maps, so each value must be cast when read.
     */
    @ApiModelProperty("特殊票种附件信息")
    private List<Map<String, Object>> specialAdditions;

    @ApiModelProperty("salesbillNos")
    private String salesbillNos;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("preInvoiceVehicleInfo")
    private SellerPreInvoiceVehicleInfo preInvoiceVehicleInfo;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("systemOrigType")
    private Integer systemOrigType;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("outBatchNo")
    private Long outBatchNo;

    @ApiModelProperty("规则id")
    private Long ruleId;

    @ApiModelProperty("销方租户Id")
    private String sellerTenantId;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty("购方租户Id")
    private String purchaserTenantId;

    @ApiModelProperty("购方组织ID")
    private String purchaserId;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("电话")
    private String purchaserTel;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("开票机号")
    private String machineCode;

    @ApiModelProperty("开票日期")
    private String paperDrawDate;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("电子签名")
    private String electronicSignature;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    /**
     * Display texts kept apart from the BigDecimal amounts; they are not updated when an amount
     * changes.
     */
    @ApiModelProperty("税率展示")
    private String taxRateStr;

    @ApiModelProperty("税额展示")
    private String taxAmountStr;

    /**
     * status and modifyMark are plain Integer codes, null until set.
     */
    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("修改标记")
    private Integer modifyMark;

    /**
     * An Integer here but a String in PreInvoice, so copying between the two classes needs a
     * conversion.
     */
    @ApiModelProperty("特殊发票标识")
    private Integer specialInvoiceFlag;

    /**
     * redNotificationNo and the origin code and number refer to another invoice and a red-letter
     * notice; all are nullable text.
     */
    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("发票票种")
    private String invoiceKind;

    /**
     * Boxed Integer code for the purchaser type, null when not sent.
     */
    @ApiModelProperty("purchaserType")
    private Integer purchaserType;
}

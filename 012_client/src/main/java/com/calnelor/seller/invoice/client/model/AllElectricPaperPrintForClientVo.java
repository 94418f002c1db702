/*
 * Describes one invoice for paper printing by a client: the request serial number, invoice
 * identity and type, remark, seller, purchaser, staff names, totals and detail lines. Five nested
 * static classes hold the seller, purchaser, operator and amount blocks plus one Detail per line.
 * Every class here is a Lombok @Data bean without logic. Dates and codes travel as strings, while
 * money and rates are BigDecimal.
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
public class AllElectricPaperPrintForClientVo {

    @ApiModelProperty("请求流水号")
    private String serialNo;

    /**
     * A Boolean wrapper, so it can be null as well as true or false. Lombok names its accessors
     * getSaleListFlag and setSaleListFlag.
     */
    @ApiModelProperty("saleListFlag")
    private Boolean saleListFlag;

    @ApiModelProperty("QCheckPlatform")
    private String QCheckPlatform;

    @ApiModelProperty("resultQueueName")
    private String resultQueueName;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * The specific-element type code for a fully digital invoice, kept as a string with no fixed
     * set of values in this class.
     */
    @ApiModelProperty("特定要素类型代码（数电）")
    private String invoiceStyleType;

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("QInvoiceNo")
    private String QInvoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    /**
     * The invoice date travels as a string, so its format is whatever the sender writes; nothing
     * here parses or checks it.
     */
    @ApiModelProperty("invoiceDate")
    private String invoiceDate;

    @ApiModelProperty("销方信息")
    private Seller seller;

    @ApiModelProperty("purchaser")
    private Purchaser purchaser;

    @ApiModelProperty("操作人")
    private Operator operator;

    @ApiModelProperty("invoiceAmount")
    private InvoiceAmount invoiceAmount;

    /**
     * Free-form extra data as a list of string-keyed maps, so any values pass through untyped.
     */
    @ApiModelProperty("extra")
    private List<Map<String, Object>> extra;

    /**
     * The invoice's lines, one Detail each.
     */
    @ApiModelProperty("detailList")
    private List<Detail> detailList;

    @Data
    @ApiModel("明细")
    public static class Detail {

        /**
         * By the label, 0 marks a normal line and any other value marks a discount line. As an
         * Integer it may also be null, which matches neither case.
         */
        @ApiModelProperty("明细类型 0-正常行 其他-折扣行")
        private Integer detailType;

        @ApiModelProperty("税收分类编码")
        private String taxClassCode;

        @ApiModelProperty("优惠政策类型")
        private String taxIncentivesType;

        /**
         * A BigDecimal; this class does not say whether the rate is a fraction or a percentage.
         */
        @ApiModelProperty("税率")
        private BigDecimal taxRate;

        @ApiModelProperty("货物或应税劳务名称")
        private String productionName;

        @ApiModelProperty("规格型号")
        private String specification;

        @ApiModelProperty("单位")
        private String unitName;

        @ApiModelProperty("数量")
        private BigDecimal quantity;

        @ApiModelProperty("单价")
        private BigDecimal unitPrice;

        /**
         * The line's amount before tax; its tax is kept separately in taxAmount, and no with-tax
         * figure is stored per line.
         */
        @ApiModelProperty("不含税金额")
        private BigDecimal detailAmount;

        @ApiModelProperty("税额")
        private BigDecimal taxAmount;
    }

    /**
     * The seller and purchaser blocks mirror each other field for field: name, tax number,
     * address, phone, bank and bank account, each a string.
     */
    @Data
    @ApiModel("销方信息")
    public static class Seller {

        @ApiModelProperty("销方名称")
        private String sellerName;

        @ApiModelProperty("销方税号")
        private String sellerTaxCode;

        @ApiModelProperty("销方地址")
        private String sellerAddress;

        @ApiModelProperty("销方电话")
        private String sellerTelNo;

        @ApiModelProperty("销方开户行")
        private String sellerBank;

        @ApiModelProperty("销方银行账号")
        private String sellerBankAccount;
    }

    @Data
    @ApiModel("购方信息")
    public static class Purchaser {

        @ApiModelProperty("购方名称")
        private String purchaserName;

        @ApiModelProperty("购方税号")
        private String purchaserTaxCode;

        @ApiModelProperty("购方地址")
        private String purchaserAddress;

        @ApiModelProperty("购方电话")
        private String purchaserTelNo;

        @ApiModelProperty("购方开户行")
        private String purchaserBank;

        @ApiModelProperty("购方银行账号")
        private String purchaserBankAccount;
    }

    /**
     * Names of the three people shown on the invoice: the drawer, the reviewer and the payee.
     */
    @Data
    @ApiModel("开票人员")
    public static class Operator {

        @ApiModelProperty("开票人")
        private String drawerName;

        @ApiModelProperty("复核人")
        private String checkerName;

        @ApiModelProperty("收款人")
        private String cashierName;
    }

    /**
     * Invoice-level totals before tax, of tax and with tax. Each is a BigDecimal that may be null,
     * and nothing here checks that they agree with the detail lines.
     */
    @Data
    @ApiModel("发票金额")
    public static class InvoiceAmount {

        @ApiModelProperty("不含税金额")
        private BigDecimal amountWithoutTax;

        @ApiModelProperty("税额")
        private BigDecimal taxAmount;

        @ApiModelProperty("含税金额")
        private BigDecimal amountWithTax;
    }
}

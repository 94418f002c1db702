/*
 * Carries the data for one invoice line item: IDs linking it to its invoice and pre-invoice, item
 * description, quantity and price, tax and discount amounts, tax-code fields, timestamps, and
 * free-form extras. Every amount, rate and time is kept as a String, so this class does no
 * parsing, rounding or numeric checks. Swagger annotations only describe each field for the API
 * docs.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import com.calnelor.seller.invoice.client.model.open.v2.pre.DetailExtendedAttrs;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class InvoiceDetail {
    /** 发票明细id. */
    @ApiModelProperty(value = "发票明细id")
    private String invoiceDetailId;

    /** invoiceId. */
    @ApiModelProperty(value = "invoiceId")
    private String invoiceId;

    /** 预制发票id. */
    @ApiModelProperty(value = "预制发票id")
    private String preInvoiceId;

    /**
     * 商品编码.
     */
    @ApiModelProperty(value = "商品编码")
    private String itemCode;

    /**
     * 商品名称.
     */
    @ApiModelProperty(value = "商品名称")
    private String itemName;

    /**
     * 规格型号.
     */
    @ApiModelProperty(value = "规格型号")
    private String specifications;

    /**
     * 数量单位.
     */
    @ApiModelProperty(value = "数量单位")
    private String unit;

    /**
     * 数量.
     */
    @ApiModelProperty(value = "数量")
    private String quantity;

    /**
     * 单价.
     */
    @ApiModelProperty(value = "单价")
    private String unitPrice;

    /**
     * 税率.
     */
    @ApiModelProperty(value = "税率")
    private String taxRate;

    /**
     * 含税金额.
     */
    @ApiModelProperty(value = "含税金额")
    private String amountWithTax;

    /**
     * 不含税金额.
     */
    @ApiModelProperty(value = "不含税金额")
    private String amountWithoutTax;

    /**
     * 税额.
     */
    @ApiModelProperty(value = "税额")
    private String taxAmount;

    /** 扣除额. */
    @ApiModelProperty(value = "扣除额")
    private String deduction;

    /**
     * 折扣不含税金额.
     */
    @ApiModelProperty(value = "折扣不含税金额")
    private String discountAmountWithoutTax;

    /**
     * 折扣税额.
     */
    @ApiModelProperty(value = "折扣税额")
    private String discountTaxAmount;

    /**
     * 折扣含税金额.
     */
    @ApiModelProperty(value = "折扣含税金额")
    private String discountAmountWithTax;

    /**
     * 税编版本.
     */
    @ApiModelProperty(value = "税编版本")
    private String goodsTaxNoVersion;

    /**
     * 税收分类编码.
     */
    @ApiModelProperty(value = "税收分类编码")
    private String goodsTaxNo;

    /** 是否享受税收优惠政策. */
    @ApiModelProperty(value="是否享受税收优惠政策")
    private String taxPre;

    /** 享受税收优惠政策内容. */
    @ApiModelProperty(value = "享受税收优惠政策内容")
    private String taxPreCon;

    /** 零税率标志. */
    @ApiModelProperty(value = "零税率标志")
    private String zeroTax;

    /**
     * 创建时间 .
     */
    @ApiModelProperty(value = "创建时间 ")
    private String createTime;

    /**
     * 更新时间.
     */
    @ApiModelProperty(value = "更新时间")
    private String updateTime;

    /**
     * A plain String with no length or format limit enforced here.
     */
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Each entry is an untyped map from String keys to arbitrary Object values, and null or empty
     * lists are accepted, so readers must check and cast the values themselves.
     */
    @ApiModelProperty(value = "特殊票种附件信息")
    private List<Map<String,Object>> specialAdditions;

    /**
     * A nested object whose own equals and hashCode are used by the generated equals and hashCode
     * of this class.
     */
    @ApiModelProperty(value = "明细扩展")
    private DetailExtendedAttrs detailExtendedAttrs;


}

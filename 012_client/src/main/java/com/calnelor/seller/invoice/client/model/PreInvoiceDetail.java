/*
 * One goods line of a pre-invoice: quantity, unit price, tax rate and code, the with-tax,
 * without-tax and tax amounts, discounts and deductions, links back to the business bill item, and
 * free extension fields. Every value is stored as set; nothing here derives the tax from the rate
 * or the amounts from quantity and price, so code that fills a line must keep them consistent.
 * Lombok equals and hashCode include every field, the lists and maps too.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceDetail {

    /**
     * A list of bill item ids, besides the single billItemId and salesbillItemId further down; the
     * three links are set independently.
     */
    @ApiModelProperty("salesBillItemIds")
    private List<Long> salesBillItemIds;


    /**
     * A BigDecimal rate, with taxRateStr as a separate display text that is not refreshed when
     * this changes.
     */
    @ApiModelProperty("税率")
    private BigDecimal taxRate;

    /**
     * taxPre, taxPreCon and zeroTax are flags and text held as String, not Boolean.
     */
    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;

    @ApiModelProperty("享受税收优惠政策内容")
    private String taxPreCon;

    @ApiModelProperty("零税率标识")
    private String zeroTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    @ApiModelProperty("taxRateStr")
    private String taxRateStr;

    @ApiModelProperty("taxAmountStr")
    private String taxAmountStr;

    /**
     * The discount fields split a discount into with-tax, without-tax and tax parts, plus a rate;
     * none is computed from the others here.
     */
    @ApiModelProperty("明细折扣不含税金额")
    private BigDecimal discountWithoutTax;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("明细折扣税额")
    private BigDecimal discountTax;

    @ApiModelProperty("数量")
    private BigDecimal quantity;

    @ApiModelProperty("unitPriceStr")
    private String unitPriceStr;

    @ApiModelProperty("货物Code")
    private String cargoCode;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("单价")
    private BigDecimal unitPrice;

    @ApiModelProperty("商品名称")
    private String cargoName;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("特殊票种附件信息")
    private List<Map<String, Object>> specialAdditions;

    @ApiModelProperty("单据Id")
    private Long billId;

    @ApiModelProperty("单据ItemId")
    private Long billItemId;

    @ApiModelProperty("规格型号")
    private String itemSpec;

    @ApiModelProperty("数量单位")
    private String quantityUnit;

    @ApiModelProperty("折扣率")
    private BigDecimal discountRate;

    @ApiModelProperty("明细折扣含税金额")
    private BigDecimal discountWithTax;

    /**
     * A tolerance amount, as its label says; this class applies no limit to it.
     */
    @ApiModelProperty("浮动金额(调整的容差金额)")
    private BigDecimal floatingAmount;

    @ApiModelProperty("商品税目")
    private String taxItem;

    @ApiModelProperty("编码版本号")
    private String goodsNoVer;

    @ApiModelProperty("折扣行标识")
    private String discountFlag;

    @ApiModelProperty("价格方式")
    private String priceMethod;

    @ApiModelProperty("打印标识（单价和数量）")
    private Integer printContentFlag;

    /**
     * ext1 to ext20 are free-form strings with no meaning fixed here.
     */
    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("ext3")
    private String ext3;

    @ApiModelProperty("ext4")
    private String ext4;

    @ApiModelProperty("ext5")
    private String ext5;

    @ApiModelProperty("ext6")
    private String ext6;

    @ApiModelProperty("ext7")
    private String ext7;

    @ApiModelProperty("ext8")
    private String ext8;

    @ApiModelProperty("ext9")
    private String ext9;

    @ApiModelProperty("ext10")
    private String ext10;

    @ApiModelProperty("ext11")
    private String ext11;

    @ApiModelProperty("ext12")
    private String ext12;

    @ApiModelProperty("ext13")
    private String ext13;

    @ApiModelProperty("ext14")
    private String ext14;

    @ApiModelProperty("ext15")
    private String ext15;

    @ApiModelProperty("ext16")
    private String ext16;

    @ApiModelProperty("ext17")
    private String ext17;

    @ApiModelProperty("ext18")
    private String ext18;

    @ApiModelProperty("ext19")
    private String ext19;

    @ApiModelProperty("ext20")
    private String ext20;

    @ApiModelProperty("修改标记")
    private Integer modifyMark;

    @ApiModelProperty("原结算单明细id")
    private Long salesbillItemId;

    @ApiModelProperty("salesbillItemNo")
    private String salesbillItemNo;

    /**
     * Row number as a boxed Integer; nothing here keeps rows unique or in order within a
     * pre-invoice.
     */
    @ApiModelProperty("行序号")
    private Integer rowNum;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;
}

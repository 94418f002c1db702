/*
 * One line of a red notification, tied to its application by applyId. It holds quantity, unit
 * prices, amounts with and without tax, tax amount and rate, deduction, goods and tax
 * classification codes, policy flags and twenty-five spare ext strings. Lombok @Data generates
 * accessors, equals and hashCode over all of these fields.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class RedNotificationDetailVO {

    /**
     * Lombok's equals compares BigDecimal fields with BigDecimal.equals, which counts scale, so a
     * quantity of 1.0 and one of 1.00 make two otherwise equal lines unequal; the same holds for
     * every amount and rate below.
     */
    @ApiModelProperty("数量")
    private BigDecimal quantity;

    @ApiModelProperty("单价")
    private BigDecimal unitPrice;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("applyId")
    private Long applyId;

    @ApiModelProperty("商品名称")
    private String cargoName;

    @ApiModelProperty("货物Code")
    private String cargoCode;

    @ApiModelProperty("规格型号")
    private String itemSpec;

    @ApiModelProperty("数量单位")
    private String quantityUnit;

    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty("税率")
    private BigDecimal taxRate;

    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    @ApiModelProperty("主键")
    private Long id;

    /**
     * The row number is a String, so any ordering by it is textual: "10" sorts before "9".
     */
    @ApiModelProperty("行序号")
    private String rowNum;

    @ApiModelProperty("含税单价")
    private BigDecimal unitPriceWithTax;

    @ApiModelProperty("编码版本号")
    private String goodsNoVer;

    /**
     * taxPre, taxPreCon, zeroTax and priceMethod are free strings, and nothing here checks their
     * values.
     */
    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;

    @ApiModelProperty("享受税收优惠政策内容")
    private String taxPreCon;

    @ApiModelProperty("零税率标识")
    private String zeroTax;

    @ApiModelProperty("价格方式")
    private String priceMethod;

    /**
     * ext1 to ext25 are untyped spare strings; taxConvertCode sits between ext20 and ext21, which
     * only affects the order of fields in toString.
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

    @ApiModelProperty("税编转换代码")
    private String taxConvertCode;

    @ApiModelProperty("ext21")
    private String ext21;

    @ApiModelProperty("ext22")
    private String ext22;

    @ApiModelProperty("ext23")
    private String ext23;

    @ApiModelProperty("ext24")
    private String ext24;

    @ApiModelProperty("ext25")
    private String ext25;
}

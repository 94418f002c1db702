package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 申请红字明细信息2(金额及税率)
 */
@ApiModel("申请红字信息明细金额相关")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApplyRedLetterDetail2 {
    /**
     * 不含税金额
     */
    @ApiModelProperty("不含税金额")
    @NotNull(message = "amountWithoutTax参数为必填项")
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    @ApiModelProperty("税额")
    @NotNull(message = "taxAmount参数为必填项")
    private BigDecimal taxAmount;

    /**
     * 税率
     */
    @ApiModelProperty("税率")
    @NotNull(message = "taxRate参数为必填项")
    private String taxRate;

    /**
     * 数量
     */
    @ApiModelProperty("数量")
    private BigDecimal quantity;

    /**
     * 扣除额
     */
    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    /**
     * 单价
     */
    @ApiModelProperty("单价")
    private BigDecimal unitPrice;

    /**
     * 货物或应税劳务编码（税编）
     */
    @ApiModelProperty("货物或应税劳务编码（税编）")
    private String itemCode;

    /**
     * 货物或应税劳务名称
     */
    @ApiModelProperty("货物或应税劳务名称")
    @NotNull(message = "itemName参数为必填项")
    private String itemName;

    /**
     * 规格型号
     */
    @ApiModelProperty("规格型号")
    private String specifications;

    /**
     * 单位
     */
    @ApiModelProperty("单位")
    private String unit;

    /**
     * 税收分类编码
     */
    @ApiModelProperty("税收分类编码")
    @NotNull(message = "goodsTaxNo参数为必填项")
    private String goodsTaxNo;
    /**
     * 税编版本编号
     */
    @ApiModelProperty("税编版本编号")
    private String goodsTaxNoVersion;
    /**
     * 是否享受税收优惠政策
     */
    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;
    /**
     * 享受税收优惠政策内容
     ***/
    @ApiModelProperty("享受税收优惠政策内容")
    private String taxPreCon;

    /**
     * 零税率标识
     ***/
    @ApiModelProperty("零税率标识")
    private String zeroTax;
}

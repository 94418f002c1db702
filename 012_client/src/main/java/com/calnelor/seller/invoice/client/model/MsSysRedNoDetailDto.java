/*
 * One goods line of a red-letter application, linked to it through applyId and identified by id.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class MsSysRedNoDetailDto {

    /**
     * Quantity, price, the three amounts and the tax rate are all strings, so any arithmetic must
     * first convert them, and a blank or non-numeric text will not convert to BigDecimal.
     */
    @ApiModelProperty("数量")
    private String quantity;

    @ApiModelProperty("单价")
    private String unitPrice;

    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("含税金额")
    private String amountWithTax;

    @ApiModelProperty("税额")
    private String taxAmount;

    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("applyId")
    private Long applyId;

    @ApiModelProperty("商品名称")
    private String cargoName;

    @ApiModelProperty("规格型号")
    private String itemSpec;

    @ApiModelProperty("数量单位")
    private String quantityUnit;

    @ApiModelProperty("税率")
    private String taxRate;
}

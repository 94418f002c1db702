/*
 * Tax section of a red-letter detail line, checked when the enclosing detail is validated; only
 * the tax classification code is required.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-args constructor takes fields in declaration order, so reordering them changes its
 * signature; the four fields after goodsTaxNo carry no constraints.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "税收信息")
public class RedLetterDetailTax {

    /**
     * 税收分类编码
     */
    @ApiModelProperty(value = "税收分类编码")
    @NotNull(message = "goodsTaxNo参数为必填项")
    private String goodsTaxNo;

    /**
     * 税编版本编号
     */
    @ApiModelProperty(value = "税编版本编号")
    private String goodsNoVer;

    /**
     * 是否享受税收优惠政策
     */
    @ApiModelProperty(value = "是否享受税收优惠政策")
    private String taxPre;

    /**
     * 享受税收优惠政策内容
     */
    @ApiModelProperty(value = "享受税收优惠政策内容")
    private String taxPreCon;

    /**
     * 零税率标识
     */
    @ApiModelProperty(value = "零税率标识")
    private String zeroTax;
}

package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 销项预制发票折扣
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "销项预制发票折扣")
public class DetailDiscount {
    /**
     * 明细折扣不含税金额
     */
    @ApiModelProperty(value = "明细折扣不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal discountWithoutTax;
    /**
     * 明细折扣含税金额
     */
    @ApiModelProperty(value = "明细折扣含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal discountWithTax;
    /**
     * 明细折扣税额
     */
    @ApiModelProperty(value = "明细折扣税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal discountTax;
}

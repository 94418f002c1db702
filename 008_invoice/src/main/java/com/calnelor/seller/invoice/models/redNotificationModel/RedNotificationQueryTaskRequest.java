/*
 * Request body holding one confirmation id and the tax-inclusive amount to match against it.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedNotificationQueryTaskRequest {

    /**
     * 红字确认单主键
     */
    @ApiModelProperty("红字确认单主键集合")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long id;
    /**
     * 匹配含税金额
     */
    @ApiModelProperty("匹配含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;

}

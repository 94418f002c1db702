/*
 * Carries figures about an original blue invoice back to the caller: its untaxed amount, the
 * untaxed amount already validly applied against it, its issue time and a flag, all as a Lombok
 * data object whose all-args constructor takes fields in declaration order.
 */
package com.calnelor.seller.invoice.client.model.invoice;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 原发票信息 返回对象
 *
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value="原发票信息")
public class QueryOriginalInvoiceInfoResultDTO {

    /**
     * Jackson writes this amount as a JSON string, not a number, so the exact decimal text reaches
     * the client.
     */
    @ApiModelProperty(value="原蓝票不含税金额（正数）")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal originalAmountWithoutTax;

    @ApiModelProperty(value="有效已申请的不含税金额（正数）")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal appliedAmountWithoutTax;

    /**
     * Omitted from the JSON entirely when no issue time is known.
     */
    @ApiModelProperty(value="原蓝票开票时间")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Date originalPaperDrawDate = null;

    /**
     * Has no Swagger or Jackson annotation, so it keeps the default Jackson name.
     */
    private Integer specialInvoiceFlag;
}

/*
 * Names the reviewer, payee and issuer tied to an invoice, built through Lombok's builder or
 * either constructor.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * No validation annotations, so any of the three may be null.
 */
@Data
@Builder
@ApiModel("经办人信息")
@NoArgsConstructor
@AllArgsConstructor
public class OperatorInfo {

    @ApiModelProperty("复核人")
    private String reviewer;

    @ApiModelProperty("收款人")
    private String payee;

    @ApiModelProperty("开票人")
    private String issuer;
}

/*
 * Carries a tax number, an issuer and a count, with Lombok-generated builder, accessors and
 * constructors.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RetryPreInvoiceDto {

    @ApiModelProperty("税号")
    private String taxNum;

    @ApiModelProperty("开票人")
    private String issuer;

    /**
     * Primitive long, so an unset count is 0 rather than null.
     */
    @ApiModelProperty("数量")
    private long count;

}

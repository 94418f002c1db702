/*
 * Carries the stock count for one invoice type; Lombok generates the accessors, a builder and both
 * constructors, and @ApiModel documents it for Swagger.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("单一发票类型库存")
public class InvoiceTypeInventoryData implements Serializable {

    @ApiModelProperty("发票类型")
    private String invoiceType;
    /**
     * Boxed Integer, so a missing count stays null rather than zero.
     */
    @ApiModelProperty("库存数量")
    private Integer quantity;
}

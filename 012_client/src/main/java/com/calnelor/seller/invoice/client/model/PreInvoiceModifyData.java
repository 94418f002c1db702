/*
 * Serializable result of modifying pre-invoices that carries two invoice counts, with Lombok
 * supplying accessors and constructors.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "修改预制发票返回数据：国税来源，调整单价")
public class PreInvoiceModifyData implements Serializable {

    @ApiModelProperty("税控票数量")
    private Integer skCount;

    @ApiModelProperty("数电票数量")
    private Integer qkCount;

}

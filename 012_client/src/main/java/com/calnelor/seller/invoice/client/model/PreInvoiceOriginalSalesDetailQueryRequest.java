/*
 * Carries a list of original sales bill item ids as a request body; Lombok @Data gives the
 * accessors, and a null list stays null.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceOriginalSalesDetailQueryRequest {

    @ApiModelProperty("originalSalesbillItemIdList")
    private List<Long> originalSalesbillItemIdList;
}

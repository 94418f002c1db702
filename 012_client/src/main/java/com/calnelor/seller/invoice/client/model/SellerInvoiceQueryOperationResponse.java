/*
 * Returns a list of SellerInvoiceInfo with a Long total inside BaseResponse. total is set
 * independently of the list, so the two need not match.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class SellerInvoiceQueryOperationResponse extends BaseResponse {



    @ApiModelProperty("数据")
    private List<SellerInvoiceInfo> result;

    @ApiModelProperty("总数")
    private Long total;
}

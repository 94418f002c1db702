/*
 * Holds filter conditions as one flat list of RequestField entries, unlike the nested group lists
 * used by the query requests.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SellerInvoiceGoodsRequest {

    @ApiModelProperty("自定义过滤器")
    private List<RequestField> groups;
}

/*
 * Pairs a primary key with a seller group id, both boxed Longs that may be null.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class IdAndGroupIdPair {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;
}

package com.calnelor.seller.config.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * A purchaser company lookup by keyword within a group (the current user's group when none is
 * given).
 */
@Data
@ApiModel
public class PurchaserCompanyQueryRequest {
    @ApiModelProperty("集团id")
    private Long groupId;
    @ApiModelProperty("关键字")
    private String keyWord;
}

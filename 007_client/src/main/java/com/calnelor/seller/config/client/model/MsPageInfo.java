/*
 * Request paging pair of page number and page size, both boxed and so nullable.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsPageInfo {

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;
}

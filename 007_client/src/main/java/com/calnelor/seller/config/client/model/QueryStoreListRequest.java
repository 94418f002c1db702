/*
 * Store list query for a company by store name and org type, with the paging given as one Integer,
 * page.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class QueryStoreListRequest {

    @ApiModelProperty("公司id")
    private Long companyId;

    @ApiModelProperty("门店名称")
    private String storeName;

    @ApiModelProperty("分页信息")
    private Integer page;

    @ApiModelProperty("组织类型")
    private Integer orgType;
}

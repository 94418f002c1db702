/*
 * Request for the custom filters of a user at one functionPoint, with the sub points named in
 * subPointList.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.UserInfo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class QueryCustomFiltersRequest {

    @ApiModelProperty("字段名称")
    private UserInfo userInfo;

    @ApiModelProperty("功能点")
    private String functionPoint;

    @ApiModelProperty("字段名称")
    private List<String> subPointList;
}

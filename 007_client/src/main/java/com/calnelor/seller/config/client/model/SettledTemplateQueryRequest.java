/*
 * Query criteria for settled templates: settled type, source tenant id and name, and bill type,
 * with paging carried in page; Lombok generates the accessors and both constructors.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("入驻模版查询请求")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SettledTemplateQueryRequest {
    @ApiModelProperty("入驻类型")
    private Integer settledType;
    @ApiModelProperty("入驻来源租户id")
    private Long tenantId;
    @ApiModelProperty("入驻租户名称")
    private String tenantName;
    @ApiModelProperty("单据类型")
    private String salesbillType;
    @ApiModelProperty("分页信息")
    private Page page;
}

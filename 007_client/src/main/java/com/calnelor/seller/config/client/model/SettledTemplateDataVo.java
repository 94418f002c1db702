/*
 * Carries one settlement template record through the API. Lombok generates the accessors, equals,
 * hashCode, toString and both constructors, and the Swagger annotations document each field.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("入驻模版记录")
public class SettledTemplateDataVo {

    @ApiModelProperty("入驻记录主键")
    private Long settledObjId;

    @ApiModelProperty("入驻类型")
    private Integer settledType;

    @ApiModelProperty("产品代码")
    private String productCode;

    @ApiModelProperty("产品名称")
    private String productName;

    @ApiModelProperty("单据类型")
    private String salesbillType;

    /**
     * This is a Boolean wrapper, so it can be null, and callers must handle that apart from false.
     */
    @ApiModelProperty("单据是否支持零售")
    private Boolean toCFlag;

    @ApiModelProperty("入驻来源租户id")
    private Long tenantId;

    @ApiModelProperty("入驻租户名称")
    private String tenantName;

    @ApiModelProperty("创建人")
    private String createUserName;

    @ApiModelProperty("更新人")
    private String updateUserName;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("新时间")
    private Date updateTime;
}

/*
 * Holds the request body of CoordinationApi.getCoordinationInfo, which names a tenant and a tax
 * number.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the coordination center for a company's coordination info.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "获取协同信息请求")
public class GetCoordinationInfoRequest implements Serializable {

    /**
     * Both fields are boxed and may be null, and nothing in this class requires either one to be
     * set.
     */
    @ApiModelProperty(value = "租户id")
    private Long tenantId;

    @ApiModelProperty(value = "税号")
    private String taxNum;
}

/*
 * Lombok generates accessors, a no-argument constructor and an all-argument constructor. The
 * all-argument constructor takes the fields in declaration order, from companyId to userName.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 同步更新金税数据信息--入参
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SyncTaxWareGoodRequest {

    /**
     * STRING shape writes this Long as a JSON string. For example, 1234567890123456789 is sent as
     * "1234567890123456789", so a JavaScript client does not lose precision above 2^53. userId is
     * handled the same way.
     */
    @ApiModelProperty("公司id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long companyId;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("税号")
    private String taxNo;

    @ApiModelProperty("租户代码")
    private String tenantCode;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("用户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long userId;

    @ApiModelProperty("用户名")
    private String userName;
}

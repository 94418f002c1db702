/*
 * Serializable data object carrying a seller tax number, a login type and a list of issuer
 * entries, with Lombok-generated accessors and constructors.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's all-arguments constructor follows field declaration order (taxNo, loginType, issuers),
 * so reordering fields changes its signature.
 */
@ApiModel("查询全电开票人信息列表")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AllElectricIssuerInfoData implements Serializable {

    /**
     * 销方税号
     */
    @ApiModelProperty("销方税号")
    private String taxNo;

    /**
     * 登录方式
     * 枚举: client,server
     * 枚举备注: client：客户端登录
     * server：服务端登录
     */
    @ApiModelProperty("登录方式: 枚举: client,server 枚举备注: client：客户端登录 server：服务端登录")
    private String loginType;

    /**
     * 开票人列表
     */
    @ApiModelProperty("开票人列表")
    private List<AllElectricIssuerInfo> issuers;

}

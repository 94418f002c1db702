/*
 * Serializable device record holding identity (id, number, unique code, name, type), status,
 * supported services, owning company and tax device details.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * Java serialization writes companyInfo and taxDeviceInfo too, so both of their types must be
 * Serializable for writeObject to succeed.
 */
@Data
@ApiModel
public class MsDeviceInfo implements Serializable {

    @ApiModelProperty("service")
    private List<String> service;


    @ApiModelProperty("companyInfo")
    private MsCompanyInfo companyInfo;


    @ApiModelProperty("设备唯一码")
    private String deviceUn;


    @ApiModelProperty("taxDeviceInfo")
    private MsTaxDeviceInfo taxDeviceInfo;

    @ApiModelProperty("hasLicenseFlag")
    private Boolean hasLicenseFlag;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("设备类型,必填")
    private String deviceType;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("deviceName")
    private String deviceName;
}

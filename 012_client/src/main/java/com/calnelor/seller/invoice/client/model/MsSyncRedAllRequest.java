/*
 * Request for a red-information sync, carrying a time range, tax numbers, the initiating role, a
 * notification number, a sync type and terminal and device codes. Lombok supplies getters, setters
 * and a no-arg constructor only.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Unknown JSON properties are ignored on read instead of failing. Every field is boxed, so any
 * unset field stays null and is left out of written JSON.
 */
@ApiModel(description = "请求对象")
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsSyncRedAllRequest {

    /**
     * 开始时间
     */
    @JsonProperty("startDate")
    @ApiModelProperty("开始时间")
    private Long startDate ;
    /**
     * 结束时间
     */
    @JsonProperty("endDate")
    @ApiModelProperty("结束时间")
    private Long endDate;

    /**
     * 税号集合
     */
    @ApiModelProperty("税号集合")
    private List<String> taxNoList;

    /**
     * 发起角色 1-销方 2-购方
     */
    @ApiModelProperty("发起角色 1-销方 2-购方")
    private Integer userRole;

    /**
     * 红字信息表编号
     */
    @ApiModelProperty("红字信息表编号")
    private String redNotificationNo;

    /**
     * 同步类型
     */
    @ApiModelProperty("同步类型")
    private Integer syncType;

    /**
     * 终端唯一码
     */
    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    /**
     * 设备唯一码
     */
    @ApiModelProperty("设备唯一码")
    private String deviceUn;
}

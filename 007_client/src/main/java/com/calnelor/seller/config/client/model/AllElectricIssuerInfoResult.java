/*
 * Holds one page of online issuer records returned to the config client. Lombok generates
 * accessors, equals, hashCode, toString and both constructors, and Jackson maps each field under
 * its own name.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 在线开票人信息返回类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AllElectricIssuerInfoResult implements Serializable {

    @ApiModelProperty(value = "当前页")
    @JsonProperty(value = "pageIndex")
    private int pageIndex;

    @ApiModelProperty(value = "总页数")
    @JsonProperty(value = "totalPages")
    private int totalPages;

    /**
     * No default is assigned, so this list stays null when the JSON omits it.
     */
    @ApiModelProperty(value = "在线开票人信息List")
    @JsonProperty(value = "allElectricIssuerInfoRecordList")
    private List<AllElectricIssuerInfoRecord> allElectricIssuerInfoRecordList;
}

/*
 * Request body for a terminal default-condition query; Jackson leaves null fields out of the JSON,
 * and Lombok supplies accessors plus no-arg and all-args constructors.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端默认条件查询请求
 */
@ApiModel(description = "终端默认条件查询请求")
@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TerminalDefaultRequest {

    /**
     * Starts as null, so it is left out of the JSON until it is set.
     */
    @JsonProperty("companyInfo")
    private CompanyInfo companyInfo = null;

    /**
     * Starts as an empty list, not null, so it is written as [] unless it is set to null.
     */
    @JsonProperty("supportService")
    private List<String> supportService = new ArrayList<>();

    private String requestSource;
}

/*
 * Request body for cancelling an extraction subscription, keyed by an extraction type and value.
 * Both start null, and @JsonInclude NON_NULL leaves any null one out of the serialized JSON.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * 取消抽取订阅请求类
 */
@ApiModel(value = "取消抽取订阅请求类")
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"PMD"})
public class RestCancelExtractRequest {

    /**
     * 设备抽取类型
     */
    @JsonProperty("extractType")
    private Integer extractType = null;

    /**
     * 设备抽取值
     */
    @JsonProperty("extractValue")
    private String extractValue = null;

    /**
     * 设备抽取类型
     */
    public Integer getExtractType() {
        return extractType;
    }

    // Boxed Integer, so an absent type is null, not zero; nothing here checks the value's range.
    public void setExtractType(Integer extractType) {
        this.extractType = extractType;
    }


    /**
     * 设备抽取值
     */
    public String getExtractValue() {
        return extractValue;
    }

    public void setExtractValue(String extractValue) {
        this.extractValue = extractValue;
    }


}

/*
 * Carries an extract-subscription cancel request as a type code and a value.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * NON_NULL drops unset fields from the JSON. For example, a request with only extractType set
 * sends just that one key.
 */
@ApiModel("取消抽取订阅请求类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestCancelExtractRequest {

    @JsonProperty("extractType")
    private Integer extractType = null;

    @JsonProperty("extractValue")
    private String extractValue = null;

    public Integer getExtractType() {
        return extractType;
    }

    public void setExtractType(Integer extractType) {
        this.extractType = extractType;
    }

    public String getExtractValue() {
        return extractValue;
    }

    public void setExtractValue(String extractValue) {
        this.extractValue = extractValue;
    }

}

/*
 * Wraps one RestSubscribeExtract as the request body. The field has no @JsonProperty, so Jackson
 * names it subscribeExtract from the getter and setter, and NON_NULL drops it when null.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

/**
 * 抽取订阅请求类
 */
@ApiModel("抽取订阅请求类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestSubscribeExtractRequest {

    private RestSubscribeExtract subscribeExtract = null;

    public RestSubscribeExtract getSubscribeExtract() {
        return subscribeExtract;
    }

    public void setSubscribeExtract(RestSubscribeExtract subscribeExtract) {
        this.subscribeExtract = subscribeExtract;
    }
}

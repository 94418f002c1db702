/*
 * Extends the shared envelope with an extract subscription result, which can be set through a
 * fluent method or a plain setter.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

@ApiModel("获取抽取信息响应类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestGetSubscribeResponse extends CommonResponse {

    @JsonProperty("result")
    private RestSubscribeResult result = null;

    @JsonIgnore
    public RestGetSubscribeResponse result(RestSubscribeResult result) {
        this.result = result;
        return this;
    }

    @ApiModelProperty(value = "结果")
    @Valid
    public RestSubscribeResult getResult() {
        return result;
    }

    public void setResult(RestSubscribeResult result) {
        this.result = result;
    }
}

/*
 * Response wrapping a RestSubscribeResult on CommonResponse; a null result is omitted from
 * serialized JSON because of @JsonInclude NON_NULL.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

@ApiModel(value = "获取抽取信息响应类")
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"PMD"})
public class RestGetSubscribeResponse extends CommonResponse {

    /**
     * 结果
     */
    @JsonProperty("result")
    private RestSubscribeResult result = null;


    // Fluent setter that returns this for chaining, marked @JsonIgnore so Jackson does not treat
    // it as a property accessor. It writes the same field as setResult.
    @JsonIgnore
    public RestGetSubscribeResponse result(RestSubscribeResult result) {
        this.result = result;
        return this;
    }

    /**
     * 结果
     *
     * @return result
     **/

    @ApiModelProperty(value = "结果")
    @Valid
    public RestSubscribeResult getResult() {
        return result;
    }

    public void setResult(RestSubscribeResult result) {
        this.result = result;
    }

}

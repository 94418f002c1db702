/*
 * Response wrapper that pairs a status code and message with a QueryInvoicesBySaleIResult payload.
 * A fresh instance already carries code 1 and a success message, and its result stays null, so it
 * is dropped from the JSON until set.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryInvoicesResponse {

    @JsonProperty("code")
    private Integer code = 1;

    @JsonProperty("message")
    private String message = "调用成功";

    @JsonProperty("result")
    private QueryInvoicesBySaleIResult result = null;

    /**
     * Chainable counterpart of setCode that writes the same field and returns this; JsonIgnore
     * keeps it out of JSON mapping.
     */
    @JsonIgnore
    public QueryInvoicesResponse code(Integer code) {
        this.code = code;
        return this;
    }

    @ApiModelProperty(value = "")
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    @JsonIgnore
    public QueryInvoicesResponse message(String message) {
        this.message = message;
        return this;
    }

    @ApiModelProperty(value = "")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Like code and message, it returns this, so calls can be chained as
     * code(...).message(...).result(...) in one expression.
     */
    @JsonIgnore
    public QueryInvoicesResponse result(QueryInvoicesBySaleIResult result) {
        this.result = result;
        return this;
    }

    /**
     * 拆票详细结果
     **/
    @ApiModelProperty(value = "拆票详细结果")
    public QueryInvoicesBySaleIResult getResult() {
        return result;
    }

    public void setResult(QueryInvoicesBySaleIResult result) {
        this.result = result;
    }
}

/*
 * Response for a pre-invoice delete call that adds a string error code and an integer origin code
 * to the platform Response type.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceDeleteResponse  extends Response {

    /**
     * Public as well as reachable through its accessors, so callers can also write it directly.
     */
    public String errorCode;

    public Integer getOriginCode() {
        return originCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setOriginCode(Integer originCode) {
        this.originCode = originCode;
    }

    /**
     * Boxed Integer that starts at 0, so it is serialised as 0 unless a caller sets null, in which
     * case NON_NULL drops it.
     */
    @ApiModelProperty(value = "originCode 来源码，0，默认，1 是验证红字业务单信息") /* 0默认，1 是验证红字业务单信息，请根据业务选择 */
    @JsonProperty("originCode")
    private Integer originCode =0 ;

}

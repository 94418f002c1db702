/*
 * Reply holding one red notification as a MsSysRedNoByInvoiceDto, beside BaseResponse's code and
 * message; all three can be set through chained fluent setters.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsGetRedNoDetailResponse extends BaseResponse {

    @ApiModelProperty("结果")
    private MsSysRedNoByInvoiceDto result;

    public MsGetRedNoDetailResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsGetRedNoDetailResponse message(String message) {
        setMessage(message);
        return this;
    }

    /**
     * Stores the detail and returns this; a null result is stored as is.
     */
    public MsGetRedNoDetailResponse result(MsSysRedNoByInvoiceDto result) {
        this.result = result;
        return this;
    }
}

/*
 * Response to a pre-invoice split request that adds a task id to the framework BaseResponse; fail
 * and ok update the object in place and return it for chaining.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SplitPreInvoiceResponse extends BaseResponse {

    @ApiModelProperty(value = "拆票任务id")
    private Long taskId;

    public SplitPreInvoiceResponse fail(String message) {
        setMessage(message);
        // On failure taskId becomes 0, not null.
        this.taskId = 0L;
        setCode(Response.Fail);
        return this;
    }

    public SplitPreInvoiceResponse ok(long requestSerialNo) {
        setCode(Response.OK);
        // The request serial number doubles as the task id; the message is left unchanged.
        this.taskId = requestSerialNo;
        return this;
    }
}

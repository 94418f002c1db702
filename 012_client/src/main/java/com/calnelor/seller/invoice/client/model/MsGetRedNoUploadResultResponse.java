/*
 * Reply reporting an upload task's progress as a MsGetRedNoUploadResultResponseResult, beside the
 * inherited code and message.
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
public class MsGetRedNoUploadResultResponse extends BaseResponse {

    @ApiModelProperty("结果")
    private MsGetRedNoUploadResultResponseResult result;

    public MsGetRedNoUploadResultResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsGetRedNoUploadResultResponse message(String message) {
        setMessage(message);
        return this;
    }

    /**
     * Stores the progress and returns this, so the whole reply can be built as
     * code(...).message(...).result(...).
     */
    public MsGetRedNoUploadResultResponse result(MsGetRedNoUploadResultResponseResult result) {
        this.result = result;
        return this;
    }
}

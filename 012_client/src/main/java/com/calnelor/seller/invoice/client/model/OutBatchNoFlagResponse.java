package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class OutBatchNoFlagResponse extends BaseResponse {

    // a reply is ok unless a check fails: the out check service sets the code only on a failure
    public OutBatchNoFlagResponse() {
        setCode(OK);
    }

    @ApiModelProperty("数据")
    private OutBatchNoFlagResult result;
}

package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsCancelSplitResponse extends BaseResponse {

    // a reply is ok unless the cancel is refused: the cancel split sets the code only on a failure
    public MsCancelSplitResponse() {
        setCode(OK);
    }

    @ApiModelProperty("数据")
    private Integer result;
}

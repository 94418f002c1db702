package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MakeOutStatusResponse extends BaseResponse {

    // a reply is ok unless the task id is refused: the make-out status query sets the code only on a failure
    public MakeOutStatusResponse() {
        setCode(OK);
    }

    @ApiModelProperty("数据")
    private MakeOutStatusData result;


}

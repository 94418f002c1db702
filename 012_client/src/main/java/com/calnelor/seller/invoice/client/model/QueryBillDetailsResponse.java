package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class QueryBillDetailsResponse extends BaseResponse {
    // a reply is ok unless the query fails: the bill details query sets the code only on a failure
    public QueryBillDetailsResponse() {
        setCode(OK);
    }



    @ApiModelProperty("数据")
    private QueryBillDetailsResult result;
}

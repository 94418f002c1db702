package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class ShowInvoiceBillsResponse extends BaseResponse {

    // a reply is ok unless the bill query fails: the bill pages set the code only on a failure
    public ShowInvoiceBillsResponse() {
        setCode(OK);
    }

    @ApiModelProperty("数据")
    private QueryInvoiceBillsResult result;
}

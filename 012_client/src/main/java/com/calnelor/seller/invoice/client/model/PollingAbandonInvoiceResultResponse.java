package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
// the invoice service answers the polling with a code and message beside the result
public class PollingAbandonInvoiceResultResponse extends BaseResponse {

    @ApiModelProperty("数据")
    private PollingAbandonInvoiceResult result;
}

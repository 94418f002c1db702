package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGetRedNoIssueInfoResponseResult {

    @ApiModelProperty("preInvoice")
    private PreInvoice preInvoice;

    @ApiModelProperty("needFillPurchaserInfo")
    private Boolean needFillPurchaserInfo;

    @ApiModelProperty("purchaserInfoList")
    private List<Object> purchaserInfoList;
}

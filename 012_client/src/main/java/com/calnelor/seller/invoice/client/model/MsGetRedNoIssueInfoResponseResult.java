/*
 * Data needed to issue against a red notification: the pre-invoice, a flag saying whether
 * purchaser details must still be filled in, and candidate purchasers.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.invoice.clientl.v2.mode.PurchaserInfo;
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
    private List<PurchaserInfo> purchaserInfoList;
}

package com.calnelor.seller.invoice.client.model.pdf;

import com.calnelor.seller.invoice.client.model.open.InvoiceAmount;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfInvoiceDetailInfo {

    @ApiModelProperty("金额信息")
    private InvoiceAmount amount;

    @ApiModelProperty("production")
    private AutoPdfProductionInfo production;

    @ApiModelProperty("tax")
    private AutoPdfTaxInfo tax;
}

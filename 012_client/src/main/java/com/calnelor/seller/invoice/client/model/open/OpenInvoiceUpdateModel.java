/*
 * Carries purchaser details and a remark for an invoice update, the same purchaser fields as
 * OpenInvoiceAbandonRequest without the invoice number and code.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class OpenInvoiceUpdateModel {

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("电话")
    private String purchaserTel;

    @ApiModelProperty("备注")
    private String remark;
}

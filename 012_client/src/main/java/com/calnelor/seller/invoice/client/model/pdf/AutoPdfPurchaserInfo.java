/*
 * Buyer block of the auto-PDF invoice. Its names purchaserTaxCode, purchaserTelNo and
 * purchaserBank differ from BillingSellerInvoiceInfo's purchaserTaxNo, purchaserTel and
 * purchaserBankName, so copying by property name does not carry these fields.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfPurchaserInfo {

    @ApiModelProperty("purchaserBank")
    private String purchaserBank;

    @ApiModelProperty("purchaserTaxCode")
    private String purchaserTaxCode;

    @ApiModelProperty("purchaserTelNo")
    private String purchaserTelNo;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;
}

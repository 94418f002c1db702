/*
 * Seller block of the auto-PDF invoice, the counterpart of AutoPdfPurchaserInfo. Its
 * sellerTaxCode, sellerTelNo and sellerBank differ from BillingSellerInvoiceInfo's sellerTaxNo,
 * sellerTel and sellerBankName, so copying by property name does not carry them.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfSellerInfo {

    @ApiModelProperty("sellerBank")
    private String sellerBank;

    @ApiModelProperty("sellerTaxCode")
    private String sellerTaxCode;

    @ApiModelProperty("sellerTelNo")
    private String sellerTelNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;
}

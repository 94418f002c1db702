/*
 * Holds four string fields of invoice title details: telephone, address, bank account and bank
 * name. None of them is validated here.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceTtitleInfo {

    @ApiModelProperty("电话")
    private String tel;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("bankAccount")
    private String bankAccount;

    @ApiModelProperty("bankName")
    private String bankName;
}

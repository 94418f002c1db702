/*
 * A seller's invoice title: tenant group id, title id, tax number, name, address, telephone and
 * bank details, plus an Integer status. Lombok's @Data generates accessors and value equality over
 * all these fields.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceTitleDTO {

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("titleId")
    private Long titleId;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("状态")
    private Integer status;
}

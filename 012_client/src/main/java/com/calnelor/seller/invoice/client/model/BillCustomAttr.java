/*
 * Serializable display and issuing settings for a bill. Lombok adds an empty constructor and one
 * taking all seven fields in declaration order.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BillCustomAttr implements Serializable {

    /**
     * The Boolean wrappers can be null, which is distinct from false.
     */
    @ApiModelProperty(value = "购方银行信息展示")
    private Boolean showBuyerBankControl;

    @ApiModelProperty(value = "销方银行信息展示")
    private Boolean showSellerBankControl;

    @ApiModelProperty(value = "销方地址电话展示")
    private Boolean showSellerAddrTelControl;

    @ApiModelProperty(value = "购方地址电话展示")
    private Boolean showBuyerAddrTelControl;


    /**
     * makeType is a String, so the 1 and 0 codes are text, not numbers.
     */
    @ApiModelProperty(value = "开票方式1自动0手动")
    private String makeType;

    @ApiModelProperty(value = "指定开票终端")
    private String terminalCode;

    @ApiModelProperty(value = "飞书id")
    private String feishuId;

}

/*
 * Carries new purchaser details, issuer, cashier and checker names and a remark for pre-invoices
 * chosen by a select-all condition or id lists.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class UpdPreInvoiceRequest {

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("电话")
    private String purchaserTel;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Unlike UnlockInvoiceRequest's Boolean isAllSelected, this flag is an Integer named
     * isAllSelect, and the condition is a ConditionRequest rather than Conditions.
     */
    @ApiModelProperty("是否全选")
    private Integer isAllSelect;

    @ApiModelProperty("全部全选条件")
    private ConditionRequest condition;

    /**
     * Includes comes before excludes here, the reverse of UnlockInvoiceRequest; order matters only
     * to the generated all-args-free setters, not to callers.
     */
    @ApiModelProperty("包含的id集合")
    private List<Long> includes;

    @ApiModelProperty("排除的id集合")
    private List<Long> excludes;
}

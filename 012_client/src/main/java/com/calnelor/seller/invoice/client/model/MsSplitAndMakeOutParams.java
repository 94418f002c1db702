/*
 * Parameters for splitting and issuing one batch: batch number, purchaser details, mode, rule id
 * and remark.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsSplitAndMakeOutParams {

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("电话")
    private String purchaserTel;

    /**
     * Per its label, leaving mode unset only performs the batch red reversal, while
     * red_issue_print asks for reversal and printing.
     */
    @ApiModelProperty("默认不传-仅批量红冲 red_issue_print-红冲并打印 ")
    private String mode;

    @ApiModelProperty("规则id")
    private Long ruleId;

    @ApiModelProperty("备注")
    private String remark;
}

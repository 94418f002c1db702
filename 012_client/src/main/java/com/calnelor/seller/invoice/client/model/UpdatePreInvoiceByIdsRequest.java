/*
 * Pairs a list of pre-invoice ids with one shared set of invoice type and kind, purchaser and
 * seller details and a status.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class UpdatePreInvoiceByIdsRequest {

    /**
     * One list for all values below, so every listed id shares them; order and duplicate ids are
     * not checked here.
     */
    @ApiModelProperty("预制发票id集合")
    private List<Long> preInvoiceIds;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("发票票种")
    private String invoiceKind;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("电话")
    private String purchaserTel;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    /**
     * A boxed Integer, null when omitted, unlike a primitive that would default to zero.
     */
    @ApiModelProperty("状态")
    private Integer status;
}

/*
 * Names an invoice by number and code, with a release flag and the purchaser's name, tax number,
 * address, phone and bank details.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class OpenInvoiceAbandonRequest {

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    /**
     * A boxed Integer whose encoding this class does not fix; it may be null.
     */
    @ApiModelProperty("释放标识")
    private Integer releaseFlag;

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
}

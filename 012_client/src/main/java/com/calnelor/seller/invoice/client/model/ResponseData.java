/*
 * Flat reply payload covering amount totals, invoice count and type, pre-invoice ids, terminal and
 * printer lists, company and seller details, invoice code and number, an SSO link, a red number
 * comparison and a status. Any field the producing code does not set stays null, except the
 * primitive forwardFlag.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class ResponseData<T> {

    /**
     * The three amounts are Strings, not BigDecimal, so they keep whatever formatting the producer
     * gives and must be parsed before any arithmetic.
     */
    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("税额")
    private String taxAmount;

    @ApiModelProperty("含税金额")
    private String amountWithTax;

    @ApiModelProperty("invoiceCount")
    private Integer invoiceCount;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("预制发票id集合")
    private List<Long> preInvoiceIds;

    @ApiModelProperty("terminalList")
    private List<TerminalInfo> terminalList;

    @ApiModelProperty("printerTerminalList")
    private List<PrintTerminalInfo> printerTerminalList;

    @ApiModelProperty("最新公司名称")
    private String newCompanyName;

    @ApiModelProperty("公司id")
    private Long companyId;

    @ApiModelProperty("updateTelNoMessage")
    private String updateTelNoMessage;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("ssoUrl")
    private String ssoUrl;

    /**
     * A primitive, so it defaults to false and is never null; Lombok names its getter
     * isForwardFlag.
     */
    @ApiModelProperty("forwardFlag")
    private boolean forwardFlag;

    @ApiModelProperty("红字信息比对信息")
    private RedNoCompareInfo redNoCompareInfo;

    /**
     * leftPreInvoiceIds is a second id list alongside preInvoiceIds, and nothing in this class
     * relates the two.
     */
    @ApiModelProperty("leftPreInvoiceIds")
    private List<Long> leftPreInvoiceIds;

    @ApiModelProperty("销方公司名称")
    private String companyName;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("状态")
    private Integer status;
}

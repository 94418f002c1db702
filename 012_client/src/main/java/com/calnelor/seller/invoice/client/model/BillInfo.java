/*
 * Sales bill header used in client requests. It holds seller and purchaser identity and contact
 * data, references to the original invoice for red invoices, header totals, and the BillItem
 * lines. Lombok @Data generates accessors, equals, hashCode and toString over every field, so two
 * bills are equal only when every member matches, items included.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class BillInfo {

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("systemOrigType")
    private Integer systemOrigType;

    @ApiModelProperty("单据id")
    private String salesbillId;

    @ApiModelProperty("单据类型")
    private String salesbillType;

    @ApiModelProperty("销方集团id")
    private Long sellerGroupId;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方开户行")
    private String sellerBankName;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("原发票类型")
    private String originInvoiceType;

    @ApiModelProperty("原发票开具日期")
    private String originPaperDrawDate;

    @ApiModelProperty("发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("红字信息编号")
    private String redNotification;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    /**
     * The header totals are BigDecimal, but the matching BillItem amounts are Strings, so summing
     * the lines to check a header total means parsing each item value first.
     */
    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    /**
     * The list may be null or empty, and nothing here creates it, so a caller must set a list
     * before adding lines.
     */
    @ApiModelProperty("单据明细")
    private List<BillItem> billItems;

    // The members below reach the split engine's bill by name (PreSplitServiceImpl.copyBillInfo) and the pre-invoice made from it.
    private String businessBillType;
    private String contractNo;
    private String customerNo;
    private String systemOrig;
    private Long sellerTenantId;
    private Long sellerId;
    private Long sysOrgId;
    private Long purchaserTenantId;
    private Long purchaserGroupId;
    private Long purchaserId;
    private String purchaserNo;
    private String purchaserTel;
    private String purchaserAddress;
    private String purchaserBankName;
    private String purchaserBankAccount;
    /**
     * Boxed Integer, so null means no type was given rather than some code.
     */
    private Integer purchaserType;
    private String remark;
    private String cashierName;
    private String checkerName;
    private String invoicerName;
    private String receiveUserEmail;
    private String receiveUserTel;
    /**
     * originInvoiceNo and originInvoiceCode sit apart from the annotated originInvoiceType and
     * originPaperDrawDate above, so the reference to the original invoice is split across both
     * groups.
     */
    private String originInvoiceNo;
    private String originInvoiceCode;
    private String redReason;
    private String extInfo;
}

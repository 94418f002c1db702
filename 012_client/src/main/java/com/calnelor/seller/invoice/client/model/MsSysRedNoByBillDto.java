/*
 * One row of a per-bill red-letter listing: money totals, apply identifiers and states, the two
 * parties, and the outcome of a sync step, all with accessors generated by Lombok.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class MsSysRedNoByBillDto {

    /**
     * Amounts are BigDecimal here, while MsSysRedNoDetailDto carries its amounts as strings.
     */
    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    /**
     * A String here but a Long in MsSysRedNoDetailDto, so joining rows on it needs a conversion.
     */
    @ApiModelProperty("applyId")
    private String applyId;

    @ApiModelProperty("detailsCount")
    private Integer detailsCount;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("开票日期")
    private String paperDrawDate;

    @ApiModelProperty("申请备注")
    private String applyRemark;

    /**
     * applyStatus and applyingStatus are two separate Integer codes under the same label, and
     * neither is derived from the other.
     */
    @ApiModelProperty("申请状态")
    private Integer applyStatus;

    @ApiModelProperty("申请状态")
    private Integer applyingStatus;

    @ApiModelProperty("业务单号")
    private String billNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    @ApiModelProperty("同步状态")
    private Integer syncStatus;

    @ApiModelProperty("税件红字信息状态编码")
    private String redStatus;

    @ApiModelProperty("开票机号")
    private String machineCode;

    @ApiModelProperty("同步失败原因")
    private String syncMessage;

    @ApiModelProperty("同步code")
    private Integer syncCode;

    @ApiModelProperty("同步流水号")
    private String syncSerialNo;

    @ApiModelProperty("同步状态文字")
    private String syncStatusMsg;

    @ApiModelProperty("单据Id")
    private Long billId;
}

package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AllElectricPaperPrintForClientVo {

    @ApiModelProperty("请求流水号")
    private String serialNo;

    @ApiModelProperty("saleListFlag")
    private Boolean saleListFlag;

    @ApiModelProperty("QCheckPlatform")
    private String QCheckPlatform;

    @ApiModelProperty("resultQueueName")
    private String resultQueueName;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("特定要素类型代码（数电）")
    private String invoiceStyleType;

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("QInvoiceNo")
    private String QInvoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("invoiceDate")
    private String invoiceDate;

    @ApiModelProperty("销方信息")
    private String seller;

    @ApiModelProperty("purchaser")
    private String purchaser;

    @ApiModelProperty("操作人")
    private String operator;

    @ApiModelProperty("invoiceAmount")
    private String invoiceAmount;

    @ApiModelProperty("extra")
    private String extra;

    @ApiModelProperty("detailList")
    private String detailList;
}

/*
 * Carries one batch request that voids invoices by ID and red-reverses others, with terminal,
 * device, issuer and reason details shared by the whole batch. Lombok generates the accessors,
 * equals, hashCode, toString, a no-arg constructor and an all-args constructor whose parameter
 * order follows field declaration order, so adding or reordering fields changes that constructor.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
* 批量作废红冲请求
 **/
@AllArgsConstructor
@NoArgsConstructor
@Data
public class BatchAbandonReverseRequest {

    /**
     * 作废发票ID列表
     */
    private List<Long> abandonInvoiceIdList;
    /**
     * 红冲发票数据
     */
    private List<ReverseData> reverseInvoiceList;

    /**
     * 开票终端编码
     */
    private String reverseTerminalUn;
    /**
     * 开票单元编码
     */
    private String reverseDeviceUn;
    /**
     * 终端类型
     */
    private String reverseTerminalType;
    /**
     * 系统类型
     */
    private Integer reverseDeployType;
    /**
     * 开票人
     */
    private String reverseIssuer;
    /**
     * 红冲原因
     */
    private String reverseReason;

    /**
     * Boxed Boolean, so besides true and false it can be null when the caller omits it.
     */
    private Boolean isNaturalSystemFlag;

    @ApiModelProperty(value = "红票的国税发票来源，发票存在数电红冲税控时必填")
    private String redTaxInvoiceSource;


    /**
     * Left null by default, which per the annotation means batch reverse or void only;
     * red_issue_print also prints.
     */
    @ApiModelProperty(value = "默认不传-仅批量红冲或作废 red_issue_print-红冲并打印 ")
    private String mode = null;

    private String nextInvoiceNo;

    private String nextInvoiceCode;

    /**
     * Boxed Integer, like operationPageFrom below, so either may arrive null.
     */
    private Integer releaseType;

    private Integer operationPageFrom;
    /**
     * 开票人
     */
    @JsonProperty("issuer")
    @ApiModelProperty(value = "开票人")
    private String issuer;

    /**
     * 数电票作废原因：invoiceError:开票有误 taxServiceEnd:服务中止 salesReturn:销货退回 other:其他
     */
    @JsonProperty("cancelReason")
    @ApiModelProperty(value = "数电票作废原因：invoiceError:开票有误 taxServiceEnd:服务中止 salesReturn:销货退回 other:其他")
    private String cancelReason;

    /**
     * 作废详细原因（当作废原因为other时 此项必填）
     */
    @JsonProperty("cancelReasonDetail")
    @ApiModelProperty(value = "作废详细原因（当作废原因为other时 此项必填）")
    private String cancelReasonDetail;
}

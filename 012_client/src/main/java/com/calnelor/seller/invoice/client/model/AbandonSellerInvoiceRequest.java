/*
 * Request body for voiding seller invoices. It carries the invoice ids, a release mode, reasons
 * and issuer details. Lombok generates accessors, equality and both constructors, and Jackson
 * leaves out null fields when it writes JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AbandonSellerInvoiceRequest {
    /**
     * Starts as an empty list rather than null, so NON_NULL still writes "invoiceIds": [] when no
     * ids are set; passing null through the all-args constructor drops the field instead.
     */
    @JsonProperty("invoiceIds")
    @ApiModelProperty(value = "可作废发票id列表")
    private List<Long> invoiceIds = new ArrayList<>();

    /**
     * The API text lists modes 1, 2 and 3; nothing in this class checks the value.
     */
    @JsonProperty("releaseType")
    @ApiModelProperty(value = "作废释放模式1-作废后可对预制发票再次开具 2-作废后可对业务单明细选择并开具 3-作废后无法再次开具")
    private Integer releaseType = null;

    @JsonProperty("reason")
    @ApiModelProperty(value = "作废原因")
    private String reason = null;

    @JsonProperty("status")
    @ApiModelProperty(value = "状态")
    private Integer status;

    @JsonProperty("customAbandonReason")
    @ApiModelProperty(value = "自定义作废原因")
    private String customAbandonReason = null;

    @JsonProperty("taskId")
    @ApiModelProperty(value = "轮训id")
    private Long taskId = null;

    @JsonProperty("requestSource")
    @ApiModelProperty(value = "来源")
    private String requestSource = null;

    /**
     * Defaults to false, so unlike the null-default fields it is written even when never set.
     */
    @JsonProperty("offFlag")
    @ApiModelProperty(value = "是否线下")
    private Boolean offFlag = false;

    @JsonProperty("issuer")
    @ApiModelProperty(value = "开票人")
    private String issuer;

    /**
     * Documented codes are invoiceError, taxServiceEnd, salesReturn and other; the rule that
     * cancelReasonDetail is needed for other is not checked here.
     */
    @JsonProperty("cancelReason")
    @ApiModelProperty(value = "数电票作废原因：invoiceError:开票有误 taxServiceEnd:服务中止 salesReturn:销货退回 other:其他")
    private String cancelReason;

    @JsonProperty("cancelReasonDetail")
    @ApiModelProperty(value = "作废详细原因（当作废原因为other时 此项必填）")
    private String cancelReasonDetail;

}

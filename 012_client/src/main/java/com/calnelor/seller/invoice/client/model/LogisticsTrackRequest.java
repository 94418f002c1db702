/*
 * Serializable request for a logistics track lookup, naming an invoice by number, code and type
 * plus an optional tenant id.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@Data
@ApiModel("物流轨迹信息入参")
public class LogisticsTrackRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "发票号码", required = true)
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码", required = true)
    private String invoiceCode;

    @ApiModelProperty(value = "发票类型", required = true)
    private String invoiceType;

    /**
     * Shape STRING writes this Long as a JSON string, so JavaScript clients can read ids beyond
     * 2^53 without losing precision.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty(value = "租户id")
    private Long sellerGroupId;
}

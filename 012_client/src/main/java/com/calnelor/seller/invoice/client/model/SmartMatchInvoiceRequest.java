/*
 * Request body for matching invoices against a document or pre-invoice, serialized by Jackson
 * under explicit JSON names and documented for Swagger; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a boxed type or list, so any may be null when the JSON omits it; this class
 * applies no defaults or validation.
 */
@Data
public class SmartMatchInvoiceRequest implements Serializable {
    @ApiModelProperty(value = "单据/预制发票主键")
    @JsonProperty("id")
    private Long id;

    @ApiModelProperty(value = "销方租户ID，协同场景下需要传")
    @JsonProperty("sellerGroupId")
    private Long sellerGroupId;

    @ApiModelProperty(value = "明细主键")
    @JsonProperty("itemIdList")
    private List<Long> itemIdList;

    /**
     * Described as an issue-date range, but nothing here enforces the list's length or order.
     */
    @ApiModelProperty(value = "开票日期范围")
    @JsonProperty("rangeTimes")
    private List<Long> rangeTimes;

    @ApiModelProperty(value = "发票票种集合")
    @JsonProperty("invoiceKindList")
    private List<String> invoiceKindList;

    @ApiModelProperty(value = "认证状态集合")
    @JsonProperty("identifyStatusList")
    private List<String> identifyStatusList;

    @ApiModelProperty(value = "请求来源")
    @JsonProperty("requestSource")
    private String requestSource;

    @ApiModelProperty(value = "预匹配的发票idList")
    @JsonProperty("invoiceIdList")
    private List<Long> invoiceIdList;
}

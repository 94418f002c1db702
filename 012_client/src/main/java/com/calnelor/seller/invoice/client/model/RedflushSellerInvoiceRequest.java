/*
 * Holds the parameters of a red-flush request for seller invoices as a mutable bean that Jackson
 * reads and writes. Lombok generates getters, setters, equals, hashCode and toString over every
 * field. The invoice id list and the red-letter map start empty, so callers can add to them
 * without a null check.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * NON_NULL leaves null properties out of the JSON, so each field left at its null default is
 * simply not sent; the empty list and empty map are still written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class RedflushSellerInvoiceRequest {

    @ApiModelProperty(value = "可红冲发票id列表")
    private List<Long> invoiceIds = new ArrayList<>();
    
    @JsonProperty("deviceId")
    private Long deviceId = null;

    @JsonProperty("terminalId")
    @NotNull
    private Long terminalId = null;

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    @JsonProperty("terminalUn")
    private String terminalUn = null;
    
    /**
     * The mode is held as a string, so the documented values are "1" and "2". It is also required
     * when validated.
     */
    @ApiModelProperty(value = "开票模式, 1=单盘，2=服务器")
    @NotNull
    private String terminalType = null;

    @JsonProperty("tenantNo")
    private String tenantNo = null;

    @JsonProperty("companyId")
    private String companyId = null;

    @JsonProperty("nextInvoiceNo")
    private String nextInvoiceNo = null;

    @JsonProperty("nextInvoiceCode")
    private String nextInvoiceCode = null;

    @JsonProperty("invoicerName")
    private String invoicerName = null;

    @JsonProperty("redNotificationNo")
    private String redNotificationNo = null;

    @JsonProperty("releaseType")
    private Integer releaseType = null;

    @JsonProperty("reason")
    private String reason = null;

    @JsonProperty("customRedFlusReason")
    private String customRedFlusReason = null;

    private String makingReason = null;

    private String issuer = null;

    private Boolean isNaturalSystemFlag;

    /**
     * Starting with an empty map rather than null means this property is serialized as {} instead
     * of being dropped by NON_NULL.
     */
    @JsonProperty("invoiceRedLetterMap")
    private Map<String, String> invoiceRedLetterMap = Maps.newHashMap();

    private Integer deployType = null;

    private Boolean autoFlag;

    @JsonProperty("redflushInvoiceType")
    private String redflushInvoiceType = null;

    @JsonProperty("autoInvoiceFlag")
    private Integer autoInvoiceFlag = null;

    private String operateType;

    @JsonProperty("systemOrig")
    private String systemOrig = null;

    @JsonProperty("redTaxInvoiceSource")
    private String redTaxInvoiceSource = null;

    @JsonProperty("autoApply")
    private Integer autoApply = null;

    /**
     * The mode is a free string; the values listed in the annotation are not enforced here.
     */
    @ApiModelProperty(value = "开具方式 issue-开具 issue_print-开具并打印  red_issue_print-红冲并打印")
    private String mode;
    
    private Boolean qdPassOperator;
    
    private Integer needRealMeAuthState;
    
    /**
     * 重复申请标识
     */
    private boolean repeatApplyRedNoFlag = false;
}

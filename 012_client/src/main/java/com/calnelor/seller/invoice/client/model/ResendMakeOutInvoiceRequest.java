/*
 * Request to resend invoice issuance for a list of pre-invoice ids, carrying the resend terminal
 * info, a task id and the tenant (seller group) id.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * NON_NULL makes Jackson omit unset fields from the JSON instead of writing nulls, and each
 * JsonProperty fixes the JSON key to the field name.
 */
@NoArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResendMakeOutInvoiceRequest {
    @ApiModelProperty(value = "预制发票id")
    @JsonProperty("preInvoiceIdList")
    private List<Long> preInvoiceIdList;
    @ApiModelProperty(value = "终端信息")
    @JsonProperty("resendTerminalInfo")
    private ResendTerminalInfo resendTerminalInfo;
    @ApiModelProperty(value = "任务Id")
    @JsonProperty("taskId")
    private Long taskId;
    @ApiModelProperty(value = "租户id")
    @JsonProperty("sellerGroupId")
    private Long sellerGroupId;
}

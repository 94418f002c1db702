/*
 * Single-entry variant of the red-letter application. The terminal is given as plain identifier
 * strings instead of a nested object, and one red-letter head replaces the list.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("开放接口申请红字信息请求")
public class OpenApplyRedLetterV2Request {
    /**
     * Has no constraint, so it may be left out while deviceUn is required.
     */
    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("设备唯一码")
    @NotNull(message="deviceUn参数为必填项")
    private String deviceUn;

    /**
     * Only null is rejected: an empty string or any value other than AR or AP passes this check.
     */
    @ApiModelProperty("账户类型: AR 或 AP")
    @NotNull(message="accountType参数为必填项")
    private String accountType;

    @ApiModelProperty("红字信息集合")
    @Valid
    private ApplyRedLetterHead2 redLetter;

    @ApiModelProperty("是否允许重试,默认：false。为 true 时，当流水号和已有的重复时，会以已有的红字确认单申请内容继续申请")
    private Boolean retryFlag = false;

}

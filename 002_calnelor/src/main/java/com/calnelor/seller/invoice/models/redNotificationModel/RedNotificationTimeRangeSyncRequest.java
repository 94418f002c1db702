package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import javax.validation.constraints.NotBlank;

/**
 * 红字信息按照时间范围同步类
 */
@ApiModel(description = "红字信息按照时间范围同步类")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class RedNotificationTimeRangeSyncRequest {
    /**
     * 终端唯一码
     */
    @ApiModelProperty("终端唯一码")
    @NotBlank(message = "终端唯一码不能为空")
    private String terminalUn;
    /**
     * 设备唯一码
     */
    @ApiModelProperty("设备唯一码")
    private String deviceUn;
    /**
     * 开始时间
     */
    @ApiModelProperty("填开起始日期")
    @NotBlank(message = "起始日期不能为空")
    private String startDate;
    /**
     * 截止时间
     */
    @ApiModelProperty("填开截止日期")
    @NotBlank(message = "截止日期不能为空")
    private String endDate;
    /**
     * 对应蓝票发票类型
     */
    @ApiModelProperty("对应蓝票发票类型（s:纸专,se:电专;默认:s）")
    private String originalInvoiceType;
    /**
     * 用户角色
     */
    @ApiModelProperty("用户角色 1-销方 2-购方")
    private Integer userRole;
}

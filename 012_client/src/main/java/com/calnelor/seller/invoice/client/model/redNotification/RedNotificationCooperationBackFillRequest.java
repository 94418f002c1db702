/*
 * Carries a red-letter notice cooperation result back to the service, checked by Bean Validation
 * before use. The notice number and status are required, while the failure details are optional.
 */
package com.calnelor.seller.invoice.client.model.redNotification;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@ApiModel(description = "红字信息协同结果回填请求类")
public class RedNotificationCooperationBackFillRequest {
    @ApiModelProperty("红字信息编号")
    @Size(min = 16, max = 16, message = "红字信息编号必须为16位")
    @NotBlank(message = "红字信息编号不能为空")
    private String redNotificationNo;

    /**
     * Only null is rejected here; the 0 and 1 in the description are not enforced by these
     * annotations.
     */
    @ApiModelProperty("回填结果：0 失败，1 成功")
    @NotNull(message = "回填结果不能为空")
    private Integer status;

    @ApiModelProperty("失败状态码")
    @Size(max = 16, message = "失败状态码最大长度为16")
    private String failCode;

    @ApiModelProperty("失败原因")
    @Size(max = 500, message = "失败原因最大长度为500")
    private String failMessage;
}

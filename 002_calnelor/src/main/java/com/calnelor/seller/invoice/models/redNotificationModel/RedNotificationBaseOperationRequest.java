package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotNull;

/**
 * 红字信息操作请求的基类
 *
 */
@Getter
@Setter
public class RedNotificationBaseOperationRequest extends RedNotificationCondition {

    /**
     * 操作人
     */
    @ApiModelProperty("操作人")
    @NotNull(message = "操作人不能为空")
    private Long operationUserId;

    /**
     * 是否跳过验证
     */
    @ApiModelProperty("是否跳过验证")
    private Boolean skipVerification;

}

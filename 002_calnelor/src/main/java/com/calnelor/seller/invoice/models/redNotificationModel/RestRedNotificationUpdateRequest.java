/*
 * Update request for a red-letter information record. It adds the updating user's id and the
 * delivery status, remark and failure code to the RestRedNotificationMain fields.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.client.model.RestRedNotificationMain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RestRedNotificationUpdateRequest extends RestRedNotificationMain {
    @ApiModelProperty("更新用户Id")
    private Long updateUserId;

    /**
     * These accessors are written by hand, so Lombok skips them and generates accessors only for
     * the delivery fields.
     */
    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public Long getUpdateUserId(){
        return this.updateUserId;
    }


    @ApiModelProperty("下发状态")
    private Integer deliveryStatus;

    @ApiModelProperty("下发备注")
    private String deliveryRemark;

    @ApiModelProperty("失败状态码")
    private String deliveryFailedCode;
}

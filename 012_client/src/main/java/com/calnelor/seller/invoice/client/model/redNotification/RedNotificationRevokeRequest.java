/*
 * Asks to revoke one red notification, naming the terminal and the device by their unique codes
 * and the notification by redNoId, a Long that may be null.
 */
package com.calnelor.seller.invoice.client.model.redNotification;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class RedNotificationRevokeRequest {

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("生成成功的主键")
    private Long redNoId;
}

/*
 * Names a red-letter notice by id and sets its business bill number and type; only the id is
 * required.
 */
package com.calnelor.seller.invoice.client.model.redNotification;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RedNotificationUpdateRequest {
    @ApiModelProperty("主键")
    @NotNull(message = "主键不能为空")
    private Long id;

    @ApiModelProperty("业务单号")
    @Size(max = 50, message = "业务单号最大长度为50")
    private String billNo;

    @ApiModelProperty("业务单类型")
    @Size(max = 50, message = "业务单类型最大长度为50")
    private String salesbillType;
}

/*
 * Carries one red notification as a header plus its detail lines, with a flag to skip checks.
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.client.model.RestRedNotificationDetail;
import com.calnelor.seller.invoice.client.model.RestRedNotificationMain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(description = "红字信息传输层对象")
public class RedNotificationDTO {

  @NotNull(message = "主信息不存在")
  private RestRedNotificationMain main;

  @NotEmpty(message = "明细数目不能为空")
  private List<RestRedNotificationDetail> details;

  @ApiModelProperty("是否跳过校验")
  private Boolean skipTest;
}

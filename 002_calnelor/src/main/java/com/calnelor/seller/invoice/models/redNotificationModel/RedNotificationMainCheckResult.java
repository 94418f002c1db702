/*
 * Reports the check outcome for a red notification header, with a result flag, the generated key
 * and a failure reason.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@ApiModel(description = "主信息校验结果")
public class RedNotificationMainCheckResult {

  @ApiModelProperty(value = "处理结果",notes = "F 失败， S成功")
  private String processFlag;

  /**
   * Boxed Long, so it can stay null when no record was generated.
   */
  @ApiModelProperty("生成成功的主键")
  private Long redNoId;

  @ApiModelProperty("失败原因")
  private String processRemark;
}

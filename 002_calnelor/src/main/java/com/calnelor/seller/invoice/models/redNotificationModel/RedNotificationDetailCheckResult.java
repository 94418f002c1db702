/*
 * Reports the check outcome for one detail line, keyed by its index number, with a result flag and
 * a failure reason. Only getters and setters are generated.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@ApiModel(description = "明细校验结果")
public class RedNotificationDetailCheckResult {

  @ApiModelProperty("明细编号")
  private Integer indexNo;

  @ApiModelProperty(value = "处理结果",notes = "F 失败， S成功")
  private String processFlag;

  @ApiModelProperty("失败原因")
  private String processRemark;

}

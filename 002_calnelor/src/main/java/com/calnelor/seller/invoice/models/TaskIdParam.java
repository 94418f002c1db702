/*
 * Parameter that carries one task id as text.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel
@Data
public class TaskIdParam {

    @ApiModelProperty(value = "任务id")
    private String taskId;
}

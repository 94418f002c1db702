/*
 * Groups failure details under a task id: errorInfo maps each document number to its list of error
 * messages.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("申请结果")
public class CommonErrorData {

    @ApiModelProperty("任务id")
    private String taskId;

    /**
     * Example: {"B1": ["e1", "e2"]} gives two messages for document B1.
     */
    @ApiModelProperty("失败明细，键为单据号")
    private Map<String, List<String>> errorInfo;
}

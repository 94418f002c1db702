/*
 * Names the upload task whose result is wanted.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsGetRedNoUploadResultRequest {

    @ApiModelProperty("任务id")
    private Long taskId;
}

/*
 * Progress of an upload task: failed, succeeded and still-processing counts, a message, and an
 * Integer done flag.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsGetRedNoUploadResultResponseResult {

    @ApiModelProperty("fail")
    private Integer fail;

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("success")
    private Integer success;

    @ApiModelProperty("processing")
    private Integer processing;

    @ApiModelProperty("isDone")
    private Integer isDone;
}

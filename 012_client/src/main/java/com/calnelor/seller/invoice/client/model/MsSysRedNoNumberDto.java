/*
 * Status counters for red-letter applications: a total and three per-status counts, all boxed
 * Long, so an unset counter is null rather than zero.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsSysRedNoNumberDto {

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("applying")
    private Long applying;

    @ApiModelProperty("applied")
    private Long applied;

    @ApiModelProperty("applicationPending")
    private Long applicationPending;
}

/*
 * Carries the batch numbers to issue before confirmation.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsMakeOutBeforeConfirmedRequest {

    @ApiModelProperty("批次号集合")
    private List<Long> batchNos;
}

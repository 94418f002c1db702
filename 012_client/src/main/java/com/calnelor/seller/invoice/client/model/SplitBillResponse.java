/*
 * Reports a split-bill run as a done flag plus the operations sorted into fail and success lists,
 * over BaseResponse.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class SplitBillResponse extends BaseResponse {



    /**
     * Boxed, so done can be null as well as true or false.
     */
    @ApiModelProperty("done")
    private Boolean done;

    @ApiModelProperty("fail")
    private List<SplitBillOp> fail;

    @ApiModelProperty("success")
    private List<SplitBillOp> success;
}

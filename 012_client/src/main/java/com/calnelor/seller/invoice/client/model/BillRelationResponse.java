/*
 * Reply carrying a list of PreInvoiceDetail on top of BaseResponse; equality also compares the
 * superclass state.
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
public class BillRelationResponse extends BaseResponse {

    @ApiModelProperty("结果")
    private List<PreInvoiceDetail> result;

    /**
     * A fluent setter alongside Lombok's void setResult: it returns this, so a handler can write
     * return new BillRelationResponse().result(list).
     */
    public BillRelationResponse result(List<PreInvoiceDetail> result) {
        this.result = result;
        return this;
    }
}

/*
 * Request that cancels splits for a set of batch numbers, extending BaseConfirm; Jackson skips
 * null fields when serializing it.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsCancelSplitRequest extends BaseConfirm {

    @ApiModelProperty(value = "批次号集合")
    private List<Long> batchNos;

    /**
     * Prints batchNos only, so no state inherited from BaseConfirm shows up in logs or debug
     * output.
     */
    @Override
    public String toString() {
        return "MsCancelSplitRequest{" +
                "batchNos=" + batchNos +
                '}';
    }
}

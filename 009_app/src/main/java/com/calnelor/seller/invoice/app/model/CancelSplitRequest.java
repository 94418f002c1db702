/*
 * Request body for cancelling splits by batch number. It carries only a list of numeric batch ids,
 * which the controller requires to be non-empty.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * When this object is serialized, a null batchNos is left out of the JSON instead of being written
 * as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CancelSplitRequest {

    @ApiModelProperty("批次号")
    private List<Long> batchNos;

    public List<Long> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<Long> batchNos) {
        this.batchNos = batchNos;
    }


    @Override
    public String toString() {
        return "CancelSplitRequest{" +
                "batchNos=" + batchNos +
                '}';
    }
}

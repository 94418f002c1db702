/*
 * Request body listing the batch numbers to act on, along with whatever BaseConfirm supplies;
 * Jackson binds the JSON key "batchNos".
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

public class ValidOrDelRedNotificationRequest extends BaseConfirm {

    @ApiModelProperty(value = "批次号")
    @JsonProperty("batchNos")
    @NotNull
    private List<Long> batchNos;

    public List<Long> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<Long> batchNos) {
        this.batchNos = batchNos;
    }
}

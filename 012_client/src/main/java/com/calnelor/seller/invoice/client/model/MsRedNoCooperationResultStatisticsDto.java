/*
 * Result counts for a distribution run. Lombok adds a getter per field, while setters are written
 * by hand and use the same JSON names. Null counts are omitted when serialized.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Getter;

@ApiModel("下发结果统计类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsRedNoCooperationResultStatisticsDto {

    @JsonProperty("total")
    @Getter
    private Long total;

    @JsonProperty("success")
    @Getter
    private Long success;

    @JsonProperty("failure")
    @Getter
    private Long failure;

    /**
     * Stores the value as given; nothing checks it against success plus failure.
     */
    @JsonProperty("total")
    public void setTotal(Long total) {
        this.total = total;
    }

    @JsonProperty("success")
    public void setSuccess(Long success) {
        this.success = success;
    }

    @JsonProperty("failure")
    public void setFailure(Long failure) {
        this.failure = failure;
    }
}

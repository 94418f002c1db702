/*
 * Response of an invoice make-out call, holding the invoice payload, status, serial and settlement
 * numbers and operation type. Null fields are omitted from the JSON.
 */
package com.calnelor.seller.invoice.client.model.adapter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(description = "响应")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MakeOutResponse {

    /**
     * Typed as Object, so Jackson deserializes it into generic maps, lists or scalars unless the
     * caller converts it.
     */
    @JsonProperty("data")
    @ApiModelProperty("发票信息")
    private Object data;

    @JsonProperty("status")
    @ApiModelProperty("状态")
    private Integer status;

    @JsonProperty("serialNo")
    @ApiModelProperty("流水号")
    private String serialNo;

    @JsonProperty("settlementNo")
    @ApiModelProperty("结算单号")
    private String settlementNo;

    @JsonProperty("resultType")
    @ApiModelProperty("操作类型")
    private String resultType;
}

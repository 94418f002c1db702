/*
 * Request body that carries one warning configuration change and says whether it is an addition or
 * a modification; null fields are left out of the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MarkoutStatisticChangeRequest {

    @ApiModelProperty(value = "配置变更实体")
    @JsonProperty("configMessages")
    private WarningConfigMessage configMessages;

    /**
     * Boxed so it can stay null, in which case serialization omits it; the documented codes are 1
     * for add and 2 for modify.
     */
    @ApiModelProperty(value = "操作类型。1-新增；2-修改")
    @JsonProperty("operationType")
    private Integer operationType;

}

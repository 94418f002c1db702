/*
 * Request holding a single unique key string serialized as "uniqueKey". Lombok generates
 * accessors, equals, hashCode and both constructors.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AllElectricIssuerRecordRequest {

    @ApiModelProperty(value = "唯一标识")
    @JsonProperty(value = "uniqueKey")
    private String uniqueKey;
}

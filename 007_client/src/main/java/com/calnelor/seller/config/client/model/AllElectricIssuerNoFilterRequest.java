/*
 * Request body carrying a list of seller tax numbers and one issuer name. Jackson serializes both
 * under their field names, and Lombok supplies accessors and constructors.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AllElectricIssuerNoFilterRequest {

    @ApiModelProperty(value = "销方税号列表")
    @JsonProperty(value = "taxNoList")
    private List<String> taxNoList;

    @ApiModelProperty(value = "税号下的开票人")
    @JsonProperty(value = "issuer")
    private String issuer;

}

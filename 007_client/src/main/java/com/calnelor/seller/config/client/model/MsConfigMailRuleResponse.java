/*
 * Wraps one MsConfigMailRule as the payload of a BaseResponse, with Lombok generating getters,
 * setters, a builder and both constructors.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;

/**
 * The Lombok builder sets only result, so any fields inherited from BaseResponse must be set after
 * building.
 */
@ApiModel(description = "null")
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MsConfigMailRuleResponse extends BaseResponse implements Serializable {

    @ApiModelProperty(value = "result")
    MsConfigMailRule result;
}

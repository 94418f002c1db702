/*
 * Generic reply envelope whose type parameter T fixes the shape of result; unlike the other models
 * in this package it does not implement Serializable.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The outside company service's reply: code "1" means success.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "外部企业服务返回")
public class OutsideResponse<T> {

    /**
     * A String, so success is matched as the text "1", not as a number.
     */
    @ApiModelProperty(value = "返回码, 1为成功")
    private String code;

    @ApiModelProperty(value = "返回信息")
    private String message;

    @ApiModelProperty(value = "返回数据")
    private T result;
}

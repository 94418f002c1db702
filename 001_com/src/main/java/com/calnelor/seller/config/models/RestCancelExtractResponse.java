package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

/**
 * 取消税盘抽取订阅响应
 */
@ApiModel(value = "取消税盘抽取订阅响应")
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"PMD"})
public class RestCancelExtractResponse extends CommonResponse {

}

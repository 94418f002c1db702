package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

/**
 * 抽取订阅响应类
 */
@ApiModel("抽取订阅响应类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestSubscribeExtractResponse extends CommonResponse{

}

/*
 * Adds no fields to CommonResponse; NON_NULL keeps null inherited fields out of the JSON when the
 * response is written.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

@ApiModel("取消税盘抽取订阅响应")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestCancelExtractResponse extends CommonResponse{
}

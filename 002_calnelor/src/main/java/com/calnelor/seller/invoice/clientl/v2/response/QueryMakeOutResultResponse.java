package com.calnelor.seller.invoice.clientl.v2.response;

import com.calnelor.seller.invoice.clientl.v2.mode.ResultInfo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 开票结果查询返回: code "1" 成功
 */
@ApiModel(description = "开票结果查询返回")
@Data
public class QueryMakeOutResultResponse {

    @ApiModelProperty("返回码")
    private String code;

    @ApiModelProperty("返回信息")
    private String message;

    @ApiModelProperty("流水号")
    private String traceId;

    @ApiModelProperty("开票结果")
    private ResultInfo result;
}

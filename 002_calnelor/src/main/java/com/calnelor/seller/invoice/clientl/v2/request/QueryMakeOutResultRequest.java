package com.calnelor.seller.invoice.clientl.v2.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 开票结果查询请求: 开票请求流水号及要查询的预制发票id
 */
@ApiModel(description = "开票结果查询请求")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryMakeOutResultRequest {

    @ApiModelProperty("开票请求流水号")
    private String serialNo;

    @ApiModelProperty("预制发票id列表")
    private List<String> pids;
}

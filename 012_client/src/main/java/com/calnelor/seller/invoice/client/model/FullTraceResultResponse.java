/*
 * Response describing one waybill's logistics trace: the express company code and name, the
 * waybill number, a status code with its description, a separate status string, and the list of
 * trace detail entries.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 物流追踪信息响应
 */
@Data
@ApiModel("物流追踪信息数据")
public class FullTraceResultResponse {
    @ApiModelProperty("快递公司编码")
    private String expressCode;
    @ApiModelProperty("快递公司名称")
    private String expressName;
    @ApiModelProperty("运单号")
    private String waybillNo;
    /**
     * 物流状态编码
     */
    @ApiModelProperty("物流状态编码")
    private String logisticsStatus;
    /**
     * 物流状态描述
     */
    @ApiModelProperty("物流状态描述")
    private String logisticsStatusDesc;

    @ApiModelProperty("状态")
    private String status;

    @ApiModelProperty("跟踪明细")
    private List<FullTraceDetailResponse> fullTraceDetail;
}

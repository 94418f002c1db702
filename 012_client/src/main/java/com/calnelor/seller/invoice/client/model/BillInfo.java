package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class BillInfo {

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("systemOrigType")
    private Integer systemOrigType;

    @ApiModelProperty("单据id")
    private Long salesbillId;
}

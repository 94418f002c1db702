/*
 * Bundles the filters of an inventory query into a mutable Lombok bean, built through the all-args
 * constructor or the builder; the Swagger annotations only document the fields.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel(value = "查询库存请求")

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class QueryInventoryRequest {

    /**
     * Marked required only in the API docs; nothing here rejects a null or empty list.
     */
    @ApiModelProperty(value = "税号集合,必填")
    private List<String> taxNoList;

    @ApiModelProperty(value = "发票类型集合")
    private List<String> invoiceTypeList;

    @ApiModelProperty(value = "设备编号集合")
    private List<String> deviceNoList;

    @ApiModelProperty(value = "终端编号")
    private String terminalNo;

    @ApiModelProperty(value = "设备类型,必填")
    private String deviceType;

    @ApiModelProperty(value = "设备唯一码，优先处理deviceNoList")
    private List<String> deviceUnList;
}

package com.calnelor.seller.invoice.models.redNotificationModel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceQueryInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceSortInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.PageInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 自定义-分页查询设备信息接口请求类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class RestQueryDeviceRequest {

    /**
     * 分页查询的分页信息
     */
    @JsonProperty("pageInfo")
    private PageInfo pageInfo = null;

    /**
     * 分页查询的查询条件
     */
    @JsonProperty("queryInfo")
    private DeviceQueryInfo queryInfo = null;

    /**
     * 是否查询原始账户相关信息的开关
     */
    @JsonProperty("queryOriginAccountServiceState")
    private Boolean queryOriginAccountServiceState = null;

    /**
     * 是否查询月初信息的开关
     */
    @JsonProperty("queryServiceState")
    private Boolean queryServiceState = null;

    /**
     * 设备序列号
     */
    @JsonProperty("serialNo")
    private String serialNo;

    /**
     * 设备排序信息
     */
    @JsonProperty("sortInfo")
    private DeviceSortInfo sortInfo;
}

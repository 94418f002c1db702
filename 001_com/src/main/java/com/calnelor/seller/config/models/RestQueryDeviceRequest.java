/*
 * Device query request combining the filters in RestDeviceQueryInfo with paging and sorting info,
 * two state flags and a serial number.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.DeviceSortInfo;
import com.calnelor.micro.tax.device.contract.model.PageInfo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates the accessors and toString. queryOriginAccountServiceState defaults to false
 * while queryServiceState defaults to null, so a body that omits the first is read as false, not
 * unset.
 */
@Getter
@Setter
@ToString
public class RestQueryDeviceRequest {

  /**
   * 查询信息
   */
  @JsonProperty("queryInfo")
  private RestDeviceQueryInfo queryInfo = null;
  /**
   * 分页信息
   */
  @JsonProperty("pageInfo")
  private PageInfo pageInfo = null;
  /**
   * 排序信息
   */
  @JsonProperty("sortInfo")
  private DeviceSortInfo sortInfo = null;
  /**
   * 是否查询服务状态
   */
  @JsonProperty("queryServiceState")
  private Boolean queryServiceState = null;
  /**
   * 是否查询数据转入账号服务状态
   */
  @JsonProperty("queryOriginAccountServiceState")
  private Boolean queryOriginAccountServiceState = false;
  /**
   * 请求流水号
   */
  @JsonProperty("serialNo")
  private String serialNo;
}

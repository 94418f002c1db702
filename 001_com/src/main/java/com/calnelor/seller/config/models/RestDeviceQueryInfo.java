/*
 * Query model for devices, with Lombok generating getters, setters and toString for the instance
 * fields. The list filters start as empty ArrayLists, so their getters return a usable empty list
 * unless a setter or the JSON body stores null. The single-value filters and the nested
 * companyInfo and taxDeviceInfo start null. Jackson binds each field to the key named in its
 * @JsonProperty.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceQueryRequestInfo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceQueryInfo设备查询模型
 */
@Getter
@Setter
@ToString
public class RestDeviceQueryInfo {

  /**
   * Static, so Lombok generates no accessor for it and Jackson does not treat it as part of the
   * JSON.
   */
  private static final long serialVersionUID = 1L;
  /**
   * 设备类型
   */
  @JsonProperty("deviceType")
  private String deviceType = null;
  /**
   * 设备类型
   */
  @JsonProperty("deviceTypeList")
  private List<String> deviceTypeList = new ArrayList<>();
  /**
   * 设备ID列表
   */
  @JsonProperty("deviceIds")
  private List<Long> deviceIds = new ArrayList<>();
  /**
   * 设备UN值列表
   */
  @JsonProperty("deviceUns")
  private List<String> deviceUns = new ArrayList<>();
  /**
   * 数据转入账号终端id
   */

  @JsonProperty("originAccountTerminalId")
  private Long originAccountTerminalId = null;
  /**
   * 数据转入账号终端un
   */

  @JsonProperty("originAccountTerminalUn")
  private String originAccountTerminalUn = null;
  /**
   * 所属公司查询信息
   */
  @JsonProperty("companyInfo")
  private RestCompanyQueryInfo companyInfo = null;
  /**
   * 设备编号
   */
  @JsonProperty("deviceNo")
  private String deviceNo = null;
  /**
   * 设备名称
   */
  @JsonProperty("deviceName")
  private String deviceName = null;
  /**
   * 支持服务类型
   */
  @JsonProperty("supportService")
  private List<String> supportService = new ArrayList<>();
  /**
   * 状态
   */
  @JsonProperty("status")
  private List<Integer> status = new ArrayList<>();
  /**
   * 税务云设备查询参数
   */
  @JsonProperty("taxDeviceInfo")
  private TaxDeviceQueryRequestInfo taxDeviceInfo = null;

}

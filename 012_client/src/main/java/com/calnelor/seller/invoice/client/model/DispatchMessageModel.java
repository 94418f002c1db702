/*
 * Carries one bus dispatch message: its identity and type codes, the tenants involved, bill and
 * invoice types, free-form attribute and header maps, and the channel and queue it is sent to.
 * Lombok @Data generates its accessors, equals and hashCode.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;

/**
 * <pre>
 * 总线分发消息
 * </pre>
 *
 */
@ApiModel(value = "总线分发消息")
@Data
public class DispatchMessageModel {

  @ApiModelProperty(value = "下发消息唯一标识")
  private Long msgId;

  @ApiModelProperty(value = "消息类型")
  private Integer msgType;

  @ApiModelProperty(value = "事件类型")
  private Integer eventType;

  @ApiModelProperty(value = "购方租户Id")
  private Long sellerTenantId;

  @ApiModelProperty(value = "销方租户Id")
  private Long purchaserTenantId;

  @ApiModelProperty(value = "AR/AP类型")
  private String businessBillType;

  @ApiModelProperty(value = "发票类型")
  private String invoiceType;

  @ApiModelProperty(value = "业务单类型")
  private String billType;

  @ApiModelProperty(value = "扩展属性")
  private Map<String, Object> extAttributeMap;

  @ApiModelProperty(value = "消息头")
  private Map<String, Object> header;

  /**
   * Boxed Boolean, so Lombok names its getter getIsReverseSyn and it can be null when unset.
   */
  @ApiModelProperty(value = "反向协同队列")
  private Boolean isReverseSyn;

  @ApiModelProperty(value = "下发通道")
  private Integer destChannel;

  @ApiModelProperty(value = "下发队列名")
  private String destQueueName;

  private Long issuerTenantId;

}

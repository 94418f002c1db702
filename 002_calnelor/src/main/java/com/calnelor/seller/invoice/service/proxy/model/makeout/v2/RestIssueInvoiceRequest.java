/*
 * Request body for issuing invoices, mapped by Jackson with Lombok accessors, equals, hashCode and
 * toString over every field. Scalar fields start null, so a key missing from the JSON reads back
 * as null.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestNextConfirm;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * 开具发票请求
 *
 */
@EqualsAndHashCode
@ToString
public class RestIssueInvoiceRequest {

  @JsonProperty("serialNo")
  @Getter
  @Setter
  private String serialNo = null;

  @JsonProperty("mode")
  @Getter
  @Setter
  private String mode = null;

  @Getter
  @Setter
  private MakeInvoiceMessage.Request.ControlOption controlOption;

  @JsonProperty("terminalUn")
  @Getter
  @Setter
  private String terminalUn = null;

  @JsonProperty("deviceUn")
  @Getter
  @Setter
  private String deviceUn = null;

  @JsonProperty("nextConfirm")
  @Getter
  @Setter
  private RestNextConfirm nextConfirm;

  /**
   * Starts as an empty list, so a request without preInvoiceList gives an empty list rather than
   * null.
   */
  @JsonProperty("preInvoiceList")
  @Getter
  @Setter
  private List<PreInvoiceDto> preInvoiceList = new ArrayList<>();

  @JsonProperty("bizBillNo")
  @Getter
  @Setter
  private String bizBillNo = null;


  @JsonProperty("retryTraceNo")
  @Getter
  @Setter
  private String retryTraceNo = null;

  @JsonProperty("terminalId")
  @Getter
  @Setter
  private Long terminalId = null;

  @JsonProperty("deviceId")
  @Getter
  @Setter
  private Long deviceId = null;

  @JsonProperty("groupId")
  @Getter
  @Setter
  private String groupId = null;


  /**
   * 指定发票开具渠道
   */
  @Getter
  @Setter
  private String channel;

}

/*
 * Jackson-mapped request body for issuing invoices: who is calling, which terminal and device, how
 * to run, and the pre-invoice entries to issue. Lombok's @Data generates the accessors, equals,
 * hashCode and toString for every field.
 */
package com.calnelor.seller.invoice.proxy.model.makeout.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.proxy.model.makeout.RestNextConfirm;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class RestIssueInvoiceRequest {

  @JsonProperty("serialNo")
  private String serialNo = null;
  @JsonProperty("mode")
  private String mode = null;
  private MakeInvoiceMessage.Request.ControlOption controlOption;
  @JsonProperty("terminalUn")
  private String terminalUn = null;
  @JsonProperty("deviceUn")
  private String deviceUn = null;
  @JsonProperty("nextConfirm")
  private RestNextConfirm nextConfirm;
  @JsonProperty("preInvoiceList")
  private List<PreInvoiceDto> preInvoiceList = new ArrayList<>();
  @JsonProperty("bizBillNo")
  private String bizBillNo = null;
  @JsonProperty("retryTraceNo")
  private String retryTraceNo = null;
  @JsonProperty("terminalId")
  private Long terminalId = null;
  @JsonProperty("deviceId")
  private Long deviceId = null;
  @JsonProperty("groupId")
  private String groupId = null;
  private String channel;

}

/*
 * Carries the outcome of a red-flush (invoice reversal) check as a Jackson response: a pass/fail
 * flag with a message, the reversible invoice ids and amounts, approval and external-redirect
 * hints, and the red-notification lookups. Lombok generates every getter and setter, and with
 * NON_NULL any field left null is dropped from the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.client.model.operation.ItemInfo;
import com.calnelor.seller.invoice.client.model.update.OperationConfigItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@ApiModel(description = "红冲校验接口结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
public class RedflushInvoiceCheckResult {

  @ApiModelProperty("查询红字信息表申请结果")
  @JsonProperty("invSellerRedNotificationLogDto")
  private InvSellerRedNotificationLogDto invSellerRedNotificationLogDto;

  /**
   * Follows the 0 fail, 1 success convention; as a boxed Integer it is left out of the JSON until
   * something sets it.
   */
  @ApiModelProperty("校验结果 0-校验失败 1-校验成功")
  @JsonProperty("checked")
  private Integer checked;

  @ApiModelProperty("校验结果失败信息")
  @JsonProperty("message")
  private String message;

  /**
   * Starts as false, so it is written even when never touched; with no JsonProperty, its key comes
   * from the Lombok getter name.
   */
  @ApiModelProperty("是否失败后继续（二次确认场景使用）")
  private Boolean afterAlertContinue = false;

  @ApiModelProperty("发票红冲释放方式")
  @JsonProperty("checkConfigs")
  private List<OperationConfigItem> checkConfigs;

  @ApiModelProperty("可红冲发票id列表")
  @JsonProperty("invoiceIds")
  private List<String> invoiceIds;

  @ApiModelProperty("含税总金额")
  @JsonProperty("totalAmountWithTax")
  private BigDecimal totalAmountWithTax;

  @ApiModelProperty("不含税总金额")
  @JsonProperty("totalAmountWithOutTax")
  private BigDecimal totalAmountWithOutTax;

  @ApiModelProperty("税额")
  @JsonProperty("taxAmount")
  private BigDecimal taxAmount;

  @ApiModelProperty("发票号码")
  @JsonProperty("invoiceNo")
  private String invoiceNo;

  @ApiModelProperty("发票代码")
  @JsonProperty("invoiceCode")
  private String invoiceCode;

  @ApiModelProperty("销方公司")
  @JsonProperty("componyName")
  private String componyName;

  @ApiModelProperty("是否发起审批申请")
  @JsonProperty("invoiceApplyAuditFlag")
  private Integer invoiceApplyAuditFlag;

  @ApiModelProperty("外部申请或内部申请")
  @JsonProperty("invoiceInnerOrGatewayAudit")
  private String invoiceInnerOrGatewayAudit;

  @ApiModelProperty("外部url")
  @JsonProperty("gateWayUrl")
  private String gateWayUrl;

  /**
   * As a primitive int it can never be null, so NON_NULL never hides it, and an unset value goes
   * out as 0.
   */
  @ApiModelProperty("是否跳转至外部系统")
  @JsonProperty("skipFlag")
  private int skipFlag;

  @ApiModelProperty("红冲原因列表")
  @JsonProperty("redflushOperation")
  private List<ItemInfo> redflushOperation;

  @ApiModelProperty("红字信息比对信息")
  @JsonProperty("redNoCompareInfo")
  private RedNoCompareInfo redNoCompareInfo;

  /**
   * With no JsonProperty its key is taken from the getter name, and it is omitted while null.
   */
  @ApiModelProperty("申请红字处于申请中的taskId")
  private String taskId;
}

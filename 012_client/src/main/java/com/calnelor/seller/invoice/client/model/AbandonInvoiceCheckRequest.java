/*
 * Request body for checking whether invoices can be cancelled. The invoices are chosen either by
 * explicit ids or by search conditions with a select-all flag and include and exclude id lists. It
 * also carries the cancellation reason and operator details. Under NON_NULL, unset fields are left
 * out of the JSON, but includes, excludes and offFlag start non-null, so they are sent unless
 * cleared.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 作废校验接口请求
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class AbandonInvoiceCheckRequest {

  /**
   * 搜索查询条件
   */
  private Conditions conditions = null;

  /**
   * 是否全选
   */
  @JsonProperty("isAllSelected")
  private Boolean isAllSelected = null;

  /**
   * 包含
   */
  @JsonProperty("includes")
  private List<Long> includes = new ArrayList<>();

  /**
   * 不包含
   */
  @JsonProperty("excludes")
  private List<Long> excludes = new ArrayList<>();

  /**
   * 状态
   */
  @JsonProperty("status")
  private Integer status = null;

  /**
   * 用户角色
   */
  @JsonProperty("userRole")
  private Integer userRole = null;

  /**
   * No JsonProperty, so Jackson uses the field name createTime for this search range.
   */
  @ApiModelProperty(value = "搜索查询范围")
  private List<Long> createTime;

  @ApiModelProperty(value = "是否预警后继续")
  private Boolean afterAlertContinue;

  /**
   * Defaults to false rather than null, so NON_NULL never drops it by default.
   */
  @ApiModelProperty(value = "是否线下")
  @JsonProperty("offFlag")
  private Boolean offFlag = false;

  @ApiModelProperty(value = "开票人")
  @JsonProperty("issuer")
  private String issuer;

  /**
   * Kept as a plain string; nothing here checks it against the listed codes.
   */
  @ApiModelProperty(value = "数电票作废原因：invoiceError:开票有误 taxServiceEnd:服务中止 salesReturn:销货退回 other:其他")
  @JsonProperty("cancelReason")
  private String cancelReason;

  /**
   * Said to be required when cancelReason is other, but this class does not enforce it.
   */
  @ApiModelProperty(value = "作废详细原因（当作废原因为other时 此项必填）")
  @JsonProperty("cancelReasonDetail")
  private String cancelReasonDetail;

    /**
     * The same flag as isAllSelected, under the name its open-API caller sets.
     */
    public void setAllSelected(Boolean allSelected) {
        // Writes the same field as Lombok's generated setIsAllSelected, so both setter names end
        // in one value.
        this.isAllSelected = allSelected;
    }
}

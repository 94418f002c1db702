/*
 * Carries the outcome of an invoice operation: a status code, a message and a detail message, plus
 * batch, tenant, type and company fields, red pre-invoice ids, and lists of red and blue
 * pre-invoice bundles. The static factories successRes, failRes and warnRes all build through
 * instanceOf, which sets only status, message and the red pre-invoice id list. The other fields
 * keep their defaults unless a caller fills them later through setters.
 */
package com.calnelor.seller.invoice.models.entity;

import com.google.common.collect.Lists;

import java.util.List;

public class InvoiceOperationResult {

  /** 成功 */
  public static final int SUCCESS = 1 ;
  /** 失败 */
  public static final int FAIL = -1 ;

  /**
   * Middle state between SUCCESS (1) and FAIL (-1); only warnRes produces it, and it is the one
   * factory that stores ids passed in by the caller.
   */
  public static final int WARN = 0 ;

  /**
   * A new instance counts as a success until setStatus changes it, and both message texts start
   * empty rather than null.
   */
  private int status = SUCCESS ;

  private String message = "" ;

  private String detailMessage = "" ;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getDetailMessage() {
    return detailMessage;
  }

  public void setDetailMessage(String detailMessage) {
    this.detailMessage = detailMessage;
  }

  private Long batchNo;
  private String tenantId;
  private String invoiceType;
  private String companyId;

  public Long getBatchNo() {
    return batchNo;
  }

  public void setBatchNo(Long batchNo) {
    this.batchNo = batchNo;
  }

  public String getTenantId() {
    return tenantId;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  public String getInvoiceType() {
    return invoiceType;
  }

  public void setInvoiceType(String invoiceType) {
    this.invoiceType = invoiceType;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  /**
   * Static accessor that returns the same value as the SUCCESS constant.
   */
  public static int getSUCCESS() {
    return SUCCESS;
  }

  public List<GenePreInvoiceAndItemsForInvoiceOperate> getRedPreInvoiceAndItems() {
    return redPreInvoiceAndItems;
  }

  public void setRedPreInvoiceAndItems(List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems) {
    this.redPreInvoiceAndItems = redPreInvoiceAndItems;
  }

  public List<GenePreInvoiceAndItemsForInvoiceOperate> getBluePreInvoiceAndItems() {
    return bluePreInvoiceAndItems;
  }

  public void setBluePreInvoiceAndItems(List<GenePreInvoiceAndItemsForInvoiceOperate> bluePreInvoiceAndItems) {
    this.bluePreInvoiceAndItems = bluePreInvoiceAndItems;
  }

  public List<Long> getRedPreInvoiceIds() {
    return redPreInvoiceIds;
  }

  public void setRedPreInvoiceIds(List<Long> redPreInvoiceIds) {
    this.redPreInvoiceIds = redPreInvoiceIds;
  }

  /**
   * The factories replace this default list with the one they are given.
   */
  private List<Long> redPreInvoiceIds = Lists.newArrayList();

  /** 蓝补红流程可用，表示已经插入到数据库中的红票及相关预制发票明细相关联的预制数据 */
  List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = Lists.newArrayList();
  /** 蓝补红流程可用，表示已经插入到数据库中的 原预制蓝票及相关预制发票明细相关联的预制数据 */
  List<GenePreInvoiceAndItemsForInvoiceOperate> bluePreInvoiceAndItems = Lists.newArrayList();

  /**
   * The factories set status, message and the red pre-invoice ids (empty unless warnRes is given ids).
   * The detail message stays empty, batch, tenant, type and company stay null, and the pre-invoice
   * lists keep their empty defaults.
   */
  public static InvoiceOperationResult successRes(String message) {
    // Each call builds its own new empty id list, so results made by successRes or failRes do not
    // share one.
    return instanceOf(SUCCESS, message, Lists.newArrayList());
  }

  public static InvoiceOperationResult failRes(String message) {
    return instanceOf(FAIL, message, Lists.newArrayList());
  }

  /**
   * The given list is stored as is through setRedPreInvoiceIds, so a caller that edits it
   * afterwards also changes this result's ids.
   */
  public static InvoiceOperationResult warnRes(String message, List<Long> preInvoiceIds) {
    return instanceOf(WARN, message, preInvoiceIds);
  }

  /**
   * Starts from a fresh instance, so any field it does not set keeps its initial value.
   */
  private static InvoiceOperationResult instanceOf(int status, String message, List<Long> preInvoiceIds){
    InvoiceOperationResult invoiceOperationResult = new InvoiceOperationResult();
    invoiceOperationResult.setStatus(status);
    invoiceOperationResult.setMessage(message);
    invoiceOperationResult.setRedPreInvoiceIds(preInvoiceIds);
    return invoiceOperationResult;
  }
}

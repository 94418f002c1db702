/*
 * Holds per-invoice flags and source data used when issuing an invoice: whether to print the face
 * content, the invoice origin, the pre-invoice id, and the number, code and type of the original
 * invoice. Only the print flag and the origin start with values, 0 and "1"; the other four fields
 * stay null until set.
 */
package com.calnelor.seller.invoice.models.entity;

/**
 * 开票时针对来源发票信息信息中一些字段的处理标识
 */
public class InvoiceOriginInfo {
  /** 是否打印票面内容 */
  private Integer printContentFlag = 0;
  /** 发票来源 */
  private String invoiceOrigin = "1";
  /** 预制发票id */
  private Long preInvoiceId;
  /** 原票发票号码 */
  private String originInvoiceNo;
  /** 原票发票代码 */
  private String originInvoiceCode;
  /** 原票发票类型 */
  private String originInvoiceType;

  public Integer getPrintContentFlag() {
    return printContentFlag;
  }

  public void setPrintContentFlag(Integer printContentFlag) {
    this.printContentFlag = printContentFlag;
  }

  public String getInvoiceOrigin() {
    return invoiceOrigin;
  }

  public void setInvoiceOrigin(String invoiceOrigin) {
    this.invoiceOrigin = invoiceOrigin;
  }

  public Long getPreInvoiceId() {
    return preInvoiceId;
  }

  public void setPreInvoiceId(Long preInvoiceId) {
    this.preInvoiceId = preInvoiceId;
  }

  public String getOriginInvoiceNo() {
    return originInvoiceNo;
  }

  public void setOriginInvoiceNo(String originInvoiceNo) {
    this.originInvoiceNo = originInvoiceNo;
  }

  public String getOriginInvoiceCode() {
    return originInvoiceCode;
  }

  public void setOriginInvoiceCode(String originInvoiceCode) {
    this.originInvoiceCode = originInvoiceCode;
  }

  public String getOriginInvoiceType() {
    return originInvoiceType;
  }

  public void setOriginInvoiceType(String originInvoiceType) {
    this.originInvoiceType = originInvoiceType;
  }

  /**
   * Prints under the label InvoiceOriginPrintContentFlag; string fields are wrapped in single
   * quotes while the flag and id are not, so a null string shows as 'null'.
   */
  @Override
  public String toString() {
    return "InvoiceOriginPrintContentFlag{" +
        "printContentFlag=" + printContentFlag +
        ", invoiceOrigin='" + invoiceOrigin + '\'' +
        ", preInvoiceId=" + preInvoiceId +
        ", originInvoiceNo='" + originInvoiceNo + '\'' +
        ", originInvoiceCode='" + originInvoiceCode + '\'' +
        ", originInvoiceType='" + originInvoiceType + '\'' +
        '}';
  }
}

/*
 * Groups a voucher type, its header and its detail rows; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class VerificationInvoiceVo implements Serializable {

  //凭证类型
  private String invoiceType;

  //凭证头
  private VerificationInvoiceMainVo invoiceMain;

  //凭证明细
  private List<VerificationInvoiceDetailVo> invoiceDetails;
}

package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;

import java.util.List;

/**
 * MessagePreInvoiceSplitHeaderVo description：
 * -----------------------------
 * 预制发票分票公共内容
 * <p>
 */
@Data
public class MessagePreInvoiceSplitHeaderVo {
  //单据id
  private List<Long> preInvoiceIds;
  //任务id
  private String taskId;
  //系统来源
  private Integer systemOrigType;
  //销方tax_no
  private String sellerTaxNo;
  //销方id
  private Long sellerGroupId;
  //标识符
  private String batchNo;
  //额外信息
  private String massage;

}

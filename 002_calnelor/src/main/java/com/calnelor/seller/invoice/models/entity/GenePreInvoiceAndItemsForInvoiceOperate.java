package com.calnelor.seller.invoice.models.entity;

import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import lombok.Data;

import java.util.List;

/**
 * 供开票模块中各种操作流程如：蓝补红、红补蓝流程中使用的实体
 */
@Data
public class GenePreInvoiceAndItemsForInvoiceOperate {
  /** 生成自原蓝票 */
  private Long oldPreId;
  /** 预制发票 */
  private InvSellerPreInvoiceEntity genePreInvoice;
  /** 预制发票对应的预制发票明细 */
  private List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems;
  /** 预制发票与原销售清单的关联表 */
  private List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails;
  /** 预制发票与对应销售清单的关联表 */
  private List<InvSellerPreBillDetailEntity> genePreSalesDetails;
}

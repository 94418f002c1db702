package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

/**
 * Maps one invoice and one operation type to the list of permission codes for that operation.
 */
public interface InvoiceReleaseConfigService {

  /**
   * 发票操作权限
   *
   * @param invoiceEntity 发票信息实体
   * @param operationType 操作类型
   * @return 发票操作权限码
   */
  List<Integer> getInvoiceReleaseConfig(InvSellerInvoiceEntity invoiceEntity,
      OperationType operationType);

}

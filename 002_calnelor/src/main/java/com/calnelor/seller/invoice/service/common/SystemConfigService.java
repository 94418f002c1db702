package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.helper.parser.SystemConfigInfo;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

/**
 * Returns three config shapes: SystemConfigInfo by name for an invoice, and InvoiceLockConfig for
 * an invoice. SysConfigExtBean comes from a pre-invoice rather than an invoice entity.
 */
public interface SystemConfigService {

  /**
   * 通谷 systemConfigName 获取关联的浮动配置信息
   *
   * @param invSellerInvoiceEntity 查询信息
   * @param systemConfigName systemConfigName
   * @return SystemConfigInfo
   */
  SystemConfigInfo querySystemConfigByConfigName(InvSellerInvoiceEntity invSellerInvoiceEntity,
      String systemConfigName);


  /**
   * 查询系统锁定的信息
   *
   * @param invSellerInvoiceEntity 查询信息
   * @return InvoiceLockConfig
   */

  InvoiceLockConfig queryInvoiceLockConfig(InvSellerInvoiceEntity invSellerInvoiceEntity);


  /**
   * 根据预制发票获取关联的配置信息
   *
   * @param preInvoice preInvoice
   * @return SysConfigExtBean
   */
  SysConfigExtBean querySystemConfigByConfigProperty(InvSellerPreInvoiceEntity preInvoice);
}

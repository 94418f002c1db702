package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

/**
 * Monitoring events for invoice issuing and red notifications. Issue success takes the whole
 * domain. Response success takes a list of InvSellerInvoiceEntity, while response failure takes a
 * single InvSellerPreInvoiceEntity. Each failure method adds a String code that its success
 * counterpart lacks.
 */
public interface SensorsAnalyticsIssueLogService {

  /**
   * monitor for pre invoice issue success
   *
   * @param domain domain
   * @param userInfo userInfo
   */
  void logIssueSuccess(MakeOutPreInvoiceDomain domain, UserInfo userInfo);

  /**
   * monitor for pre invoice issue failure
   *
   * @param domain domain
   * @param alias aliasname
   * @param code error code
   * @param userInfo userInfo
   */
  void logIssueFail(MakeOutPreInvoiceDomain domain, String alias, String code, UserInfo userInfo);

  /**
   * monitor for pre invoice issue response success
   *
   * @param preInvoiceList preInvoiceList
   */
  void logIssueResponseSuccess(List<InvSellerInvoiceEntity> preInvoiceList, UserInfo userInfo);

  /**
   * monitor for pre invoice issue response failure
   *
   * @param preInvoice preInvoice
   * @param code code
   * @param userInfo userInfo
   */
  void logIssueResponseFail(InvSellerPreInvoiceEntity preInvoice, String code, UserInfo userInfo);

  /**
   * monitor for red notification apply fail
   *
   * @param redNotification redNotification
   * @param code code
   * @param userInfo userInfo
   */
  void logRedInfoRequestFail(RedNotificationMainVO redNotification, String code,
      UserInfo userInfo);

  /**
   * monitor for red notification apply success
   *
   * @param redNotification redNotification
   * @param userInfo userInfo
   */
  void logRedInfoResponseSuccess(RedNotificationMainVO redNotification, UserInfo userInfo);

  /**
   * monitor for red notification apply fail
   *
   * @param redNotification redNotification
   * @param code code
   * @param userInfo userInfo
   */
  void logRedInfoResponseFail(RedNotificationMainVO redNotification, String code,
      UserInfo userInfo);


}

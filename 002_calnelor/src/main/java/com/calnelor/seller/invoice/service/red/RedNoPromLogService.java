/*
 * Declares logging hooks for red-letter requests: one for a failed request keyed by pre-invoice
 * ids, and two for successful or failed responses.
 */
package com.calnelor.seller.invoice.service.red;

import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

public interface RedNoPromLogService {

  void promLogRedInfoRequestFail(List<Long> preInvoiceIdList, UserInfo userInfo);

  void promLogRedInfoResponseSuccess(List<RedNotificationMainVO> redNotificationList, UserInfo userInfo);

  void promLogRedInfoResponseFail(List<RedNotificationMainVO> redNotificationList, UserInfo userInfo);
}

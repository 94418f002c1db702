/*
 * Declares two callback handlers: processCallbackData consumes a RedNoDistribution, and
 * updatePreInvoiceRedNoByStatus takes a type string with a list of ReceivePreInvoiceRedNoMessage.
 * That list is marked @Valid and @NotEmpty, so Bean Validation can reject empty or invalid lists
 * when method validation is enabled.
 */
package com.calnelor.seller.invoice.service.red;

import com.calnelor.seller.invoice.listener.model.ReceivePreInvoiceRedNoMessage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoDistribution;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

public interface RedNotificationCallbackService {
  /**
   * 红字信息回调业务处理
   *
   * @param redNoDistribution 回调数据
   */
  void processCallbackData(RedNoDistribution redNoDistribution);

  /**
   * 更新本地红字信息
   * @param type 类型
   * @param redNoCallbackData 回调的红字信息
   */
  void updatePreInvoiceRedNoByStatus(String type, @Valid @NotEmpty List<ReceivePreInvoiceRedNoMessage> redNoCallbackData);
}

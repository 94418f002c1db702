/*
 * Declares how pre-invoice ids for a task reach automatic issuing: a first request by terminal
 * code and name, or a resend with terminal details.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.seller.invoice.client.model.ResendTerminalInfo;

import java.util.List;

public interface AutoInvoiceService {

  /**
   * 自动开具
   * @param terminalCode
   * @param preInvoiceIdList
   * @param taskId
   * @param terminalName
   */
  void autoInvoice(String terminalCode, List<Long> preInvoiceIdList,Long taskId, String terminalName);


  /**
   * Unlike autoInvoice, the terminal is given as a ResendTerminalInfo object.
   */
  void resendMakeOutRequest(ResendTerminalInfo terminalInfo, List<Long> preInvoiceIdList,Long taskId);
}

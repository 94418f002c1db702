/*
 * Declares the core split contract: split takes a request and returns ids, while the other two
 * methods take already-split pre-invoice results with auto mode, task and terminal and return ids.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.seller.invoice.dto.SplitRequest;

import java.util.List;

/**
 * 拆票服务
 */
public interface SplitCoreService {

  List<Long> split(SplitRequest requestList);

  /**
   * Takes the same parameter list as saveSplitPreInvoice, so both accept results produced
   * elsewhere.
   */
  List<Long> splitCallBack(List<SplitPreInvoiceInfo> splitResultList, Integer billAutoMode, Long taskId, String terminalCode,String terminalName);

  /**
   * 保存
   * @param splitResultList
   * @param billAutoMode
   * @param taskId
   * @param terminalCode
   * @param terminalName
   * @return
   */
  List<Long> saveSplitPreInvoice(List<SplitPreInvoiceInfo> splitResultList, Integer billAutoMode, Long taskId, String terminalCode, String terminalName);


}

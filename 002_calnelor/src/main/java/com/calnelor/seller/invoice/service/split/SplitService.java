package com.calnelor.seller.invoice.service.split;

import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.seller.invoice.client.model.SplitCallbackRequest;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.dto.SplitRequest;

/**
 * 拆票服务
 */
public interface SplitService {
  /**
   * 同步拆票
   *
   * @param requestList 拆票请求
   */
  void split(SplitRequest requestList);

  /**
   * 异步拆票
   * @param terminalCode
   * @param taskId
   */
  void asyncSplit(String terminalCode, Long  taskId);


  /**
   * 处理拆票回传
   * @param splitCallbackRequest
   * @return
   */
  SplitCallbackResponse dealWithSplitCallback(SplitCallbackRequest splitCallbackRequest);

  /**
   * 构建拆票参数
   * @param request
   * @return
   */
  CreatePreInvoiceParam buildCreatePreInvoiceParam(SplitRequest request);
}

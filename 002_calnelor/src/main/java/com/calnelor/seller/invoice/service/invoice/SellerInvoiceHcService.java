package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.open.OpenBatchIssueHCRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.model.Response;

import io.vavr.control.Either;

import java.util.List;

/**
 * 红冲发票的后续逻辑.
 */
public interface SellerInvoiceHcService {

  /**
   * 通过红冲申请中的负数发票查询关联的正数蓝票.
   */
  List<InvSellerInvoiceEntity> queryBlueInvoiceBy(List<OpenBatchIssueHCRequest.ReverseInvoiceSummary> reverseInvoices,
                                                  Long sellerGroupId);

  /**
   * 查询在线终端信息.
   */
  Either<Response, MsTerminalQueryResponseInfo> queryOnlineTerminal(String taxNo, String terminalType,
                                                                    String terminalName);

  /**
   * 批量开具红冲发票.
   */
  Response<AsyncModel> openBatchIssueHcInvoices(OpenBatchIssueHCRequest request);
}

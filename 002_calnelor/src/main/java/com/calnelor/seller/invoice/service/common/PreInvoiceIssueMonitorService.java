package com.calnelor.seller.invoice.service.common;

import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

/**
 * @ClassName PreInvoiceIssueMonitorService
 * @Description 发票开票监控日志服务
 */

public interface PreInvoiceIssueMonitorService {


  /**
   * invoice 请求中台拆分
   *
   * @param splitRequest 请求中台拆分 请求
   * @param flag true 发出请求  false 请求完成
   * @param sellerId sellerId
   * @param requestNo 请求No
   * @param content 日志内容
   * @param remark flag --> true 中台请求地址  false： 响应状态码
   */
  void billSplitRequest2Middle(SplitRequest splitRequest, boolean flag, long sellerId,
      String requestNo, String content, String remark);

  /**
   * invoke 中台拆分返回
   *
   * @param splitRequest splitRequest
   * @param status 响应状态码
   * @param flag ture 开始响应 false 响应结束
   * @param sellerId sellerId
   * @param requestNo 请求No
   * @param content 日志内容
   * @param remark 备注
   */
  void billSplitSyncResponseFromMiddle(SplitRequest splitRequest, int status, boolean flag,
      long sellerId, String requestNo, String content, String remark);

  /**
   * invoke  中台拆分异步回调 请求返回 （失败）
   *
   * @param splitResponse splitResponse
   * @param requestNo 流水号
   * @param sellerId sellerId
   * @param content 日志内容
   * @param remark filename
   * @param userInfo userinfo
   */
  void billSplitAsyncFailResponseFromMiddle(SplitResponse splitResponse, String requestNo,
      long sellerId, String content, String remark, UserInfo userInfo);

  /**
   * invoke 拆分后请求税控开票中台服务
   *
   * @param preInvoices preInvoices
   * @param requestNo 流水号
   * @param sellerId 销方id
   * @param content 内容
   * @param remark userid
   * @param userInfo userInfo
   */
  void billSplitAsyncSuccResponseFromMiddle(List<InvSellerPreInvoiceEntity> preInvoices,
      String requestNo, long sellerId, String content, String remark, UserInfo userInfo);

  /**
   * 调用税控中台请求红字确认
   *
   * @param preInvoices preInvoices
   * @param requestNo 流水号
   * @param content 内容
   * @param sellerId 销方开票id
   * @param remark userid
   */
  void applyRedConfirmationToTax(List<InvSellerPreInvoiceEntity> preInvoices, String requestNo,
      String content, long sellerId, String remark);

  /**
   * invoke 税控中台请求返回（开一般来说最后会得到结果，成功/失败）
   *
   * @param preInvoices preInvoices
   * @param requestNo requestNo
   * @param remark userid
   * @param detail 详情
   * @param flag true开始 响应 false 结束响应
   * @param sellerId sellerId
   * @param result 日志内容
   * @param status 响应状态码
   * @param content filename
   */
  void applyRedConfirmationFromTax(List<InvSellerPreInvoiceEntity> preInvoices,
      String requestNo, String remark, String detail, boolean flag, long sellerId, String result,
      String status, String content);

  /**
   * 发起税控开票中台请求终端机查询请求
   *
   * @param sellerId 销方id
   * @param preInvoice preInvoice
   * @param requestNo 流水号是否存在
   * @param content 内容
   * @param remark userid
   */
  void terminalQueryToTax(InvSellerPreInvoiceEntity preInvoice, String requestNo,
      String content, long sellerId, String remark);

  /**
   * 调用税控开票中台请求返回 返回 发票
   *
   * @param preInvoice preInvoice
   * @param requestNo 流水号phonenix
   * @param remark 状态码
   * @param detail 详情
   * @param flag true开始 响应 false 结束响应
   * @param sellerId sellerId
   * @param result result
   * @param status status
   * @param content content
   */
  void terminalQueryFromTax(InvSellerPreInvoiceEntity preInvoice, String requestNo, String remark,
      String detail, boolean flag, long sellerId, String result, String status, String content);

  /**
   * 通过发票税控中台开票
   *
   * @param domain 请求参数
   * @param abandonSellerId 作废发票 销方
   * @param requestNo 流水号
   * @param content 内容
   * @param remark 备注
   */
  void invoiceIssueSuccRequest2Tax(MakeOutPreInvoiceDomain domain, long abandonSellerId,
      String requestNo, String content, String remark);

  /**
   * 通过发票中台开票
   *
   * @param domain domain
   * @param sellerId sellerId
   * @param requestNo requestNo
   * @param content content
   * @param remark filename
   */
  void invoiceIssueFailRequest2Tax(MakeOutPreInvoiceDomain domain, long sellerId, String requestNo,
      String content, String remark);

  /**
   * invoice issue success response from Tax
   *
   * @param preInvoice preinvoice
   * @param sellerId sellerId
   * @param requestNo requestNo
   * @param content remark
   * @param remark filename
   */
  void invoiceIssueSuccResponseFromTax(InvSellerInvoiceEntity preInvoice, long sellerId,
      String requestNo, String content, String remark);

  /**
   * invoice issue fail response from Tax
   *
   * @param preInvoice preInvoice
   * @param sellerId sellerId
   * @param requestNo requestNo
   * @param content content
   * @param remark filenmae
   */
  void invoiceIssueFailResponseFromTax(InvSellerPreInvoiceEntity preInvoice, long sellerId,
      String requestNo, String content, String remark);
}

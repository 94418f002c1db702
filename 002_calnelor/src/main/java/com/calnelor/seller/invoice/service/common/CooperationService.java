package com.calnelor.seller.invoice.service.common;

import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.seller.invoice.client.model.DispatchMessageModel;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.collaborative.SendRequestModel;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.models.BaseMesaagePushInfo;
import com.calnelor.seller.invoice.models.RedNotificationInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceMessageSender;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Map;

/**
 * @ClassName CooperationService @Description 协同服务接口定义
 */

public interface CooperationService {

  /**
   * Takes the same header map and url as processPreInvoiceCooperationRequest but returns a
   * boolean. The other method returns void, so callers that need the outcome must use this one.
   */
  boolean processCooperationRequest(Map<String, String> headParam, String url);


  /**
   * Returns a boolean that the caller has to check. Registration takes both the sender and the
   * invoice origin.
   */
  boolean registerDrawOutCooperation(InvoiceMessageSender invoiceMessageSender,
      InvoiceOriginEnum invoiceOrigin);

  /**
   * 异常预制发票自动开票 协同
   *
   * @param request 开票请求参数
   * @return Response
   */
  Response deliveryFailAutoMakeOutPreInvoice(FailPreInvoiceRequest request);

  /**
   * 销方协同，导入成功通知书数据
   *
   * @param param
   * @return
   */
  Response importSuccRedNotification(SuccRedPreInvoiceRequest param);

  /**
   * 预制发票推送通知接口 入口
   *
   * @param headParam 通知请求 header
   * @param url url
   */
  void processPreInvoiceCooperationRequest(Map<String, String> headParam, String url);

  /**
   * 重试获取成功创建的预制发票;(协同接口，供协同单点重试勾选数据的提交,异步处理)
   *
   * @param sendRequestModel
   * @return
   */
  Response retrySendCooperation(SendRequestModel sendRequestModel);

  /**
   * 发送发票协同
   */
  boolean sendCooperation(Long sellerId, Long invoiceId, SalesInfoMode salesInfoMode,
      Map<String, String> commonMap, List<InvoiceSendType> invoiceSendTypes,
      DispatchMessageModel message);

  /**
   * send push notification with parameter List
   *
   * @param baseMesaagePushInfoList all sub class of
   *     com.calnelor.seller.invoice.models.BaseMesaagePushInfo
   * @param sellerId seller id
   * @return true if send success
   */
  <T extends BaseMesaagePushInfo> boolean sendToSQSQueue(T baseMesaagePushInfoList,
      Long sellerId);

  /**
   * send red notification push notification with parameter redNotificationInfoList
   *
   * @param redNotificationInfoList red notification push data object
   * @param sellerId seller id
   * @return true if send success
   */
  boolean redLetterSendToSQSQueue(RedNotificationInfo redNotificationInfoList,
      Long sellerId);


  /**
   * 发送签收请求服务接口
   *
   * @param invSellerInvoiceEntity 发票信息
   *
   * @param userInfo 用户信息
   */
  void sendFpgjInvoice(InvSellerInvoiceEntity invSellerInvoiceEntity, UserInfo userInfo, Boolean isPush);

  /**
   * send vertical paper  invoice to finance
   *
   * @param invSellerInvoiceEntity invoice info
   */
  void sendFpgjPaperInvoice(InvSellerInvoiceEntity invSellerInvoiceEntity, UserInfo userInfo, Boolean isPush);

  /**
   * 订单打印结果同步
   *
   * @param param invoiceId, orderNo, printResult
   * */
  void sendPrintResult(String param);

  /**
   * 收票反馈结果同步
   *
   * @param param invoiceId, orderNo, invoiceType, status, errorCode, errorMsg, source
   * */
  void sendRedConfirmationOpResult(String param);

  /**
   * 发送开票交付结果到mdm tenant
   *
   * @param param topic, invoiceId, orderNo, invoiceNo, code, message, taskId, createdAt
   */
  void sendRedLetterOpResult(String param, Map param2);

  /**
   * Unlike sendFpgjInvoice and sendFpgjPaperInvoice, this variant takes no isPush flag and returns
   * a String instead of void. In those two, isPush is a boxed Boolean, so null can be passed
   * there.
   */
  String sendFpgjForManualSend(InvSellerInvoiceEntity invSellerInvoiceEntity, UserInfo userInfo);
}

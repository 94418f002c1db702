/*
 * Declares the red-letter operations offered to API callers and outside systems. These cover
 * deleting, submitting and syncing status, editing and reading details, and listing by bill or
 * invoice. They also cover generating PDFs, exporting Excel, and cooperation delivery, backfill,
 * update and revoke. Most methods take one request model and return either an Ms-prefixed response
 * or an xplatframework Response. syncRedStatusByTimeNew and redNotificationAdd return vavr Either
 * values instead; for redNotificationAdd the left side holds an ErrorCodeEnum with a message and
 * the right side a Long. Deletion, terminal lookup and PDF generation come in pairs, one typed on
 * Long ids and one on MsDeleteBillRedNoAllRequestExcludes entries.
 */
package com.calnelor.seller.invoice.service.red;

import com.calnelor.seller.invoice.client.model.GetRedNoTerminalResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequestExcludes;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetPreInvoiceByRedNoRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoAmountResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoIssueInfoResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponseResult;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultResponse;
import com.calnelor.seller.invoice.client.model.MsRedNoCooperationResultStatisticsDto;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsSyncRedAllRequest;
import com.calnelor.seller.invoice.client.model.RedLetterGeneratePdfRequest;
import com.calnelor.seller.invoice.client.model.RedLetterOperationRequest;
import com.calnelor.seller.invoice.client.model.RedNotificationOpenConditionVo;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationCooperationBackFillRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationRevokeRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationUpdateRequest;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.models.RedLetterHandleSaveRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Function4;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.function.Function;

import org.springframework.stereotype.Service;

/**
 * The generic methods syncRedNotificationToCollaboration, exportRedNoAll, exportRedNoAllParam and
 * redNotificationsSyncConfirm share one pattern. The caller passes a RedLetterOperationRequest<T>
 * and a Function4 that builds a RedNotificationCondition from that request, a String and two
 * List<T>, so one implementation serves whatever T the request carries. buildConditionOnlyId and
 * buildCondition take a different set of inputs: the request, a status string, a Function mapping
 * the request to MsGetRedNoListByInvoiceRequest, and two lists. Those lists hold Long ids in
 * buildConditionOnlyId and MsDeleteBillRedNoAllRequestExcludes entries in buildCondition.
 */
@Service
public interface RedNotificationApiService {


  /**
   * 删除蓝票冲红信息列表,返回冲未申请成功的蓝票id列表
   */
  MsDeleteBillRedNoAllResponse deleteBillRedNoAll(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> redLetterDeleteRequest);

  /**
   * 删除红字信息列表,返回未删除成功的红字id
   */
  MsDeleteRedNoAllResponse deleteRedNoAll(RedLetterOperationRequest<Long> redLetterDeleteRequest);

  /**
   * 同步冲红信息，提供给外部服务
   */
  Response syncRedStatus(MsSubmitRedNoAllRequest apiRequest);

  /**
   * 同步冲红信息，提供给外部服务,补偿时屏蔽掉disable状态
   */
  Either<String, String> syncRedStatusByTimeNew(MsSyncRedAllRequest apiRequest);

  /**
   * 推送红字信息到协同
   */
  <T> Response<Object> syncRedNotificationToCollaboration(RedLetterOperationRequest<T> redLetterApiRequestid, Function4<RedLetterOperationRequest<T>, String, List<T>, List<T>, RedNotificationCondition> findCondition);

  /**
   * 修改红字信息明细
   */
  MsEditRedNoDetailResponse editRedNoDetail(MsEditRedNoDetailRequest editRequest);

  /**
   * 根据蓝票id获取发票冲红号码列表
   */
  MsGetInvoiceRedNoByBillResponse getInvoiceRedNoByBill(MsGetInvoiceRedNoByBillRequest request);

  /**
   * 获取红字信息金额
   */
  MsGetRedNoAmountResponse getRedNoAmount(MsGetRedNoListByInvoiceRequest request);

  /**
   * 获取红字信息明细
   */
  MsGetRedNoDetailResponse getRedNoDetail(MsGetRedNoDetailRequest infoRequest);

  /**
   * 根据红字id获取预制发票信息
   *
   * @param infoRequest 查询请求
   */
  MsGetRedNoIssueInfoResponse getRedNoIssueInfoById(MsGetPreInvoiceByRedNoRequest infoRequest);

  /**
   * 根据蓝票获取红字信息列表
   */
  MsGetRedNoListByByBillResponse getRedNoListByByBill(MsGetRedNoListByByBillRequest request);

  /**
   * 根据发票获取红字信息列表
   */
  MsGetRedNoListByInvoiceResponse getRedNoListByInvoice(MsGetRedNoListByInvoiceRequest request);

  /**
   * 根据被蓝票id批量查询发票
   */
  GetRedNoTerminalResponse getBillRedNoTerminalNew(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> deleteRequest);

  /**
   * 根据红票id批量查询发票
   */
  GetRedNoTerminalResponse getInvRedNoTerminalNew(RedLetterOperationRequest<Long> deleteRequest);

  /**
   * 获取红字信息上送发票税局处理结果
   */
  MsGetRedNoUploadResultResponse getRedNoUploadResult(MsGetRedNoUploadResultRequest request);

  /**
   * 申请冲红信息，提供给外部服务
   */
  MsSubmitRedNoAllResponse submitRedNoAll(MsSubmitRedNoAllRequest apiRequest);

  /**
   * 导出冲红信息为excel
   */
  <T> Response<String> exportRedNoAll(RedLetterOperationRequest<T> exportRequestList, Function4<RedLetterOperationRequest<T>, String, List<T>, List<T>, RedNotificationCondition> findCondition);

  /**
   * 导出excel参数，提供给白名单api无需登录态
   */
  <T> RedNotificationOpenConditionVo exportRedNoAllParam(RedLetterOperationRequest<T> redLetterApiRequestid, Function4<RedLetterOperationRequest<T>, String, List<T>, List<T>, RedNotificationCondition> findCondition);

  /**
   * 根据发票ID生成pdf信息
   */
  Response<String> generateRedNoPdfByInvoice(RedLetterGeneratePdfRequest<Long> redLetterApiRequestid);

  /**
   * 根据蓝票ID生成pdf信息
   */
  Response<String> generateRedNoPdfByBill(RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes> redLetterApiRequestid);

  /**
   * 获取发票pdf列表
   */
  Response<MsGetRedNoListByInvoiceResponseResult> getRedNosByCooperationResult(MsGetRedNoListByInvoiceRequest request);

  /**
   * 获取协同类型蓝票信息的冲红信息统计
   */
  Response<MsRedNoCooperationResultStatisticsDto> getCooperationResultStatistics(MsGetRedNoListByInvoiceRequest request);

  /**
   * 对外接口，用于三方系统投递红字信息
   */
  Response deliverRedNotification(SuccRedPreInvoiceRequest deliverRequest);

  /**
   * 对外接口，用于修改红字信息中 关联蓝票信息
   */
  Response updateSalesBillNoAndType(RedNotificationUpdateRequest redNotificationUpdateRequest);

  /**
   * 对外接口，用于三方系统回填成功冲红字段
   */
  Response cooperationBackFill(RedNotificationCooperationBackFillRequest cooperationBackFillRequest);

  /**
   * 对外接口，用于三方系统红字信息作废
   */
  Response revokeRedNotification(RedNotificationRevokeRequest revokeRequest);

  /**
   * Unlike syncRedStatus and syncRedStatusByTimeNew, this takes loose values rather than a request
   * model: a message string, an id, an organization id and two strings. It returns nothing, so
   * callers see a failure only if the implementation throws.
   */
  void syncRedStatusByNo(String message, Long id, Long sysOrgId, String xSellerNo, String xSource);

  /**
   * Takes a single pre-invoice id and returns nothing, so the call gives callers no result or
   * status to check.
   */
  void buildRedNoAndBillRelation(Long preInvoiceId);

  <T> RedNotificationCondition buildConditionOnlyId(RedLetterOperationRequest<T> redLetterApiRequest01, String status, Function<RedLetterOperationRequest<T>, MsGetRedNoListByInvoiceRequest> mapper, List<Long> billIds, List<Long> redIds);

  <T> RedNotificationCondition buildCondition(RedLetterOperationRequest<T> redLetterApiRequest, String billDeleteStatusSuccess, Function<RedLetterOperationRequest<T>, MsGetRedNoListByInvoiceRequest> mapper, List<MsDeleteBillRedNoAllRequestExcludes> billIds, List<MsDeleteBillRedNoAllRequestExcludes> redIds);

  <T> Response<ResponseData> redNotificationsSyncConfirm(RedLetterOperationRequest<T> redHandleSaveRequest, Function4<RedLetterOperationRequest<T>, String, List<T>, List<T>, RedNotificationCondition> conditionFuc);

  /**
   * 新的红字信息新增，创建红字信息新增前的基础数据服务,新增失败会返回具体错误信息
   */
  Either<Tuple2<ErrorCodeEnum, String>, Long> redNotificationAdd(RedLetterHandleSaveRequest redHandleSaveRequest);

  /**
   * Shares its request and response types with getRedNoIssueInfoById, so the two can be swapped at
   * a call site without changing types. Which data each one reads, and how, is decided by the
   * implementation.
   */
  MsGetRedNoIssueInfoResponse getRedConfirmationIssueInfoById(MsGetPreInvoiceByRedNoRequest apiRequest);
}

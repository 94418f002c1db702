package com.calnelor.seller.invoice.service.red;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationAddingResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDTO;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportExcelRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportPdfRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationNos;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationOpenCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationQueryTaskRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationStatusStatistics;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationSyncRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationTimeRangeSyncRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationRevocationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationUpdateRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.SyncRedNotificationToTaxResult;

import java.util.List;

/** 红字信息服务 */
public interface RedNotificationProxyService {

  /**
   * Interface fields are implicitly public static final, so every implementation and caller sees
   * the same values. These flags are text, not numbers, so compare them with equals: "1" marks
   * success and "0" marks failure.
   */
  String SUCCESSFUL_FLAG = "1";
  String FAILED_FLAG = "0";

  /**
   * Adding results use their own letter codes, separate from the digit flags above. An adding
   * result checked against SUCCESSFUL_FLAG never matches, because "S" is not "1".
   */
  String ADDING_SUCCESS_FLAG = "S";
  /**
   * The failure counterpart of ADDING_SUCCESS_FLAG. A value that is neither "S" nor "F" matches
   * neither constant.
   */
  String ADDING_FAILED_FLAG = "F";

  /**
   * 查询红字信息列表
   *
   * @param sysOrgId
   * @param redNotificationCondition
   * @return
   */
  RedNoBaseResponse<RedNotificationPage> queryRedNotificationList(
      Long sysOrgId, RedNotificationCondition redNotificationCondition);

  /**
   * 查询红字信息列表
   * @param sysOrgId
   * @param request 查询条件
   * @return RedNoBaseResponse<RedNotificationResult>
   */
  RedNoBaseResponse<RedNotificationResult> queryRedNotificationList(
      Long sysOrgId, RedNotificationNos request);

  /**
   * 新增红字信息
   *
   * @param sysOrgId
   * @param redNotification
   * @return
   */
  RedNoBaseResponse<RedNotificationAddingResult> addRedNotification(
      Long sysOrgId, RedNotificationDTO redNotification);

  /**
   * 根据发票信息查询红字信息
   *
   * @param invoiceCode
   * @param invoiceNo
   * @return
   */
  RedNoBaseResponse<RedNotificationPage> getRedNotificationByInvoiceInfo(
      String invoiceCode, String invoiceNo);

  /**
   * 红字申请开具
   *
   * @param sysOrgId
   * @param redNotificationApplicationRequest
   * @return
   */
  RedNoBaseResponse<RedNotificationApplicationResult> redNotificationApply(
      Long sysOrgId, RedNotificationApplicationRequest redNotificationApplicationRequest);

  /**
   * 根据红字信息Id查询红字信息列表，多个id用逗号隔开
   *
   * @param idList
   * @return
   */
  RedNoBaseResponse<RedNotificationPage> getRedNotificationByIds(List<Long> idList);

  /**
   * 根据预制发票Id查询红字信息列表，多个id用逗号隔开
   *
   * @param preInvoiceIdList
   * @param sysOrgId
   * @return
   */
  RedNoBaseResponse<RedNotificationPage> getRedNotificationByPreInvoiceIds(
      List<Long> preInvoiceIdList, Long sysOrgId);

  /**
   * 根据Id删除红字信息列表，多个id用逗号隔开，返回成功和失败的列表
   *
   * @param idList
   * @param sysOrgId
   * @param userId
   * @return
   */
  RedNoBaseResponse deleteRedNotificationByIds(
      List<Long> idList, Long sysOrgId, Long userId);

  /**
   * 同步红字信息及税局信息
   *
   * @param sysOrgId
   * @param redNotificationSyncRequest
   * @return
   */
  RedNoBaseResponse<SyncRedNotificationToTaxResult> redNotificationSync(
      Long sysOrgId, RedNotificationSyncRequest redNotificationSyncRequest);

  /**
   * 同步红字信息及税局信息
   *
   * @param sysOrgId
   * @param redNotificationTimeRangeSyncRequest
   * @return
   */
  RedNoBaseResponse<SyncRedNotificationToTaxResult> redNotificationTimeRangeSync(
      Long sysOrgId,
      RedNotificationTimeRangeSyncRequest redNotificationTimeRangeSyncRequest);

  /**
   * 根据页签条件获取各状态下的红字通知单总数
   *
   * @param sysOrgId
   * @param redNotificationCondition
   * @return
   */
  RedNoBaseResponse<RedNotificationStatusStatistics> getRedNoStatusStatistics(
      Long sysOrgId, RedNotificationCondition redNotificationCondition);

  /**
   * 修改红字信息
   *
   * @param sysOrgId
   * @param id
   * @param restRedNotificationUpdateRequest
   * @return
   */
  RedNoBaseResponse updateRedNotification(
      Long sysOrgId,
      Long id,
      RestRedNotificationUpdateRequest restRedNotificationUpdateRequest);

  /**
   * 导出红字信息pdf
   *
   * @param sysOrgId
   * @param redNotificationExportPdfRequest
   * @return
   */
  RedNoBaseResponse<String> exportPdf(
      Long sysOrgId, RedNotificationExportPdfRequest redNotificationExportPdfRequest);

  /**
   * 导出红字信息excel
   *
   * @param sysOrgId
   * @param redNotificationExportExcelRequest
   * @return
   */
  RedNoBaseResponse<String> exportExcel(
      Long sysOrgId, RedNotificationExportExcelRequest redNotificationExportExcelRequest);

  /**
   * 根据红字通知单条件查询查询红字通知单列表
   * @param sysOrgId 组织id
   * @param groupFiltersConditionRequest 组过滤条件
   * @return
   */
  RedNoBaseResponse<RedNotificationPage> getRedNoListByGroupCondition(Long sysOrgId,
      GroupFiltersConditionRequest groupFiltersConditionRequest);

  /**
   * 作废红字信息
   *
   * @param sysOrgId
   * @param request
   * @return
   */
  RedNoBaseResponse revokeRedNotification(Long sysOrgId,
      RestRedNotificationRevocationRequest request);

  /**
   * 通过条件查询红字通知单处理结果
   *
   * @param sysOrgId
   * @param redNotificationOpenCondition
   * @return RedNoBaseResponse<RedNotificationPage>
   */
  RedNoBaseResponse<RedNotificationPage> queryPageWithParam(Long sysOrgId,
      RedNotificationOpenCondition redNotificationOpenCondition);

  /**
   * 查询红字确认单
   *
   * @param billNos 被冲红蓝票号码集合
   * @param billCodes 被冲红蓝票代码集合
   * @param redNos    红字确认单号码集合
   * @param isDeduct  是否申请过红字确认单
   * @return RedConfirmationResponse<List<RedConfirmationData>>
   */
  RedConfirmationResponse<List<RedConfirmationData>> queryRedConfirmations(List<String> billNos, List<String> billCodes, List<String> redNos, Boolean isDeduct);

  /**
   * 查询申请中红字确认单的任务编号
   *
   * @param request 查询条件
   * @return RedConfirmationResponse<String>
   */
  RedConfirmationResponse<String> queryApplyingTask(RedNotificationQueryTaskRequest request);
}

package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.models.businessdomian.InvoiceAbandonRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * Business log writes keyed by a Long business id. The six-argument
 * buildInvSellerBusinessLogEntity overloads differ only in the third parameter:
 * BusinessOperationType or BusinessOperationInfo. A null literal there is ambiguous at compile
 * time and needs a cast to pick one. The batch methods take a Map<Long, Long> of pre-invoice ids
 * rather than a list.
 */
public interface BusinessLogService {

  /**
   * 保存发票作废日志信息 Service
   *
   * @param abandonInvoiceList 发票作废请求信息
   * @param userId 用户id
   */
  int insertAbandonInvoiceBusinessLog(List<InvoiceAbandonRequest> abandonInvoiceList, String userId);

  /**
   * 更新或者插入业务日志 service
   *
   * @param businessId 业务主键id
   * @param operationType 操作类型
   * @param userId 用户id
   * @param message 日志详情
   * @return 保存条数
   */
  int businessLogUpdateOrInsert(Long businessId, BusinessOperationType operationType,
      String userId, String message, UserInfo userInfo);

  /**
   * build parameter invSellerBusinessLogEntity by param
   *
   * @param businessId businessId 业务主键ID
   * @param logBusinessType 日志业务类型
   * @param operationType 操作类型
   * @param createUser 创建用户
   * @param content 日志详情
   * @param userInfo 用户信息
   * @return invSellerBusinessLogEntity
   */

  InvSellerBusinessLogEntity buildInvSellerBusinessLogEntity(Long businessId,
      LogBusinessType logBusinessType, BusinessOperationType operationType, String createUser,
      String content, UserInfo userInfo);

  /**
   * build parameter invSellerBusinessLogEntity by param
   *
   * @param businessId businessId 业务主键ID
   * @param logBusinessType 日志业务类型
   * @param operationInfo 操作信息，内含日志描述
   * @param createUser 创建用户
   * @param content 日志详情
   * @param userInfo 用户信息
   * @return invSellerBusinessLogEntity
   */

  InvSellerBusinessLogEntity buildInvSellerBusinessLogEntity(Long businessId,
      LogBusinessType logBusinessType, BusinessOperationInfo operationInfo, String createUser,
      String content, UserInfo userInfo);

  /**
   * Seven-argument overload with the operation as a raw Integer code. pageName comes before
   * createUser, so the String arguments sit one place later than in the six-argument overloads.
   * Mixing up pageName, createUser and content still compiles, since all three are String.
   */
  InvSellerBusinessLogEntity buildInvSellerBusinessLogEntity(Long businessId, LogBusinessType logBusinessType,
      Integer operationInfo, String pageName, String createUser, String content,
      UserInfo userInfo);

  /**
   * 插入普票日志信息
   *
   * @param preInvoiceMap preInvoiceMap
   * @param operationLog operationLog
   * @param content content
   * @param logBusinessType logBusinessType
   * @param releaseInvoiceList releaseInvoiceList
   * @param invoiceNo invoiceNo
   * @param userId userId
   */
  void batchSaveLogByBusinessToRemark(Map<Long, Long> preInvoiceMap,
      BusinessOperationInfo operationLog, String content, LogBusinessType logBusinessType,
      List<InvSellerPreInvoiceEntity> releaseInvoiceList, String invoiceNo, String userId);

  /**
   * 保存业务log
   *
   * @param param 业务请求参数Map 依次为PageNum , Page Size, Order By
   * @param businessType 业务类型 eg: 首页面数据请求， 红票数据
   */
  void saveLogBusiness(String param, LogBusinessType businessType);

  /**
   * 批量保存业务日志信息
   *
   * @param preInvoiceIds 普票主键顺序集合
   * @param operationLog 操作类型
   * @param content 日志详情
   * @param logBusinessType 日志业务类型
   * @param userInfo 用户信息
   */
  void batchSaveLogByBusinessIds(Map<Long, Long> preInvoiceIds,
      BusinessOperationInfo operationLog, String content, LogBusinessType logBusinessType, UserInfo userInfo);

  /**
   * 批量保存日志信息 service
   *
   * @param logs logs
   * */
  void batchSaveLog(List<InvSellerBusinessLogEntity> logs);

}

package com.calnelor.seller.invoice.service.red;

import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationKey;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;

import java.util.List;

/**
 * A relation between a blue bill and a red notification can be looked up from either side or from
 * both id lists together. insert is overloaded by argument type, so insert(null) does not compile
 * unless the argument is cast to pick the entity or the relation key.
 */
public interface RedLetterDataService {

  /**
   * 根据红字通知单id查询关联的被冲蓝票id
   *
   * @param redNotificationIds 红字通知单id
   * @return 关联关系
   */
  List<InvSellerBillNotificationKey> queryRelationByRedLetterId(List<Long> redNotificationIds);

  /**
   * 根据被冲蓝票id查询关联的红字通知单id
   *
   * @param billIds 被冲蓝票id
   * @return 关联关系
   */
  List<InvSellerBillNotificationKey> queryRelationByBillId(List<Long> billIds);

  /**
   * 根据被冲蓝票id与红字通知单id查询关联的关系
   *
   * @param billIds        被冲蓝票id
   * @param redLetterIds   红字通知单id
   * @return 关联关系
   */
  List<InvSellerBillNotificationKey> queryRelationBy(List<Long> billIds,
      List<Long> redLetterIds);

  /**
   * 根据id查询红字通知单
   *
   * @param id id
   * @return 红字通知单
   */
  InvSellerRedNotificationBillEntity queryRedBillById(Long id);

  /**
   * 新增红字通知单
   * @param invSellerRedNotificationBill 红字通知单
   * @return 主键
   */
  int insert(InvSellerRedNotificationBillEntity invSellerRedNotificationBill);

  /**
   * 更新红字通知单
   * @param invSellerRedNotificationBill 红字通知单
   * @return 主键
   */
  int update(InvSellerRedNotificationBillEntity invSellerRedNotificationBill);

  /**
   * 插入被冲蓝票红字通知单关联关系
   *
   * @param billNotificationKey 关联关系
   * @return 主键
   */
  int insert(InvSellerBillNotificationKey billNotificationKey);

  /**
   * 查询红字确认单
   * @param billNo 被冲蓝票号
   * @param orgId 税号归属机构
   * @return  红字确认单
   */
  InvSellerRedNotificationBillEntity queryByBillNoAndSysOrgId(String billNo, Long orgId);


}

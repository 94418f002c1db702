/*
 * Declares access to seller invoice items and vehicle info, keyed by invoice id, invoice id list,
 * number and code, or caller Criteria. Counts come back as primitive long. Item queries come in
 * paged and unpaged forms, so a caller paging one invoice's items can pair countItemByInvoiceId
 * with the paged queryItemByInvoiceId.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;

import java.util.List;
import java.util.function.Consumer;

/**
 * SellerInvoiceItemDataService.
 **/
public interface SellerInvoiceItemDataService {

  /**
   * 分页查询发票明细列表.
   */
  List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long id, Integer pageNo, Integer pageSize, Long groupId);

  /**
   * 统计发票明细数量.
   */
  long countItemByInvoiceId(Long id, Long groupId);

  /**
   * 按invoiceId查询车辆信息.
   */
  InvSellerInvoiceVehicleInfoEntity queryVehicleByInvoiceId(Long id, Long groupId);

  /**
   * Overload with no page arguments.
   */
  List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long id, Long groupId);

  /**
   * Same unpaged query, with an orderBy string added.
   */
  List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long id, Long groupId,String orderBy);
  /**
   * 按invoiceId列表统计发票明细数量.
   */
  long countItemByInvoiceIdList(List<Long> invoiceId, List<Long> groupId);

  /**
   * 按invoiceId列表查询明细列表.
   */
  List<InvSellerInvoiceItemEntity> queryItemByInvoiceIdList(List<Long> invoiceId, Long groupId);

  /**
   * 按发票号码、代码查询发票item.
   */
  List<InvSellerInvoiceItemEntity> queryItemByInvoiceNoCode(String invoiceNo, String invoiceCode, Long groupId);

  /**
   * 更新发票明细表.
   */
  int updateByItemIdList(InvSellerInvoiceItemEntity entity, List<Long> ids, Long groupId);

  /**
   * 按查询条件查询.
   */
  List<InvSellerInvoiceItemEntity> queryItemByCondition(Consumer<InvSellerInvoiceItemExample.Criteria> condition,
                                                        Long sellerGroupId);

  /**
   * 按发票id列表分页查询发票明细.
   */
  List<InvSellerInvoiceItemEntity> queryItemListByInvoiceIdListPage(List<Long> invoiceIds,
                                                                    List<Long> sellerGroupIds, Integer pageStart,
                                                                    Integer pageSize);

  /**
   * Unpaged item lookup by invoice ids across several seller group ids; queryItemByInvoiceIdList
   * takes a single group id instead.
   */
  List<InvSellerInvoiceItemEntity> queryItemByInvoiceIdsAndsellerGroupIds(List<Long> ids, List<Long> sellerGroupIds);
}

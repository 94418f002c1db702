/*
 * Declares access to back-fill relation records: lookups by Criteria, number–code pairs or id,
 * update by id, and batch insert and update.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationExample;

import io.vavr.Tuple2;

import java.util.List;
import java.util.function.Consumer;

/**
 * SellerInvoiceRelationDataService.
 **/
public interface SellerInvoiceRelationDataService {

  List<InvSellerInvoiceBackFillRelationEntity> queryByCondition(
      Consumer<InvSellerInvoiceBackFillRelationExample.Criteria> condition, Long sellerGroupId);

  int updateById(InvSellerInvoiceBackFillRelationEntity backFillRelationEntity, Long id, Long sellerGroupId);

  /**
   * Both batch methods take no group id, unlike updateById.
   */
  int batchInsert(List<InvSellerInvoiceBackFillRelationEntity> backFillRelationEntity);

  int batchUpdate(List<InvSellerInvoiceBackFillRelationEntity> backFillRelations);

  List<InvSellerInvoiceBackFillRelationEntity>  queryBackFillRelationByInvoiceNoCodeList(
      List<Tuple2<String, String>> invoiceNoCodeList, Long sellerGroupId);

  InvSellerInvoiceBackFillRelationEntity queryById(Long firstBillInvoiceRelId, Long sellerGroupId);
}

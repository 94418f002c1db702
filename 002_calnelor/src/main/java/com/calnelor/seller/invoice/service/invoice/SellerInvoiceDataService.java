/*
 * Declares data access for seller invoices, their items, extension records and out-batch records.
 * Queries are built on generated Example and Criteria objects. Many lookups and updates take a
 * seller group id, or a list of them, next to the key or condition, so callers pass the group
 * scope on every such call. Condition methods take a Consumer that receives an
 * InvSellerInvoiceExample.Criteria, so the caller adds clauses without building the Example
 * itself. The TwoExample methods take a second Example beside the first for counting, selecting
 * and summing. Generic overloads map each selected entity through a caller-given Function.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.clientl.v2.mode.PurchaserInfo;
import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * SellerInvoiceDataService.
 **/
public interface SellerInvoiceDataService {

  /**
   * 按主键查询有效的发票.
   */
  InvSellerInvoiceEntity queryInvoiceById(Long id, Long groupId);

  /**
   * Same primary-key lookup as the overload above, but given a list of seller group ids instead of
   * one; it still returns a single entity.
   */
  InvSellerInvoiceEntity queryInvoiceById(Long id, List<Long> sellerGroupIds);

  /**
   * 按查询条件查询完整的发票字段.
   */
  List<InvSellerInvoiceEntity> selectByExample(InvSellerInvoiceExample example);

  /**
   * 按查询条件查询发票指定字段.
   */
  List<InvSellerInvoiceEntity> selectFieldByExample(InvSellerInvoiceExample example, List<String> fields);

  /**
   * 按查询条件统计发票状态与数量.
   */
  List<StatusCountData> statusCountByExample(InvSellerInvoiceExample example);

  /**
   * 按查询条件统计发票金额总数.
   */
  AmountSumData summaryAmountByExample(InvSellerInvoiceExample example);

  /**
   * 按发票id列表查询发票.
   */
  List<InvSellerInvoiceEntity> queryInvoiceByIdList(List<Long> invoiceIds, Long groupId);

  /**
   * 按发票号码、代码查询有效发票.
   */
  InvSellerInvoiceEntity queryNotDeleteInvoiceByNoAndCode(String invoiceNo, String invoiceCode, Long groupId);

  /**
   * 按主键更新可用的发票.
   */
  int updateById(InvSellerInvoiceEntity invoice, Long id, Long groupId);

  /**
   * 按主键及状态更新可用的发票.
   */
  int updateByIdAndStatus(InvSellerInvoiceEntity invoice, Long id, Integer status, Long groupId);

  /**
   * 按主键列表更新可用的发票.
   */
  int updateByIds(InvSellerInvoiceEntity invoice, List<Long> id, Long groupId);

  /**
   * 按主键及状态更新可用的发票.
   */
  int updateByIdStatusLockFlag(InvSellerInvoiceEntity invoice, Long id, List<Integer> status, Long groupId);

  /**
   * 根据发票id列表查询批次号.
   */
  List<InvSellerOutBatchEntity> queryInvoiceBatchNos(List<Long> invoiceIds);

  /**
   * 按发票号码、代码、状态查询有效发票.
   */
  InvSellerInvoiceEntity queryByInvoiceNoCodeStatus(String invoiceNo, String invoiceCode, Integer status, Long groupId);

  /**
   * 按发票号码、代码查询有效发票.
   */
  InvSellerInvoiceEntity queryByInvoiceNoCode(String invoiceNo, String invoiceCode, Long groupId);

  /**
   * 按发票号码、代码查询有效发票.
   */
  InvSellerInvoiceEntity queryByInvoiceNoCode(String invoiceNo, String invoiceCode, String qdToken, Long groupId);

  /**
   * Returns one invoice for the clauses the Consumer adds to the Criteria within one seller group;
   * the caller never builds the InvSellerInvoiceExample.
   */
  InvSellerInvoiceEntity queryOneByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition,
      Long sellerGroupId);

  /**
   * List form of the condition query for one seller group.
   */
  List<InvSellerInvoiceEntity> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition,
      Long sellerGroupId);

  /**
   * Same condition query, spanning a list of seller group ids.
   */
  List<InvSellerInvoiceEntity> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition,
      List<Long> sellerGroupIds);

  <T> List<T> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, List<String> fieldNames,
      Function<InvSellerInvoiceEntity, T> transform, Long sellerGroupId);

  <T> List<T> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, List<String> fieldNames,
      Function<InvSellerInvoiceEntity, T> transform, List<Long> sellerGroupIds);

  /**
   * Counts invoices matching the caller's Criteria clauses in one group and returns a primitive
   * long.
   */
  long countByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, Long groupId);

  /**
   * Paged condition query returning a pair, a Long first and the page's invoices second; pageNo
   * and pageSize are boxed Integers.
   */
  Tuple2<Long, List<InvSellerInvoiceEntity>> queryPage(Consumer<InvSellerInvoiceExample.Criteria> condition,
      Integer pageNo, Integer pageSize, Long groupId);

  /**
   * 按查询条件更新发票.
   */
  int updateByCondition(InvSellerInvoiceEntity invoice, Consumer<InvSellerInvoiceExample.Criteria> condition,
      Long groupId);

  /**
   * Applies the given invoice values to rows matching the Criteria clauses across a list of seller
   * group ids rather than one.
   */
  int updateByCondition(InvSellerInvoiceEntity invoice, Consumer<InvSellerInvoiceExample.Criteria> condition,
      List<Long> sellerGroupIds);

  /**
   *  根据Example查发票对应购方信息列表.
   */
  List<PurchaserInfo> queryPurchaserInfoByExample(InvSellerInvoiceExample example);

  /**
   * Counts with two fully built Examples, the first plus an additional one; this family takes no
   * group id, unlike the Consumer-based methods.
   */
  long countByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample additionalExample);

  /**
   * Select counterpart of countByTwoExample, with the same pair of Examples.
   */
  List<InvSellerInvoiceEntity> selectByTwoExample(InvSellerInvoiceExample example,
      InvSellerInvoiceExample additionalExample);

  /**
   * Status-count counterpart of statusCountByExample for two Examples.
   */
  List<StatusCountData> statusCountByTwoExample(InvSellerInvoiceExample example,
      InvSellerInvoiceExample additionalExample);

  /**
   * Amount-sum counterpart of summaryAmountByExample for two Examples.
   */
  AmountSumData summaryAmountByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample additionalExample);

  /**
   * Field-limited select over two Examples; fieldNames plays the role of the fields argument in
   * selectFieldByExample.
   */
  List<InvSellerInvoiceEntity> selectFieldByTwoExample(InvSellerInvoiceExample example,
      InvSellerInvoiceExample additionalExample, List<String> fieldNames);

  /**
   * Counts invoice item rows, not invoices, for the clauses the Consumer adds to the item Criteria
   * within one group.
   */
  long countItemByCondition(Consumer<InvSellerInvoiceItemExample.Criteria> condition, Long sellerGroupId);

  /**
   * Paged item query with a sortBy string; unlike queryPage it returns only the list, and
   * countItemByCondition with the same condition gives a count.
   */
  List<InvSellerInvoiceItemEntity> queryItemPage(Consumer<InvSellerInvoiceItemExample.Criteria> condition, Integer pageNo,
      Integer pageSize, String sortBy, Long sellerGroupId);

  /**
   * Batch lookup keyed by a list of string pairs, narrowed by several seller group ids and by
   * extra clauses from the Consumer.
   */
  List<InvSellerInvoiceEntity> queryInvoiceByNoCodeList(List<Tuple2<String, String>> invoiceNoCode, List<Long> sellerGroupIds,
      Consumer<InvSellerInvoiceExample.Criteria> conditions);

  /**
   * Three-string variant of the batch lookup above, paralleling the queryByInvoiceNoCode overload
   * that also takes qdToken.
   */
  List<InvSellerInvoiceEntity> queryInvoiceByNoCodeQdList(List<Tuple3<String, String, String>> invoiceNoCodeQdList,
      List<Long> sellerGroupIds, Consumer<InvSellerInvoiceExample.Criteria> conditions);

  /**
   * Batch lookup by string pairs named as original number and code, with no extra Consumer
   * clauses.
   */
  List<InvSellerInvoiceEntity> queryInvoiceByOriginalNoCodeList(List<Tuple2<String, String>> invoiceNoCodeList, List<Long> sellerGroupIds);

  /**
   * Takes invoices, items and vehicle infos as three lists for one seller group, plus a flag for
   * an item city, area and zone check; it returns nothing.
   */
  void handleInvoiceAndItems(
      List<InvSellerInvoiceEntity> invoices,
      List<InvSellerInvoiceItemEntity> items,
      List<InvSellerInvoiceVehicleInfoEntity> vehicleInfos,
      boolean checkItemCityAreaZone,
      Long sellerGroupId);

  /**
   * 按主键查询发票扩展表.
   */
  InvSellerInvoiceExtEntity queryExtById(Long id, Long groupId);

  /**
   * List form of queryExtById for one group.
   */
  List<InvSellerInvoiceExtEntity> queryExtByIdList(List<Long> ids, Long groupId);

  /**
   * Batch primary-key updates; this one and the ext variant below take no group id.
   */
  int batchUpdateInvoiceByPrimaryKeySelective(List<InvSellerInvoiceEntity> updateInvoice);

  int batchUpdateInvoiceExtByPrimaryKeySelective(List<InvSellerInvoiceExtEntity> updateInvoiceExt);

  int saveSellerInvoiceExtEntity(InvSellerInvoiceExtEntity entity);

  /**
   * Invoice lookup by id list across several groups; compare queryInvoiceByIdList, which takes one
   * group id.
   */
  List<InvSellerInvoiceEntity> queryInvoicesByIds(List<Long> invoiceIds, List<Long> sellerGroupIds);

  List<InvSellerInvoiceExtEntity> queryExtByIdsAndSellerGroupIds(List<Long> ids, List<Long> sellerGroupIds);

  /**
   * Batch insert of extension records with no group id parameter.
   */
  int batchInsertInvoiceExt(List<InvSellerInvoiceExtEntity> insertInvoiceExt);
}

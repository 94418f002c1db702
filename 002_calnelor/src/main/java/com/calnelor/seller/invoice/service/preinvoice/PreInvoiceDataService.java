/*
 * Declares persistence for pre-invoices, their items and vehicle info. Most methods come in pairs
 * scoped by one seller id or by a list of seller ids. Filters are given as a Consumer that fills a
 * Criteria, so callers state conditions without building an Example. Projection variants take
 * column names and a mapper from the entity to any T. Paged reads return a vavr Tuple2 of a Long
 * and the rows. The two-example methods accept two Example objects for counts, selects, status
 * counts and amount sums.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;

import io.vavr.Tuple2;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public interface PreInvoiceDataService {

    InvSellerPreInvoiceEntity queryPreInvoiceById(Long id, Long sellerId);
    /**
     * The overloads differ only in seller scope, a single id or a list, a split repeated across
     * this interface.
     */
    InvSellerPreInvoiceEntity queryPreInvoiceById(Long id, List<Long> sellerIds);

    /**
     * Filters by lock flag as well as by the id list.
     */
    List<InvSellerPreInvoiceEntity> queryByIdAndLockFlag(List<Long> idList, Integer lockFlag, Long sellerId);

    /**
     * Sets lock flag and status in a single call for every listed id under one seller.
     */
    int updateLockFlagAndStatusById(List<Long> idList, Integer lockFlag, Integer status, Long sellerId);

    int updateById(InvSellerPreInvoiceEntity preInvoiceEntity, Long id, Long sellerId);

    int updateByIdList(InvSellerPreInvoiceEntity preInvoiceEntity, List<Long> idList, Long sellerId);

    int updateByIdList(InvSellerPreInvoiceEntity preInvoiceEntity, List<Long> idList, List<Long> sellerId);

    int updateByIdAndLockFlag(InvSellerPreInvoiceEntity preInvoiceEntity, List<Long> idList, Integer lockFlag, Long sellerId);

    List<InvSellerPreInvoiceEntity> queryByPreInvoiceIds(List<Long> preInvoiceIdList, Long sellerId);
    List<InvSellerPreInvoiceEntity> queryByPreInvoiceIds(List<Long> preInvoiceIdList, List<Long> sellerId);

    /**
     * Unlike most methods here, this one takes no seller id argument.
     */
    int batchUpdatePreInvoice(List<InvSellerPreInvoiceEntity> preInvoiceEntityList);

    /**
     * Takes a prebuilt Example rather than a criteria callback, and no seller id.
     */
    List<InvSellerPreInvoiceEntity> selectByExample(InvSellerPreInvoiceExample example);

    /**
     * Like selectByExample, plus a list of column names to read.
     */
    List<InvSellerPreInvoiceEntity> selectFieldByExample(InvSellerPreInvoiceExample example, List<String> selectField);

    /**
     * Returns vehicle info rows, not pre-invoice rows, looked up by primary id under a seller.
     */
    InvSellerPreInvoiceVehicleInfoEntity queryByPrimaryId(Long id, Long sellerId);

    List<InvSellerPreInvoiceVehicleInfoEntity> queryByPrimaryIds(List<Long> idList, Long sellerId);

    <T> List<T> selectFieldByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                       List<String> selectFields, Function<InvSellerPreInvoiceEntity, T> mapper, Long sellerId);

    /**
     * Returns Long batch numbers, taking a list of statuses, one lock flag, a list of sellers, and
     * a start time given as a Long rather than a date type.
     */
    List<Long> queryPreInvoiceBatchNosBy(List<Integer> statusList, Integer lockFlag, List<Long> sellerIds,
                                         Long startTime);

    long countByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder, Long sellerId);

    List<InvSellerPreInvoiceEntity> queryByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder, Long sellerId);
    List<InvSellerPreInvoiceEntity> queryByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder, List<Long> sellerId);

    /**
     * The single-result counterpart of queryByCondition.
     */
    InvSellerPreInvoiceEntity queryOneByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                              Long sellerId);

    /**
     * The first argument is named as the update values, and the criteria callback chooses the
     * rows.
     */
    int updateByCondition(InvSellerPreInvoiceEntity preInvoiceEntityUpdate, Consumer<InvSellerPreInvoiceExample.Criteria> criteria, Long sellerId);

    int updateByCondition(InvSellerPreInvoiceEntity preInvoiceEntityUpdate, Consumer<InvSellerPreInvoiceExample.Criteria> criteria, List<Long> sellerId);

    List<InvSellerPreInvoiceEntity> queryByConditionWithSort(Consumer<InvSellerPreInvoiceExample.Criteria> criteria,
                                                             String orderBy, Long sellerId);
    List<InvSellerPreInvoiceEntity> queryByConditionWithSort(Consumer<InvSellerPreInvoiceExample.Criteria> criteria,
                                                             String orderBy, List<Long> sellerId);

    /**
     * Takes raw offset and size, whereas queryPage takes a page number and page size.
     */
    List<InvSellerPreInvoiceEntity> queryByConditionWithSortPage(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                                             String orderBy, List<Long> sellerId,Integer offset, Integer size);

    /**
     * Returns a Tuple2 of a Long and one page of rows; its last parameter is localUserId, as a
     * Long here and as a list in the overload.
     */
    Tuple2<Long, List<InvSellerPreInvoiceEntity>> queryPage(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                                            Integer pageNum, Integer pageSize, Long localUserId);

    Tuple2<Long, List<InvSellerPreInvoiceEntity>> queryPage(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                                            Integer pageNum, Integer pageSize, List<Long> localUserId);

    <T> List<T> queryFieldsByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                       List<String> selectColumns, Function<InvSellerPreInvoiceEntity, T> mapper, Long sellerId);

    <T> List<T> queryFieldsByConditionWithSort(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                               String orderByClause, List<String> selectColumns,
                                               Function<InvSellerPreInvoiceEntity, T> mapper, Long sellerId);

    <T> List<T> queryFieldsByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> criteriaBuilder,
                                       List<String> selectColumns, Function<InvSellerPreInvoiceEntity, T> mapper, List<Long> sellerId);

    /**
     * Each of the two-example methods takes a pair of Example objects instead of a criteria
     * callback.
     */
    long countByTwoExample(InvSellerPreInvoiceExample example,
                           InvSellerPreInvoiceExample example2);

    List<InvSellerPreInvoiceEntity> selectByTwoExample(InvSellerPreInvoiceExample example,
                           InvSellerPreInvoiceExample example2);

    /**
     * Returns StatusCountData rows.
     */
    List<StatusCountData> statusCountByTwoExample(InvSellerPreInvoiceExample example,
                          InvSellerPreInvoiceExample example2);

    /**
     * Returns a single AmountSumData summary.
     */
    AmountSumData summaryAmountByTwoExample(InvSellerPreInvoiceExample example,
                          InvSellerPreInvoiceExample example2);

    List<InvSellerPreInvoiceEntity> selectFieldByTwoExample(InvSellerPreInvoiceExample example,
                                 InvSellerPreInvoiceExample example2, List<String> selectField);

    /**
     * Takes a Tuple2 pairing one pre-invoice with its item list, so header and items go in through
     * one call.
     */
    void savePreInvoice(
        Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> tuple);

    void savePreVehicleInfoEntity(InvSellerPreInvoiceVehicleInfoEntity preInvoiceVehicleInfoEntity);
}

/*
 * Declares data access for pre-invoice item rows, keyed by the parent pre-invoice id or by the
 * item's own id. Reads and writes take a seller id or a list of seller ids. Filters are a Consumer
 * that fills a Criteria, and the projection methods map each entity to any T from a chosen set of
 * columns.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;

import io.vavr.Tuple2;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public interface PreInvoiceItemDataService {

    List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceId(Long id, Long sellerId);

    List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceIdList(List<Long> preInvoiceIdList, Long sellerId);

    /**
     * Pages by raw offset and limit across a list of sellers.
     */
    List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceIdListPage(List<Long> preInvoiceIdList,
                                                                            List<Long> sellerIds,
                                                                            Integer offset, Integer limit);

    /**
     * Takes the selected field as a single String, unlike the List of column names used by the
     * projection methods.
     */
    List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceId(Long id, String selectField, Long sellerId);

    long countByPreInvoiceIdList(List<Long> preInvoiceIdList, List<Long> sellerId);

    <T> List<T> selectFieldsByCondition(Consumer<InvSellerPreInvoiceItemExample.Criteria> criteriaBuilder,
                                    List<String> selectColumns, Function<InvSellerPreInvoiceItemEntity, T> mapper, Long sellerId);

    /**
     * Returns a Tuple2 of a Long and one page of items for the given page number and size.
     */
    Tuple2<Long, List<InvSellerPreInvoiceItemEntity>> queryItemPage(Consumer<InvSellerPreInvoiceItemExample.Criteria> criteriaBuilder,
            Integer pageNum, Integer pageSize, Long sellerId);

    InvSellerPreInvoiceItemEntity queryByItemId(Long itemId, Long sellerId);

    int updateByItemId(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity, Long itemId, Long sellerId);

    List<InvSellerPreInvoiceItemEntity> queryByItemIdList(List<Long> itemIdList, Long sellerId);

    /**
     * Applies the values of one entity to every listed item id.
     */
    int updateByItemIdList(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity, List<Long> itemId, Long sellerId);

    /**
     * Keyed by the parent pre-invoice id, not by item id.
     */
    void deleteByPreInvoiceId(Long preInvoiceId, Long sellerId);

    /**
     * Takes no seller id argument.
     */
    int batchInsert(List<InvSellerPreInvoiceItemEntity> itemEntityList);

    <T> List<T> selectFieldsByCondition(Consumer<InvSellerPreInvoiceItemExample.Criteria> criteriaBuilder,
                                    List<String> selectColumns, Function<InvSellerPreInvoiceItemEntity, T> mapper, List<Long> sellerId);
}

/*
 * Declares the read, count, update and batch-insert operations over three kinds of pre-invoice
 * relation rows: bill detail, sales detail and original sales detail entities, each with its own
 * generated Example query type. Most query methods take a Consumer that adds conditions to that
 * type's Criteria, together with either a tenant id or a list of pre-invoice ids. The field-list
 * variants name the columns to select and pass each returned entity through a caller-given
 * Function, so callers receive their own type T.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;

import io.vavr.Tuple2;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public interface PreInvoiceRelationDataService {

    List<InvSellerPreBillDetailEntity> queryBySalesBillNo(String salesBillNo, Long tenantId);

    int updateByPreInvoiceIdList(InvSellerPreSalesDetailEntity entity, List<Long> preInvoiceIdList, List<Long> detailIdList);

    InvSellerPreSalesDetailEntity queryOneByPreInvoiceItemId(Long preInvoiceId, Long invItemID);

    /**
     * Takes a ready-built Example rather than a Criteria consumer, so the caller supplies every
     * condition itself, with no separate tenant id argument; fields names the columns to fill in
     * the returned entities.
     */
    List<InvSellerPreBillDetailEntity> selectFieldsByExample(InvSellerPreBillDetailExample example , List<String> fields);

    <T> List<T> selectFieldsByExample(Consumer<InvSellerPreBillDetailExample.Criteria> criteria , Long tenantId , List<String> fields , Function<InvSellerPreBillDetailEntity , T> convert);

    <T> List<T> selectPreBillFieldsByCondition(Consumer<InvSellerPreBillDetailExample.Criteria> criteria, List<Long> preInvoiceIdList, List<String> fields , Function<InvSellerPreBillDetailEntity , T> convert);

    /**
     * Single-id form of the lookup below; the list form takes lists for both the pre-invoice ids
     * and the second key.
     */
    List<InvSellerPreBillDetailEntity> queryPreBillDetailByPreInvoiceId(Long preInvoiceId, Long prebillNo);

    List<InvSellerPreBillDetailEntity> queryPreBillDetailByPreInvoiceIdList(List<Long> preInvoiceIdList,List<Long> prebillNo);

    List<InvSellerPreBillDetailEntity> queryPreBillByCondition(Consumer<InvSellerPreBillDetailExample.Criteria> criteria, Long tenantId);

    /**
     * The entity carries the values to write, while the Criteria consumer and tenant id pick the
     * rows, in the same way as queryPreBillByCondition and countPreBillDetailByCondition select
     * and count them.
     */
    int updateByCondition(InvSellerPreBillDetailEntity entity, Consumer<InvSellerPreBillDetailExample.Criteria> criteria, Long tenantId);

    long countPreBillDetailByCondition(Consumer<InvSellerPreBillDetailExample.Criteria> criteria, Long tenantId);

    <T> List<T> selectPreOriginalFieldsByExample(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> criteria , Long tenantId , List<String> fields , Function<InvSellerPreOriginalSalesDetailEntity , T> convert);

    <T> List<T> selectPreOriginalFieldsByExample(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> criteria , List<Long> preInvoiceIds , List<String> fields , Function<InvSellerPreOriginalSalesDetailEntity , T> convert);

    List<PreInvoiceToSrcBillNo> queryBillNoByPreIdsFromPreOriginal(List<Long> preInvoiceIds, List<Long> invoiceItemIds);

    List<PreInvoiceOriginalSalesDetailAmountInfo> queryAmountWithTaxByOriginalItemIdList(List<Long> originalItemIds, Long salesBillItemId);

    List<InvSellerPreOriginalSalesDetailEntity> queryOriginalRelationByPreInvoiceId(Long preInvoiceId, Long salesBillItemId);

    List<InvSellerPreOriginalSalesDetailEntity> queryOriginalRelationBy(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> criteria, Long tenantId);

    int updateOriginalRelationByPreInvoiceIdList(InvSellerPreOriginalSalesDetailEntity entity, List<Long> preInvoiceIdList, List<Long> originalItemIds);

    /**
     * Unlike updateOriginalRelationByPreInvoiceIdList, rows are picked by a Criteria consumer
     * together with an original item id list, and no tenant id is passed.
     */
    int updateOriginalRelationBy(InvSellerPreOriginalSalesDetailEntity entity,Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> criteria, List<Long> originalItemIds);

    long countOriginalRelationBy(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> criteria, Long tenantId);

    /**
     * Paged form of queryOriginalRelationBy: the Tuple2 pairs a Long with the entities for the
     * page chosen by pageNo and pageSize.
     */
    Tuple2<Long, List<InvSellerPreOriginalSalesDetailEntity>> selectOriginalRelationPage(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> criteria, Long tenantId, Integer pageNo, Integer pageSize);

    <T> List<T> selectPreSalesFieldsByExample(Consumer<InvSellerPreSalesDetailExample.Criteria> criteria, Long tenantId, List<String> fields , Function<InvSellerPreSalesDetailEntity, T> convert);

    /**
     * Each of the three batch inserts takes a whole entity list for one relation type and returns
     * an int.
     */
    int batchInsertPreOriginalDetailList(List<InvSellerPreOriginalSalesDetailEntity> originalRelList);

    int batchInsertPreSalesDetailList(List<InvSellerPreSalesDetailEntity> preSalesDetailList);

    int batchInsertPreBillDetailList(List<InvSellerPreBillDetailEntity> preBillDetailList);
}

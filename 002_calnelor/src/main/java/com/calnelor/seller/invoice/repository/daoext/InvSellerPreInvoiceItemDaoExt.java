/*
 * MyBatis mapper for pre-invoice item rows. Inserts come in variants over the
 * InvSellerPreInvoiceItemExt type and over the plain entity, and the batch update takes the Ext
 * type. The reads cover two BigDecimal totals over pre-invoice ids within a seller group, an
 * id-list fetch limited to named fields, and an example-driven field read. An example-driven
 * delete completes the set.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;

import java.math.BigDecimal;
import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @description: 预制发票明细扩展
 */
@Mapper
public interface InvSellerPreInvoiceItemDaoExt {

    /**
     * @description: 预制发票明细批量插入
     */
    int batchInsertPreInvoiceItems(BatchParameter<InvSellerPreInvoiceItemExt> preInvoiceItemEntityBatchParameter);

    /**
     * Insert variant over plain InvSellerPreInvoiceItemEntity values, for callers that hold no Ext
     * objects.
     */
    int batchInsertPreInvoiceItemsWithoutExt(BatchParameter<InvSellerPreInvoiceItemEntity> preInvoiceItemEntityBatchParameter);

    /**
     * Plain List parameter, visible to the statement under MyBatis's default list name.
     */
    int batchUpdatePreInvoiceItems(List<InvSellerPreInvoiceItemExt> invSellerPreInvoiceItemExts);

    /**
     * A separate insert statement from batchInsertPreInvoiceItems over the same BatchParameter of
     * Ext values.
     */
    int batchInsertPreInvoiceItemsAllFields(BatchParameter<InvSellerPreInvoiceItemExt> list);

    /**
     * Returns one BigDecimal. If the statement's row holds NULL, the caller receives null, so
     * guard before doing arithmetic. More than one row makes MyBatis throw
     * TooManyResultsException.
     */
    BigDecimal sumAlreadyDiscountWithoutTaxTotal(@Param("preInvoiceIdList") List<Long> preInvoiceIdList,
                                                 @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Same parameters and null handling as sumAlreadyDiscountWithoutTaxTotal.
     */
    BigDecimal sumAlreadyDiscountWithTaxTotal(@Param("preInvoiceIdList") List<Long> preInvoiceIdList,
                                                 @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Ids go in as sortedIds and field names as fields, scoped by sellerGroupId.
     */
    List<InvSellerPreInvoiceItemEntity> queryDetailsBySortedIds(@Param("sortedIds") List<Long> ids,
                                                                @Param("fields") List<String> baseFieldList,
                                                                @Param("sellerGroupId") Long sellerGroupId);

    /**
     * The example and the field names are passed as example and fields.
     */
    List<InvSellerPreInvoiceItemEntity> selectFieldsByExample(@Param("example")InvSellerPreInvoiceItemExample example,
                                                              @Param("fields") List<String> fields);

    /**
     * Void delete driven by an example passed as example, so the removed row count is not
     * returned.
     */
    void deleteByExample(@Param("example") InvSellerPreInvoiceItemExample detailExample);
}

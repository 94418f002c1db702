/*
 * MyBatis mapper for seller invoice item rows. It offers a bulk insert, update and delete, lookups
 * scoped by seller group, and reads narrowed to a caller-given field list.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceItemDaoExt {

    int batchInsertInvoiceItems(BatchParameter<InvSellerInvoiceItemEntity> items);

    int batchUpdateInvoiceItemsByPrimaryKeySelective(List<InvSellerInvoiceItemEntity> itemList);

    /**
     * Returns client-model InvoiceItem objects rather than item entities. The ids go in as list
     * alongside sellerGroupId.
     */
    List<InvoiceItem> queryInvoiceItemsByPreInvoiceIds(@Param("list") List<Long> invoiceIds,
                                                       @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Void delete, so callers cannot see how many item rows were removed.
     */
    void batchDeleteInvoiceItems(@Param("list") List<Long> invoiceIds,
                                 @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Ids go in as sortedIds and field names as fields, both scoped by sellerGroupId.
     */
    List<InvSellerInvoiceItemEntity> queryInvoiceDetailsBySortedIds(@Param("sortedIds") List<Long> ids,
                                                                    @Param("fields") List<String> baseFieldList,
                                                                    @Param("sellerGroupId") Long sellerGroupId);
    /**
     * Same field-limited pattern as the invoice mapper, over InvSellerInvoiceItemExample.
     */
    List<InvSellerInvoiceItemEntity> selectFieldsByExample(@Param("example")InvSellerInvoiceItemExample example,
                                                           @Param("fields") List<String> fields);
}

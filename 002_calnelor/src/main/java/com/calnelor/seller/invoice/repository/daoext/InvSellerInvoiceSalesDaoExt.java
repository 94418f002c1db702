/*
 * Declares MyBatis read queries that link seller invoices, their line items, sales item ids and
 * pre-invoice ids. The SQL is bound to each method by name. Only the last two methods name their
 * parameter with @Param, so their SQL refers to it by that name; the others pass a list or a
 * request object straight through.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceSalesDaoExt {

    /**
     * 根据销方销售明细id集合查询销方发票列表
     */
    List<SellerInvoiceInfo> queryInvoicesBySaleItemIds(List<Long> saleItemIds);

    /**
     * 根据销方发票列表id集合查询销方发票明细列表（可以分组统计金额与税额）
     */
    List<InvoiceItem> queryInvoiceItemsByInvoiceIds(List<Long> invoiceIds);

    /**
     * 根据发票信息, 查询销售商品明细id
     * @param querySaleItemIdsByInvoiceRequest
     * @return
     */
    List<Long> querySaleItemIdsByInvoice(QuerySaleItemIdsByInvoiceRequest querySaleItemIdsByInvoiceRequest);

    /**
     * 根据发票id, 销售商品明细id
     * @param invoiceId
     * @return
     */
    List<Long> querySaleIdsByInvoiceId(@Param("invoiceId") Long invoiceId);

    /**
     * 根据销售单id列表，查询对应的所有预制发票id
     * @param billIds
     * @return
     */
    List<Long> queryPreInvoiceIdBy(@Param("billIds")List<Long> billIds);
}

/*
 * Contract for building sales bill views, from a pre-invoice id or from sales bill ids, and for
 * relating sales bills to invoices or pre-invoices item by item. Builders that take a UserInfo
 * return a Tuple2 that pairs the list with an Integer. Builders that take an explicit
 * sellerGroupId return the list alone.
 */
package com.calnelor.seller.invoice.service.bill;

import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceBillRelation;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.models.TargetBillRelation;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple2;

import java.util.List;

public interface SalesBillInfoService {

    Tuple2<List<SalesBillInfo>, Integer> buildSalesBillInfoByPreInvoiceId(final Long preInvoiceId, final UserInfo userInfo);

    /**
     * 通过发票id查询聚合后
     *
     * @param preInvoiceId
     * @param userInfo
     * @return tuple2
     */
    Tuple2<List<SalesBillInfo>, Integer> buildSalesBillInfoByPreInvoiceIdNew(final Long preInvoiceId, final UserInfo userInfo);

    /**
     * This builder is scoped by a plain seller group id instead of user info, and it returns no
     * extra Integer.
     */
    List<SalesBillInfo> buildSalesBillInfoOfReconInvoice(final Long preInvoiceId, final Long sellerGroupId);

    /**
     * Builds a relation from a target main number together with a JSON string the implementation
     * parses.
     */
    TargetBillRelation buildTargetBillRelation(final String targetMainNo, final String targetJson);

    Tuple2<List<SalesBillInfo>, Integer> buildSalesBillMainInfo(final List<Long> salesBillIds, final UserInfo userInfo);

    /**
     * Relates sales bills to pre-invoices given by id, whereas relationListOfInvoice works from
     * already loaded invoice items.
     */
    List<InvoiceBillRelation> relationList(final List<SalesBillInfo> salesBillInfos, final List<Long> preInvoiceIds, final Long sellerGroupId);

    List<InvoiceBillRelation> relationListOfInvoice(final List<SalesBillInfo> salesBillInfos, final List<InvSellerInvoiceItemEntity> invoiceItems, final Long sellerGroupId);

    /**
     * The normal and recon variants take the same inputs, cooperation info and invoice items, and
     * differ only in which invoice kind they serve.
     */
    List<InvoiceBillRelation> getNormalInvoiceAndBillItemRelations(final CooperationInfo cooperationInfo, final List<InvSellerInvoiceItemEntity> invoiceItems);

    List<InvoiceBillRelation> getReconInvoiceAndBillItemRelations(final CooperationInfo cooperationInfo, final List<InvSellerInvoiceItemEntity> invoiceItems);
}

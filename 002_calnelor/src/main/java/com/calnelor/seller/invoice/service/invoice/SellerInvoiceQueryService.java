/*
 * Declares the read side of seller invoices: details by id or by request, operation history, and
 * conversion of stored invoices, extension records and items into client models.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

/**
 * 发票信息查询
 */
public interface SellerInvoiceQueryService {

  /**
   * Updates the given SellerInvoiceInfo objects in place and returns nothing.
   */
  void fillSellerInvoiceOrgName(List<SellerInvoiceInfo> sellerInvoiceInfos);

  /**
   * Builds InvoiceDetails by invoice id across several seller groups; the item flag is a boxed
   * Boolean, so it may be null.
   */
  InvoiceDetails queryInvoiceDetailsById(Long invoiceId, Boolean item, List<Long> sellerGroupIds);

  InvoiceDetails queryInvoiceByCondition(QuerySellerInvoiceDetailsRequest request, List<Long> sellerGroupIds);

  /**
   * The operations on an invoice, from the business log, newest first.
   */
  List<InvoiceOperationLog> showInvoiceHistory(Long invoiceId, Long sellerGroupId);

  /**
   * Converts already loaded entities into client models, with fillItemDetail as a primitive flag.
   */
  List<QuerySellerInvoice> querySellerInvoiceAndItem(List<InvSellerInvoiceEntity> invoices, boolean fillItemDetail);

  /**
   * Maps one invoice, its extension record and its items into a pair of invoice info and client
   * items.
   */
  Tuple2<SellerInvoiceInfo, List<InvoiceItem>> fillSellerInvoiceInfo(
      InvSellerInvoiceEntity invoice, InvSellerInvoiceExtEntity invExt, List<InvSellerInvoiceItemEntity> invoiceItems);

  /**
   * Returns special content as a list of maps; fillSpecialAdditionalContent below reads that list
   * with an index and key to fill one InvoiceItem.
   */
  List<Map<String,Object>> querySpecialAdditionContent(InvSellerInvoiceEntity invoice);

  void fillSpecialAdditionalContent(InvoiceItem invoiceItem,int index,List<Map<String,Object>> specialFieldContents,String key);
}

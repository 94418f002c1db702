/*
 * Declares lookups between invoices, pre-invoices, sale items, bills and batch numbers. Most take
 * a dedicated request model and return a matching response model, while the batch-number lookups
 * take a plain list of Long ids plus a single Long.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByBillIdRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResponse;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.IssueResult;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.QueryInvoicesByPreIdsRequest;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface InvoiceSalesService {

    QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleItemIds(QueryInvoicesBySaleItemIdsRequest request);

    /**
     * batchNo 换状态查询
     *
     * @param batchNoList 批次号
     * @return 发票状态列表
     */
    List<QuerySellerInvoice> queryInvoicesByBatchNoList(List<Long> batchNoList,Long taxWareBatchNo);
    /**
     * Takes the same arguments as the batch-number invoice lookup above but returns
     * PreInvoiceMainInfo entries instead of QuerySellerInvoice.
     */
    List<PreInvoiceMainInfo> queryPreInvoiceByBatchNoList(List<Long> batchNoList, Long taxWareBatchNo);

    QuerySaleItemIdsByInvoiceResponse querySaleItemIdsByInvoice(QuerySaleItemIdsByInvoiceRequest request);

    /**
     * A single invoice id yields a plain list of Long ids with no response wrapper.
     */
    List<Long> querySaleIdsByInvoiceId(Long invoiceId);

    QueryInvoicesBySaleItemIdsResponse queryInvoicesByBillId(QueryInvoicesByBillIdRequest request);

    /**
     * Unlike the other lookups here, the result is wrapped in a typed framework Response of
     * IssueResult.
     */
    Response<IssueResult> queryInvoicesByPreIdList(QueryInvoicesByPreIdsRequest request);
}

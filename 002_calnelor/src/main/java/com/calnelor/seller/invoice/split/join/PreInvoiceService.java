/*
 * Declares the split-and-persist steps for pre-invoices: splitting a batch by process type,
 * splitting one pre-invoice and its items by a split rule, and storing the results. Both splice
 * variants return a String, and batchInsertPreInvoice saves the four related record lists under
 * one serial number.
 */
package com.calnelor.seller.invoice.split.join;

import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.BatchItem;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;

import java.util.List;

public interface PreInvoiceService {
    /**
     * 根据拆分规则分发
     *
     * @param processType
     * @param preInvoiceNos
     * @return
     */
    String splice(String processType, List<BatchItem> preInvoiceNos);

    /**
     * 做单分票
     * @param preInvoice 预制发票
     * @param preInvoiceItems 预制发票商品
     * @param processNo 发票的商家流水号
     * @param splitRuleDTO 拆票规则
     */
    String splice(InvSellerPreInvoiceExt preInvoice,
                  List<InvSellerPreInvoiceItemExt> preInvoiceItems,
                  String processNo,
                 InvoiceSplitrRuleDTO splitRuleDTO);

    /**
     * Takes the pre-invoices, their items, sales details and extension records as separate lists,
     * all tied to the same serial number.
     */
    void batchInsertPreInvoice(List<InvSellerPreInvoiceExt> preInvoiceExts, List<InvSellerPreInvoiceItemExt> preInvoiceItemExts,
                               List<InvSellerPreSalesDetailExt> preSalesDetailExts, List<InvSellerPreInvoiceExtExtend> preInvoiceExtExtends,
                               Long serialNo);
}

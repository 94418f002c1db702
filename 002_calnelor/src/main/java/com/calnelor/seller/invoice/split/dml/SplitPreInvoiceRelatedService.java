package com.calnelor.seller.invoice.split.dml;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;

import java.util.List;

/**
 * 分票过程中预制发票相关数据的保存与删除
 */
public interface SplitPreInvoiceRelatedService {

    /**
     * 批量保存预制发票信息
     */
    int batchInsertPreInvoices(List<InvSellerPreInvoiceExt> preInvoices);

    /**
     * 批量保存预制发票明细
     */
    int batchInsertPreInvoiceItems(List<InvSellerPreInvoiceItemExt> preInvoiceItems);

    /**
     * 批量保存售方预制发票拆分后的销货清单
     */
    int batchInsertPreSalesDetails(List<InvSellerPreSalesDetailExt> preSalesDetails);

    /**
     * 批量保存b端原始结算单
     */
    int batchInsertPreOriginalSalesDetails(List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails);

    /**
     * 删除预制发票及相关记录
     */
    void deletePreInvoiceAndRelated(List<Long> preInvoiceIds);
    /**
     *批量保存预制发票发和明细拓展表
     */
    int batchInsertPreInvoiceExt(List<InvSellerPreInvoiceExtExtend> extendList);
}

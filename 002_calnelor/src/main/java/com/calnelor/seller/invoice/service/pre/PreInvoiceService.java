/*
 * Declares the pre-invoice operations: polling a split task's result, counting a batch's
 * non-deleted pre-invoices, marking pending or red-flagged ones deleted, and deleting a batch by
 * checking those two numbers agree.
 */
package com.calnelor.seller.invoice.service.pre;

import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;

public interface PreInvoiceService {

    MsPollingSplitAndMakeOutResponse querySplitResult(MsPollingSplitAndMakeOutRequest request);

    /**
     * 查询批次号下未删除的发票数量
     */
    long queryPreInvoiceCount(Long batchNo);


    /**
     * 更新预制发票状态
     *  全部是未开具的发票更新为删除状态
     *  全部是已开具的发票都是红冲，更新为删除状态
     */
    int updatePreInvoice(Long batchNo);

    /**
     * 删除批次号下的预制发票
     * 将删除的条目数返回
     */
    long delPreInvoice(Long batchNo);
}

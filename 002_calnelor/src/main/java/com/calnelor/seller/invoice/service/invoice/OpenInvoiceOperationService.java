/*
 * Declares the invoice operations that take request models from the open client package. Abandon,
 * red-flush, the reverse-body builder and query each return a framework Response. Extension
 * updates take phoenix bill BillExtUpdateModel entries and return nothing, and issuing by pid
 * returns an IssueResponse.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.phoenix.bill.client.model.BillExtUpdateModel;
import com.calnelor.seller.invoice.client.model.open.IssueResponse;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceAbandonRequest;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceRedflushRequest;
import com.calnelor.seller.invoice.client.model.open.QueryInvoiceModel;
import com.calnelor.seller.invoice.client.model.open.QueryMakeOutResultForTaxWareRequest;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface OpenInvoiceOperationService {
    Response openInvoiceAbandon(OpenInvoiceAbandonRequest openInvoiceAbandonRequest);

    Response openInvoiceRedflush(OpenInvoiceRedflushRequest openInvoiceRedflushRequest);

    /**
     * Takes the same OpenInvoiceRedflushRequest type as the red-flush call, so one request object
     * can feed both.
     */
    Response buildBizOrderReverseBody(OpenInvoiceRedflushRequest openInvoiceRedflushRequest);

    Response queryInvoice(QueryInvoiceModel queryInvoiceModel);
    /**
     * 更新发票扩展字段
     *
     * @param extInfoUpdates 扩展字段更新列表
     */
    void updateInoiceExt(List<BillExtUpdateModel> extInfoUpdates);
    /**
     * 开票入口
     *
     * @param queryMakeOutResultForTaxWareRequest 入参
     * @return 返回是否有效以及开票结果
     */
    IssueResponse issueByPid(QueryMakeOutResultForTaxWareRequest queryMakeOutResultForTaxWareRequest);
}

package com.calnelor.seller.invoice.service.bill;

import com.calnelor.phoenix.bill.client.model.BillResponse;
import com.calnelor.phoenix.bill.client.model.BillSummaryResponse;
import com.calnelor.seller.invoice.models.entity.BillSearchRequest;
import com.calnelor.xplatframework.model.Response;

/**
 * Bill queries take a search request, except red-bill counting, which takes a batch code and
 * seller tax number.
 */
public interface BillQueryService {


    /**
     * 根据条件查询账单列表
     *
     * @param request 请求
     * @return 账单列表
     */
    BillResponse getBillList(BillSearchRequest request);

    /**
     * 根据条件统计账单信息
     *
     * @param request 请求
     * @return 统计结果
     */
    BillSummaryResponse summaryBill(BillSearchRequest request);

    /**
     * 红字账单多子规则的统计
     * @param billBatchCode
     * @param sellerTaxNo
     * @return
     */
    Response<Long> summaryBillForRedNew(String billBatchCode, String sellerTaxNo);
}

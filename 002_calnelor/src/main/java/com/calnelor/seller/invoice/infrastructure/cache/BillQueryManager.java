/*
 * Fetches invoice bills from the remote bill API through BillInvoiceApiClient, either by a list of
 * bill ids or by a batch number. The list lookups never return null: a missing response or an
 * empty result becomes a new empty list. The single-bill lookup by batch number returns null in
 * those cases and otherwise picks one bill from the batch.
 */
package com.calnelor.seller.invoice.infrastructure.cache;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BillQueryManager {

    private static final Logger log = LoggerFactory.getLogger(BillQueryManager.class);

    private final BillInvoiceApiClient billInvoiceApiClient;

    public BillQueryManager(BillInvoiceApiClient billInvoiceApiClient) {
        this.billInvoiceApiClient = billInvoiceApiClient;
    }

    public List<InvoiceBillMain> queryBillOrAutoBillByIds(List<Long> billIds) {

        BillQueryResponse billQueryResponse = billInvoiceApiClient.queryBillByIds(billIds);
        // A null response or null result maps to empty, and the filter turns an empty result into
        // empty as well, so all three cases fall back to a fresh ArrayList.
        return Optional.ofNullable(billQueryResponse)
                .map(BillQueryResponse::getResult)
                .filter(CollectionUtils::isNotEmpty)
                .orElse(Lists.newArrayList());
    }

    public List<InvoiceBillMain> queryBillListByBatchNo(Long batchNo) {

        BillQueryResponse billQueryResponse = billInvoiceApiClient.queryBillByBatchNo(batchNo);
        return Optional.ofNullable(billQueryResponse)
                .map(BillQueryResponse::getResult)
                .filter(CollectionUtils::isNotEmpty)
                .orElse(Lists.newArrayList());
    }

    public InvoiceBillMain queryBillByBatchNo(Long batchNo) {

        BillQueryResponse billQueryResponse = billInvoiceApiClient.queryBillByBatchNo(batchNo);
        // Both guards return null rather than an empty value, so callers must null-check the
        // single result.
        if (billQueryResponse == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(billQueryResponse.getResult())) {
            return null;
        }
        // prefer a bill originating from order query, otherwise fall back to the first one
        List<InvoiceBillMain> mains = billQueryResponse.getResult().stream()
                .filter(v -> String.valueOf(SystemOrigTypeEnum.ORDER_QUERY.value()).equals(v.getSystemOrigType()))
                .collect(Collectors.toList());
        // Example: results [A, B, C] where only B and C carry the order-query origin give B; if
        // none match, A is returned.
        if (CollectionUtils.isNotEmpty(mains)) {
            return mains.get(0);
        }

        return billQueryResponse.getResult().get(0);
    }
}

/*
 * Reports whether any invoice in a list has matched bills, by asking the bill API about each id in
 * turn. Each request carries the given using state and the match type's value. An invoice counts
 * as matched only when the response is non-null, its code is OK and its result is non-empty.
 * anyMatch stops at the first matched invoice, so the ids after it are not queried, and an empty
 * list returns false.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.calnelor.phoenix.bill.client.enums.BillInvoiceMatchType;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceMatchedBillRequest;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class RemoteInvoiceCheckManager {
    private static final Logger log = LoggerFactory.getLogger(RemoteInvoiceCheckManager.class);

    @Autowired
    private BillInvoiceApiClient billInvoiceApi;

    /**
     * invoiceIdList and matchType must not be null; a null or failed response counts as not
     * matched instead of as an error.
     */
    public boolean checkNotUsingBillMatched(List<Long> invoiceIdList, Integer usingState, BillInvoiceMatchType matchType){
        return invoiceIdList.stream().anyMatch(invoiceId -> {
            InvoiceMatchedBillRequest invoiceMatchedBillRequest = new InvoiceMatchedBillRequest();
            invoiceMatchedBillRequest.setInvoiceId(invoiceId);
            invoiceMatchedBillRequest.setUsingStatus(usingState);
            invoiceMatchedBillRequest.setMatchType(matchType.value());
            BillQueryResponse billQueryResponse = billInvoiceApi.queryInvoiceMatchedBill(invoiceMatchedBillRequest);
            return Objects.nonNull(billQueryResponse) && Response.OK.equals(billQueryResponse.getCode())
                    && !CollectionUtils.isEmpty(billQueryResponse.getResult());
        });
    }

}

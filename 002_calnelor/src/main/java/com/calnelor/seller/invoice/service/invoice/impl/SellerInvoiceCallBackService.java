/*
 * Handles print results reported back for invoices and records them against stored invoices. For
 * each result it uses the serial number to find the make-out request, which supplies the seller
 * group and task id. With the group it finds the invoice by number and code. All matched results
 * are written in one call to the transactional manager. Afterwards, a print-result message goes
 * out for each invoice whose source is PHOENIX_MERGE_ANT, keyed by the task id.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.models.entity.InvoicePrintResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryPrintResult;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class SellerInvoiceCallBackService {

    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final CooperationHelper cooperationHelper;

    /**
     * Results with no stored invoice are skipped, but a serial number that is not a number throws
     * before any write, which aborts the whole batch.
     */
    public void printInvoiceResultCallBack(List<QueryPrintResult> printResults) {
        List<InvoicePrintResult> invoicePrintResultList = Lists.newArrayList();
        List<Tuple3<InvSellerInvoiceEntity, QueryPrintResult, String>> tuple2s = Lists.newArrayList();
        for (QueryPrintResult printResult : printResults) {
            String status = printResult.getStatus();
            Long serialNo = Long.parseLong(printResult.getSerialNo());
            List<InvSellerMakeOutRequestEntity> makeOutRequestEntities = preInvoiceOperationDataService.queryBySerialNo(serialNo);
            Long sellerGroupId = null;
            Long taskId = null;
            // With no make-out request the group and task id stay null, so the invoice lookup gets
            // no group and the message key falls back to "0".
            if (CollectionUtils.isNotEmpty(makeOutRequestEntities)) {
                sellerGroupId = makeOutRequestEntities.get(0).getSellerGroupId();
                taskId = makeOutRequestEntities.get(0).getTxId();
            }
            InvSellerInvoiceEntity inv = sellerInvoiceDataService.queryByInvoiceNoCode(printResult.getInvoiceNo(), printResult.getInvoiceCode(), sellerGroupId);

            // Collects (invoice, print result, task id text) triples for merged-source invoices.
            // The messages are sent only after the database write below.
            if (inv != null && InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(inv.getInvoiceFrom())) {
                tuple2s.add(Tuple.of(inv, printResult, Optional.ofNullable(taskId).map(t -> String.valueOf(t)).orElse("0")));
            }

            if (inv == null) {
                continue;
            }
            InvoicePrintResult result = new InvoicePrintResult();
            result.setInvoiceId(inv.getId());
            result.setRemark(printResult.getRemark());
            result.setSerialNo(Long.parseLong(printResult.getSerialNo()));
            result.setStatus(status);
            // The group is taken from the invoice row, not from the make-out request, so it is set
            // even when no request was found.
            result.setSellerGroupId(inv.getSellerGroupId());
            invoicePrintResultList.add(result);
        }
        // Called even when the list is empty, in which case it receives no results.
        invoiceAndPreByTransactionalManager.printSuccessRedflushInvoiceByOneTransToDB(invoicePrintResultList);

        if (CollectionUtils.isNotEmpty(tuple2s)) {
            tuple2s.stream().forEach(t -> {
                MessageBusContent messageBusContent = MessageBusContent.builder()
                        .message(t._2.getRemark())
                        .code(t._2.getStatus())
                        .result(t._1)
                        .build();
                // The remark and status become the message text and code, the invoice is the
                // payload, and the task id text is the last argument.
                cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.InvoicePrintResult.name(), messageBusContent, t._3);
            });
        }
    }

    public SellerInvoiceCallBackService(final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager,
                                        final SellerInvoiceDataService sellerInvoiceDataService,
                                        final PreInvoiceOperationDataService preInvoiceOperationDataService,
                                        final CooperationHelper cooperationHelper) {
        this.invoiceAndPreByTransactionalManager = invoiceAndPreByTransactionalManager;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.cooperationHelper = cooperationHelper;
    }
}

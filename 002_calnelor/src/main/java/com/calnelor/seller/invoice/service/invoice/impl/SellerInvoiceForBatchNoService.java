/*
 * Answers two paged queries over seller invoices grouped by outbound batch number.
 * queryInvoiceBatchNos counts invoices by status, loads only the id and outBatchNo of every
 * matching invoice, de-duplicates the batch numbers, pages them in memory, then loads batch
 * records for just that page. queryInvoicesByBatchNo leaves paging to InvoiceQueryFacade for one
 * batch and zeroes the status counts. Both turn any exception into a response with code 0 and a
 * fixed message instead of throwing.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfo;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoPageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.SellerInvoiceCountReply;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class SellerInvoiceForBatchNoService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceForBatchNoService.class);

    private final InvoiceQueryFacade invoiceQueryFacade;

    private final ConditionConverter conditionConverter;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    public SellerInvoiceForBatchNoService(InvoiceQueryFacade invoiceQueryFacade,
                                          ConditionConverter conditionConverter,
                                          SellerInvoiceDataService sellerInvoiceDataService) {
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.conditionConverter = conditionConverter;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
    }

    public InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
        log.info("queryInvoiceBatchNos, query params = {}", JSON.toJSONString(invoiceBatchNosQueryByConditionRequest));
        InvoiceBatchNosQueryByConditionResponse invoiceBatchNosQueryByConditionResponse = new InvoiceBatchNosQueryByConditionResponse();
        InvoiceBatchNoInfoPageQueryResult invoicePageQueryResult = new InvoiceBatchNoInfoPageQueryResult();
        try {
            // Status counts come from a separate count over the same request, so they count
            // invoices while the total below counts batches.
            SellerInvoiceCountReply sellerInvoiceCountReply =  invoiceQueryFacade.countSellerInvoices(conditionConverter.convertToConditionRequest(invoiceBatchNosQueryByConditionRequest), true);
            // Every matching invoice is loaded before paging, but only the id and outBatchNo
            // columns are requested, which keeps the in-memory batch list small.
            List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convertToQueryRequest(invoiceBatchNosQueryByConditionRequest), Lists.newArrayList("id", "outBatchNo"), "queryInvoiceBatchNos");
            // Invoices with no batch contribute null entries, which distinct keeps as a single
            // value and so counts once in the total.
            List<Long> batchNoList = invSellerInvoiceEntityList.stream().map(InvSellerInvoiceEntity::getOutBatchNo).collect(Collectors.toList());
            int totalCount = (int) batchNoList.stream().distinct().count();
            invoicePageQueryResult.setAbandoned(sellerInvoiceCountReply.getAbandoned());
            invoicePageQueryResult.setNormal(sellerInvoiceCountReply.getNormal());
            invoicePageQueryResult.setPanding(sellerInvoiceCountReply.getPanding());
            // The total is the number of distinct batch numbers matched, not the number of invoices.
            invoicePageQueryResult.setTotal(Long.valueOf(totalCount));
            //根据batchNo去重
            batchNoList = batchNoList.stream().distinct().collect(Collectors.toList());
            // A missing page number defaults to 1 and a missing page size to 20.
            Integer pageNo = Optional.ofNullable(invoiceBatchNosQueryByConditionRequest.getPageNo()).orElse(1);
            Integer pageSize = Optional.ofNullable(invoiceBatchNosQueryByConditionRequest.getPageSize()).orElse(20);
            //获取分页数据
            if (batchNoList.size() > pageSize) {
                // Slicing happens only when there are more distinct batches than one page.
                // Otherwise every batch forms the first page and later pages are empty. For example,
                // pageNo 2 and pageSize 20 pass 20 and 39 as the bounds.
                batchNoList = CommonTools.subList(batchNoList, (pageNo - 1) * pageSize, pageNo * pageSize - 1);
            } else if (pageNo > 1) {
                // When every batch fits in one page, any page beyond the first is empty; for
                // example 15 batches with pageNo 2 and pageSize 20 yield an empty list.
                batchNoList = Lists.newArrayList();
            }
            // An empty page returns the counts with no list and no error code.
            if (CollectionUtils.isEmpty(batchNoList)) {
                invoiceBatchNosQueryByConditionResponse.setResult(invoicePageQueryResult);
                return invoiceBatchNosQueryByConditionResponse;
            }
            // Batch records are loaded only for the batch numbers of the current page.
            List<InvSellerOutBatchEntity> invSellerOutBatchEntityList = sellerInvoiceDataService.queryInvoiceBatchNos(batchNoList);
            // If no batch records come back, the counts and total are still returned, just without
            // a list.
            if (CollectionUtils.isEmpty(invSellerOutBatchEntityList)) {
                invoiceBatchNosQueryByConditionResponse.setResult(invoicePageQueryResult);
                return invoiceBatchNosQueryByConditionResponse;
            }
            // Converts the batch entities to the client model by serialising to JSON and parsing
            // back, so fields are matched by their JSON names.
            List<InvoiceBatchNoInfo> list =  JSON.parseArray(JSON.toJSONString(invSellerOutBatchEntityList), InvoiceBatchNoInfo.class);
            invoicePageQueryResult.setList(list);
        }
        catch (Exception e) {
            log.error("queryInvoiceBatchNos error , ExceptionMsg:{}", e);
            // On error the response carries code 0 and a fixed message and no result, so counts
            // already computed are dropped.
            invoiceBatchNosQueryByConditionResponse.setCode(0);
            invoiceBatchNosQueryByConditionResponse.setMessage("对不起，发票分页查找异常");
            return invoiceBatchNosQueryByConditionResponse;
        }
        invoiceBatchNosQueryByConditionResponse.setResult(invoicePageQueryResult);
        return invoiceBatchNosQueryByConditionResponse;
    }


    public SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest) {

        log.info("queryInvoicesByBatchNo, query params = {}", JSON.toJSONString(sellerInvoiceQueryByBatchNoRequest));

        SellerInvoiceQueryByBatchNoResponse sellerInvoiceQueryResponse = new SellerInvoiceQueryByBatchNoResponse();
        InvoicePageQueryResult invoicePageQueryResult;
        try {
            // Filtering and paging are left to the facade, which receives the converted request
            // plus the requested batch number.
            invoicePageQueryResult = invoiceQueryFacade.getSellerInvoicesForPageWithBatchNo(conditionConverter.convert(sellerInvoiceQueryByBatchNoRequest), true, sellerInvoiceQueryByBatchNoRequest.getOutBatchNo());
            // Status counts are forced to zero whatever the facade returned, so this endpoint
            // reports only the page and its total.
            invoicePageQueryResult.setAbandoned(0L);
            invoicePageQueryResult.setPanding(0L);
            invoicePageQueryResult.setNormal(0L);
        } catch (Exception e) {
            log.error("query invoice error", e);
            // Errors are reported the same way as in the batch-number query: code 0, fixed
            // message, no result.
            sellerInvoiceQueryResponse.setCode(0);
            sellerInvoiceQueryResponse.setMessage("对不起，发票分页查找异常");
            return sellerInvoiceQueryResponse;
        }
        sellerInvoiceQueryResponse.setResult(invoicePageQueryResult);
        return sellerInvoiceQueryResponse;
    }
}

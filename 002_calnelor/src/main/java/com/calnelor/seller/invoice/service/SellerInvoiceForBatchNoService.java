/*
 * Answers two paged queries about invoice report batches by delegating to the query manager and
 * wrapping the outcome in a response. The batch-number query first pages the outer batch numbers
 * together with status counts, then loads and converts the batch records for that page. The batch
 * detail query passes its request straight to the manager. Both catch any exception and return
 * code 0 with an error message and no result instead of throwing.
 */
package com.calnelor.seller.invoice.service;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfo;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoPageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.OutBatchNoForPageQueryResult;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class SellerInvoiceForBatchNoService {
    @Autowired
    private SellerInvoiceQueryManager sellerInvoiceQueryManager;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceForBatchNoService.class);

    /**
     * 批量查询发票批次号
     *
     * @param invoiceBatchNosQueryByConditionRequest 发票参数封装
     */
    public InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
        // The whole request is logged as JSON before any query runs.
        logger.info("queryInvoiceBatchNos, query params = {}", JSON.toJSONString(invoiceBatchNosQueryByConditionRequest));
        InvoiceBatchNosQueryByConditionResponse invoiceBatchNosQueryByConditionResponse = new InvoiceBatchNosQueryByConditionResponse();
        InvoiceBatchNoInfoPageQueryResult invoicePageQueryResult = new InvoiceBatchNoInfoPageQueryResult();
        try {
            // The manager returns one page of outer batch numbers together with the abandoned,
            // normal and pending counts and the total, which are then copied onto the result.
            OutBatchNoForPageQueryResult outBatchNoForPageQueryResult = sellerInvoiceQueryManager.getOutBatchNosForPage(invoiceBatchNosQueryByConditionRequest);
            // The counts are copied before the list is fetched, so they are returned even when
            // the page is empty.
            invoicePageQueryResult.setAbandoned(outBatchNoForPageQueryResult.getAbandoned());
            invoicePageQueryResult.setTotal(outBatchNoForPageQueryResult.getTotal());
            invoicePageQueryResult.setNormal(outBatchNoForPageQueryResult.getNormal());
            invoicePageQueryResult.setPanding(outBatchNoForPageQueryResult.getPanding());
            // 根据上报流水号分页查询到的批次号集合
            List<Long> outBatchNo = outBatchNoForPageQueryResult.getList();
            // An empty page returns the counts with no list.
            if(CollectionUtils.isEmpty(outBatchNo)) {
                invoiceBatchNosQueryByConditionResponse.setResult(invoicePageQueryResult);
                return invoiceBatchNosQueryByConditionResponse;
            }
            // 根据分批查询到的发票批次号获取每一个发票批次号对应的发票详细信息
            List<InvSellerOutBatchEntity> invoiceBatchNos = sellerInvoiceQueryManager.queryInvoiceBatchNos(outBatchNo);
            if(CollectionUtils.isEmpty(invoiceBatchNos)) {
                invoiceBatchNosQueryByConditionResponse.setResult(invoicePageQueryResult);
                return invoiceBatchNosQueryByConditionResponse;
            }
            // 将发票信息从DO转为JO
            List<InvoiceBatchNoInfo> list = JSON.parseArray(JSON.toJSONString(invoiceBatchNos), InvoiceBatchNoInfo.class);
            invoicePageQueryResult.setList(list);
        } catch (Exception e) {
            // Any failure in either manager call or in the conversion yields code 0 and a fixed
            // message with no result set, so a partly filled page is never returned.
            logger.error("queryInvoiceBatchNos error , ExceptionMsg:{}", e);
            invoiceBatchNosQueryByConditionResponse.setCode(0);
            invoiceBatchNosQueryByConditionResponse.setMessage("对不起，发票分页查找异常");
            return invoiceBatchNosQueryByConditionResponse;
        }
        invoiceBatchNosQueryByConditionResponse.setResult(invoicePageQueryResult);
        return invoiceBatchNosQueryByConditionResponse;
    }

    /**
     * 根据发票上报批次号查询发票数据详情
     *
     * @param sellerInvoiceQueryByBatchNoRequest  发票参数封装
     */
    public SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest){
        logger.info("queryInvoicesByBatchNo, query params = {}", JSON.toJSONString(sellerInvoiceQueryByBatchNoRequest));
        SellerInvoiceQueryByBatchNoResponse sellerInvoiceQueryResponse = new SellerInvoiceQueryByBatchNoResponse();
        InvoicePageQueryResult invoicePageQueryResult;
        try {
            // Paging, filtering by batch number and the shape of the result are all decided by the
            // manager; this method only adds logging and error handling.
            invoicePageQueryResult = sellerInvoiceQueryManager.getSellerInvoicesForPageWithBatchNo(sellerInvoiceQueryByBatchNoRequest);
        } catch (Exception e) {
            logger.error("query invoice error", e);
            // On failure the response carries code 0 and a message but no result.
            sellerInvoiceQueryResponse.setCode(0);
            sellerInvoiceQueryResponse.setMessage("对不起，发票分页查找异常");
            return sellerInvoiceQueryResponse;
        }
        sellerInvoiceQueryResponse.setResult(invoicePageQueryResult);
        return sellerInvoiceQueryResponse;
    }
}

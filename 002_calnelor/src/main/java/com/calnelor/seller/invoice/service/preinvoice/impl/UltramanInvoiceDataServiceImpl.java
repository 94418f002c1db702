/*
 * Client for a remote invoice data source: each method builds a URL from a configured base plus a
 * fixed sub-path and sends the call through RestTemplateRetryHelper with JSON headers. The write
 * methods return the helper's Response<Boolean> directly. The query methods unwrap getResult from
 * an UltramanInvoice4Response and return null when the helper returns null. Batch-by-id requests
 * and id query strings carry source "4", and condition queries get it when the caller left it
 * unset.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.models.ultraman.BatchIdRequest;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.models.ultraman.UltramanInvoice4Response;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class UltramanInvoiceDataServiceImpl implements UltramanInvoiceDataService {


    private static final Logger log = LoggerFactory.getLogger(UltramanInvoiceDataServiceImpl.class);

    /**
     * Sub-paths are appended with no separator, so a configured base URL must end with "/".
     */
    @Value("${altraman.data.source.url:https://data-source.example/}")
    private String ultramanDataSourceUrl;
    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;


    /**
     * 批量保存
     *
     * @param invoiceList
     * @return
     */
    @Override
    public Response<Boolean> insertInvoiceList(List<Invoice> invoiceList) {
        String subUrl = "api/v1/invoice/list";
        // Batch insert and batch update (below) use the same sub-path. Only the HTTP method
        // differs between them.
        return restTemplateRetryHelper.post(ultramanDataSourceUrl+subUrl,invoiceList,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {});

    }

    /**
     * 批量修改
     *
     * @param invoiceList
     * @return
     */
    @Override
    public Response<Boolean> updateInvoiceList(List<Invoice> invoiceList) {
        String subUrl = "api/v1/invoice/list";
        return restTemplateRetryHelper.put(ultramanDataSourceUrl+subUrl,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {},invoiceList);

    }

    /**
     * 根据ID批量删除
     *
     * @param ids
     * @return
     */
    @Override
    public Response<Boolean> deleteInvoiceByIds(List<String> ids) {
        // The id list is wrapped with source "4" and passed as the request argument of the delete
        // call.
        BatchIdRequest batchIdRequest = new BatchIdRequest();
        batchIdRequest.setIds(ids);
        batchIdRequest.setSource("4");
        String subUrl = "api/v1/invoice/list";
        return restTemplateRetryHelper.delete(ultramanDataSourceUrl+subUrl,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {},batchIdRequest);


    }

    /**
     * 修改发票
     *
     * @param invoice
     * @return
     */
    @Override
    public Response<Boolean> updateInvoice(Invoice invoice) {
        // Single insert and single update share this path. Upsert uses its own path further down.
        String subUrl = "api/v1/invoice";
        return restTemplateRetryHelper.put(ultramanDataSourceUrl+subUrl,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {},invoice);
    }

    /**
     * 新增发票
     *
     * @param invoice
     * @return
     */
    @Override
    public Response<Boolean> insertInvoice(Invoice invoice) {
        String subUrl = "api/v1/invoice";
        return restTemplateRetryHelper.post(ultramanDataSourceUrl+subUrl,invoice,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {});
    }

    /**
     * 保存/修改发票
     *
     * @param invoice
     * @return
     */
    @Override
    public Response<Boolean> updateOrInsertInvoice(Invoice invoice) {
        String subUrl = "api/v1/invoice/upsert";
        return restTemplateRetryHelper.post(ultramanDataSourceUrl+subUrl,invoice,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {});
    }


    /**
     * 批量保存/修改发票
     *
     * @param invoiceList
     * @return
     */
    @Override
    public Response<Boolean> updateOrInsertInvoiceList(List<Invoice> invoiceList) {
        String subUrl = "api/v1/invoice/upsert/list";
        return restTemplateRetryHelper.post(ultramanDataSourceUrl+subUrl,invoiceList,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {});
    }


    /**
     * 根据条件查询发票
     *
     * @param conditionRequest
     * @return
     */
    @Override
    public List<Invoice> queryInvoiceByCondition(ConditionRequest conditionRequest) {
        // conditionRequest must be non-null. When its source is null, it is set to "4" on the
        // caller's own object before sending.
        if(null==conditionRequest.getSource()){
            conditionRequest.setSource("4");
        }
        String subUrl = "api/v1/invoice/listByCondition";
        UltramanInvoice4Response<List<Invoice>> response = restTemplateRetryHelper.post(ultramanDataSourceUrl + subUrl, conditionRequest, getHttpHeaders(), new ParameterizedTypeReference<UltramanInvoice4Response<List<Invoice>>>() {
        });
        // A null response becomes null rather than an empty list, so callers must check for both.
        if (null != response) {
            return response.getResult();
        }else
            return null;
    }

    /**
     * 批量根据ID查询发票列表
     *
     * @param ids
     * @return
     */
    @Override
    public List<Invoice> queryInvoiceByIds(List<String> ids) {
        String subUrl = "api/v1/invoice/list/query";
        BatchIdRequest batchIdRequest = new BatchIdRequest();
        batchIdRequest.setIds(ids);
        batchIdRequest.setSource("4");
        // Same envelope handling as queryInvoiceByCondition. Source "4" goes in the request body
        // here.
        UltramanInvoice4Response<List<Invoice>> response = restTemplateRetryHelper.post(ultramanDataSourceUrl + subUrl, batchIdRequest, getHttpHeaders(), new ParameterizedTypeReference<UltramanInvoice4Response<List<Invoice>>>() {
        });
        if (null != response) {
            return response.getResult();
        }else
            return null;

    }

    /**
     * 根据ID查询发票
     *
     * @param id
     * @return
     */
    @Override
    public Invoice queryInvoiceById(String id) {
        // Both source and id travel in the query string of a GET. The same URL form is used by
        // deleteInvoice.
        String subUrl = "api/v1/invoice?source=4&id="+id;
        UltramanInvoice4Response<Invoice> response = restTemplateRetryHelper.get(ultramanDataSourceUrl + subUrl, getHttpHeaders(), new ParameterizedTypeReference<UltramanInvoice4Response<Invoice>>() {
        });
        if (null != response) {
            return response.getResult();
        }else
            return null;
    }


    /**
     * 根据ID删除发票
     *
     * @param id
     * @return
     */
    @Override
    public Response<Boolean> deleteInvoice(String id) {
        String subUrl = "api/v1/invoice?source=4&id="+id;
        // Unlike deleteInvoiceByIds, no body is passed: the id is carried only in the URL.
        return restTemplateRetryHelper.delete(ultramanDataSourceUrl+subUrl,getHttpHeaders(),new ParameterizedTypeReference<Response<Boolean>>() {});

    }


    /**
     * Builds a new header set on each call, declaring a UTF-8 JSON body and asking for JSON back.
     */
    private HttpHeaders getHttpHeaders(){
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type","application/json;charset=UTF-8");
        headers.add("Accept","application/json");
        return headers;
    }



}

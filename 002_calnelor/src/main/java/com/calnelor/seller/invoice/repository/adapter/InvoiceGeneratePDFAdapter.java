/*
 * Requests invoice PDFs from the output-invoice InvoiceApi and logs the response text before
 * returning it. For a list of invoices it builds a GeneratePDFRequest whose head carries the
 * tenant id and name of the user in UserInfoHolder, gives every invoice a blank control block, and
 * sends the caller's list as the invoice list. IDGenerator supplies one serial number per request
 * and a transaction id per invoice.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.client.InvoiceApi;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDFRequest;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDFResponse;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceGeneratePDFAdapter {
    @Autowired
    private InvoiceApi invoiceApi;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceGeneratePDFAdapter.class);
    /**
     * 单张发票PDF生成
     */
    public GeneratePDFResponse generatePDF(InvSellerInvoiceEntity invSellerInvoiceEntity, List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList) {
        GeneratePDFRequest generatePDFRequest = null;
        GeneratePDFResponse response = invoiceApi.invoiceGeneratePDFPost(generatePDFRequest);
        LOGGER.info("generatePDFResponse:{}", response.toString());
        return response;
    }
    /**
     * Builds the request from the given invoices, posts it, logs the response and returns it
     * unchanged.
     */
    public GeneratePDFResponse generatePDF(List<InvoiceInfo> invoiceInfoList) {
        GeneratePDFRequest generatePDFRequest = createGeneratePDFRequest(invoiceInfoList);
        GeneratePDFResponse response = invoiceApi.invoiceGeneratePDFPost(generatePDFRequest);
        LOGGER.info("generatePDFResponse:{}", response.toString());
        return response;
    }
    private GeneratePDFRequest createGeneratePDFRequest(List<InvoiceInfo> invoiceInfoList) {
        GeneratePDFRequest generatePDFRequest = new GeneratePDFRequest();
        // One serial number is drawn per request and shared by every operation record built below,
        // while each record gets its own txId from the same generator.
        Long serialNo = idGenerator.nextId();
        //header
        String tenantId = "";
        // Tenant id and name stay empty strings when no user is held; the group id becomes text by
        // string concatenation.
        String tenantName = "";
        UserInfo user = userInfoHolder.get();
        if(user != null){
            tenantId = user.getGroupId() + "";
            tenantName = user.getGroupName();
        }
        //InvoiceInfo
        String invoiceMainType = "";
        List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();
        for(InvoiceInfo invoiceInfo : invoiceInfoList){
            // Each invoice gets a new control object with empty display, template and sale-list
            // settings, replacing any control the caller set, since the InvoiceInfo objects are
            // changed in place.
            InvoiceControlInfo control = new InvoiceControlInfo();
            control.setDisplayPriceQuality("");
            control.setTemplateVersion("");
            control.setSaleListFileFlag("");
            invoiceInfo.setControl(control);
            //发票日志实体生成
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            operation.setTxId(idGenerator.nextId());
            operation.setSerialNo(serialNo);
            operation.setOperationType(OperationType.PRINT_INVOICE.getValue());
            operationEntities.add(operation);
        }
        // The mi field is sent as an empty string.
        generatePDFRequest.setMi("");
        RequestHead head = new RequestHead();
        head.setTenantId(tenantId);
        head.setTenantName(tenantName);
        generatePDFRequest.setHead(head);
        // The caller's own list, now carrying the control blocks, becomes the request's invoice
        // list.
        generatePDFRequest.setInvoiceList(invoiceInfoList);
        return generatePDFRequest;
    }
}

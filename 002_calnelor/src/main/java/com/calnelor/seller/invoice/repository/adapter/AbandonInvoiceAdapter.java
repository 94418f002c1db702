/*
 * Voids a batch of seller invoices through the remote InvoiceApi, recording one operation per
 * invoice under a shared transaction id. For each invoice it first writes the local cancellation
 * and operation record through InvoiceAndPreByTransactionalManager, then sends the void request.
 * The database change therefore happens before the remote call. Tenant and operator details come
 * from the current UserInfoHolder user when one is present.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.client.InvoiceApi;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceAttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceRequest4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description InvoiceApi作废发票接口封装
 */
@Component
public class AbandonInvoiceAdapter {

    @Autowired
    private InvoiceApi taxwareInvoiceApi;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbandonInvoiceAdapter.class);

    /**
     * Returns txId when at least one remote call answered with a head code above zero, otherwise
     * 0L. An empty invoice list therefore returns 0L without any database write or remote call.
     */
    public Long abandonInvoice(List<InvSellerInvoiceEntity> invoiceIdnfoList, String operater, String reason, Integer abandonModel) {
        List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();
        // One id groups every operation in this batch.
        Long txId = idGenerator.nextId();
        String tenantId = txId + "";
        String tenantName = txId + "";
        String userName = "admin";
        UserInfo user = userInfoHolder.get();
        // Without a current user, the request head carries the txId as both tenant id and tenant
        // name, and operations are recorded under "admin".
        if(user != null) {
            tenantId = user.getGroupId() + "";
            tenantName = user.getGroupName();
            userName = user.getUserName();
        }
        Boolean haveSuccess = false;
        for (InvSellerInvoiceEntity invoiceIdnfo : invoiceIdnfoList) {
            InvalidInvoiceRequest4 invalidInvoiceRequest = new InvalidInvoiceRequest4();
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            // request head
            RequestHead head = new RequestHead();
            head.setTenantId(tenantId);
            head.setTenantName(tenantName);
            invalidInvoiceRequest.setHead(head);
            // request body
            InvalidInvoiceAttrInfo info = new InvalidInvoiceAttrInfo();
            // The void request names the operater argument, while the operation record below
            // stores the logged-in userName; the two can differ.
            invalidInvoiceRequest.setInvalidName(operater);
            invalidInvoiceRequest.setInvoiceCode(invoiceIdnfo.getInvoiceCode());
            invalidInvoiceRequest.setInvoiceNo(invoiceIdnfo.getInvoiceNo());
            invalidInvoiceRequest.setAmountWithoutTax(invoiceIdnfo.getAmountWithoutTax());

            // Each invoice gets its own serial number. It is sent as a string in the request and
            // stored as a Long on the operation, linking the remote call to its record.
            Long serialNo = idGenerator.nextId();
            invalidInvoiceRequest.setSerialNo(serialNo + "");
            operation.setTxId(txId);
            operation.setSerialNo(serialNo);
            operation.setBusinnessId(invoiceIdnfo.getId());
            // abandonModel goes through its decimal string into a Byte, so it must be between -128
            // and 127. For example, 1 becomes (byte) 1, while 300 or null throws
            // NumberFormatException.
            operation.setReleaseType(Byte.valueOf(abandonModel + ""));
            operation.setOperationType(OperationType.CANCEL_INVOICE.getValue());
            operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            operation.setOperationName(userName);
            operationEntities.add(operation);
            // If this update or the remote call below throws, the exception leaves the method and
            // later invoices in the list are not attempted.
            invoiceAndPreByTransactionalManager.abandonInvoiceUpdateDbByOneTran(invoiceIdnfo.getId(), operater, reason, abandonModel, operation);
            InvalidInvoiceResponse4 response = taxwareInvoiceApi.invoiceInvalid4Post(invalidInvoiceRequest);
            LOGGER.info("abandonInvoiceResponse:{}", response.toString());
            // A head code above zero counts as success. Zero or negative codes leave haveSuccess
            // unchanged, so a single success anywhere in the batch is enough for txId to be
            // returned.
            if (response.getHead().getCode() > 0) {
                haveSuccess = true;
            }
        }
        if (haveSuccess) {
            return txId;
        } else {
            return 0L;
        }
    }

}

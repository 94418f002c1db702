/*
 * Voids a batch of seller invoices through the taxware invalid-invoice service, one invoice at a
 * time. The public abandonInvoice takes tenant and operator details from the current UserInfo, or
 * from the txId, "admin" and 0 when no user is bound. For each invoice it builds an
 * InvalidInvoiceRequest4 and a PROCESSING operation record, both with the same generated serial
 * number. The private overload asks the transactional manager to prepare the invoice and calls the
 * remote proxy only if that succeeds. Per-invoice messages are joined into the returned string,
 * and any exception stops the batch by being rethrown.
 */
package com.calnelor.seller.invoice.helper.adapter;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceAttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceRequest4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AbandonInvoiceAdapter {
    private static final Logger log = LoggerFactory.getLogger(AbandonInvoiceAdapter.class);
    private IDGenerator idGenerator;

    private InvoiceApiProxy invoiceApiProxy;

    private UserInfoHolder<UserInfo> userInfoHolder;

    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;


    /**
     * Spring injects all four collaborators through this constructor, the class's only one.
     */
    public AbandonInvoiceAdapter(IDGenerator idGenerator,
                                 InvoiceApiProxy invoiceApiProxy,
                                 UserInfoHolder<UserInfo> userInfoHolder,
                                 InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager) {
        this.idGenerator = idGenerator;
        this.invoiceApiProxy = invoiceApiProxy;
        this.userInfoHolder = userInfoHolder;
        this.invoiceAndPreByTransactionalManager = invoiceAndPreByTransactionalManager;
    }


    public String abandonInvoice(List<InvSellerInvoiceEntity> invoiceIdnfoList, String operater,
                                 String reason, Integer abandonModel, long txId) {
        List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();

        // With no bound user, the tenant id and name both become the decimal txId; txId 42 gives
        // "42" for each.
        String tenantId = txId + "";
        String tenantName = txId + "";
        String userName = "admin";
        Long userId = 0L;
        UserInfo user = userInfoHolder.get();
        if (user != null) {
            tenantId = user.getGroupId() + "";
            tenantName = user.getGroupName();
            userName = user.getUserName();
            userId = user.getUserId();
        }
        // Collects per-invoice messages in input order; an empty string means no invoice added
        // one.
        StringBuffer buf = new StringBuffer();
        for (InvSellerInvoiceEntity invoiceIdnfo : invoiceIdnfoList) {
            InvalidInvoiceRequest4 invalidInvoiceRequest = new InvalidInvoiceRequest4();
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            RequestHead head = new RequestHead();
            head.setTenantId(tenantId);
            head.setTenantName(tenantName);
            invalidInvoiceRequest.setHead(head);
            new InvalidInvoiceAttrInfo();
            invalidInvoiceRequest.setInvalidName(operater);
            invalidInvoiceRequest.setInvoiceCode(invoiceIdnfo.getInvoiceCode());
            invalidInvoiceRequest.setInvoiceNo(invoiceIdnfo.getInvoiceNo());
            invalidInvoiceRequest.setAmountWithoutTax(invoiceIdnfo.getAmountWithoutTax());
            // One id per invoice goes to the remote request as a string and to the operation
            // record as a Long, so both carry the same serial number.
            Long serialNo = idGenerator.nextId();
            invalidInvoiceRequest.setSerialNo(serialNo + "");

            operation.setTxId(txId);
            operation.setSerialNo(serialNo);
            operation.setBusinessId(invoiceIdnfo.getId());
            operation.setReleaseType(abandonModel);
            operation.setOperationType(OperationType.ABANDON_INVOICE.getValue());
            operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            operation.setOperationName(userName);
            operation.setOperatorId(userId);
            operation.setProcessRemark(reason);
            // The bound user's group wins; without a user, the invoice's own seller group is
            // recorded.
            if (user != null) {
                operation.setSellerGroupId(user.getGroupId());
            } else {
                operation.setSellerGroupId(invoiceIdnfo.getSellerGroupId());
            }

            operationEntities.add(operation);

            // Invoices run one after another. An exception from the overload leaves the loop, so
            // later invoices are not attempted and earlier ones keep whatever state they reached.
            buf.append(abandonInvoice(operater, reason, abandonModel, invoiceIdnfo, invalidInvoiceRequest, operation));
        }

        return buf.toString();
    }

    private String abandonInvoice(String operater, String reason, Integer abandonModel, InvSellerInvoiceEntity invoiceIdnfo,
                                  InvalidInvoiceRequest4 invalidInvoiceRequest, InvSellerOperationEntity operation) {
        InvalidInvoiceResponse4 abandonInvoiceResponse;
        StringBuffer buf = new StringBuffer();
        try {
            // The local update runs before the remote call and receives the operation record. When
            // it returns false, the invoice is skipped and adds nothing to the result.
            boolean success = invoiceAndPreByTransactionalManager.updateInvoiceBeforeAbandon(invoiceIdnfo.getId(),
                    operater, reason, abandonModel, operation, invoiceIdnfo.getSellerGroupId());
            if (success) {
                abandonInvoiceResponse = invoiceApiProxy.invoiceInvalid4Post(invalidInvoiceRequest,
                        invoiceIdnfo.getSellerTaxNo());
                log.info("abandonInvoiceResponse:{}", abandonInvoiceResponse.toString());
                // A head code of zero or below appends the invoice code, a comma, the invoice
                // number and the service message. It also saves a history entry described by the
                // abandon mode, looked up through InvoiceReleaseDec.fromValue.
                if (abandonInvoiceResponse.getHead().getCode() <= 0) {
                    buf.append(invoiceIdnfo.getInvoiceCode()).append(",").append(invoiceIdnfo.getInvoiceNo()).append(abandonInvoiceResponse.getHead().getMessage());
                    invoiceAndPreByTransactionalManager.abandonSaveInvoiceHistory(BusinessOperationType.ABANDON_INVOICE.getType()
                            , Lists.newArrayList(invoiceIdnfo.getId()), null, abandonInvoiceResponse.getHead().getMessage(),
                            InvoiceReleaseDec.fromValue(abandonModel).getDesc());
                }
            }
        } catch (Exception e) {
            log.error("作废发票失败发票号码{},发票代码{},错误信息{}", invoiceIdnfo.getInvoiceNo(),
                    invoiceIdnfo.getInvoiceCode(), e.getMessage());
            buf.append(invoiceIdnfo.getInvoiceCode()).append(",").append(invoiceIdnfo.getInvoiceNo()).append("作废失败");
            // The new exception carries only the "<code>,<no>作废失败" text; the original is logged by
            // message and not attached as the cause.
            throw new RuntimeException(buf.toString());
        }
        return buf.toString();
    }
}

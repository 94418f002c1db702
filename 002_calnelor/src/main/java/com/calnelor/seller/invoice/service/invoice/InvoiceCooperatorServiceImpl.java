/*
 * Publishes invoice outcomes to the cooperation message bus through CooperationHelper, but only
 * for entities whose invoiceFrom equals InvoiceFrom.PHOENIX_MERGE_ANT; any other source sends
 * nothing. Both public overloads first pass the status through getInvoiceResultStatusInfo, so a
 * null status becomes a default error before any field is read. Each then builds a
 * MessageBusContent holding a code, a message and the entity as result. The pre-invoice overload
 * always uses a fixed operation name ending in Fail, while the invoice overload sends under
 * whatever type the caller passes.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.constant.CommonErrorCodeConstants;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;

import lombok.AllArgsConstructor;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Service;

/**
 * Lombok generates a constructor taking the final CooperationHelper, which Spring uses to inject
 * it.
 */
@Service
@AllArgsConstructor
public class InvoiceCooperatorServiceImpl {

    private final CooperationHelper cooperationHelper;

    public void sendMessageBus(String serialNo, InvoiceResultStatusInfo processStatusInfo, InvSellerPreInvoiceEntity preInvoiceEntity) {
        processStatusInfo = getInvoiceResultStatusInfo(processStatusInfo);
        // A null preInvoiceEntity is tolerated and just sends nothing, whereas the invoice
        // overload dereferences its entity directly and so needs a non-null one.
        if (null != preInvoiceEntity && InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(preInvoiceEntity.getInvoiceFrom())) {
            MessageBusContent messageBusContent = MessageBusContent.builder()
                    .code(processStatusInfo.getProcessCode())
                    .message(processStatusInfo.getProcessRemark())
                    .result(preInvoiceEntity).build();
            // The operation name is the enum constant name with Fail appended, giving
            // "MakeOutInvoiceResultFail"; the code sent is always processCode.
            cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.MakeOutInvoiceResult.name() + "Fail", messageBusContent, serialNo);
        }
    }

    public void sendMessageBus(String serialNo, InvSellerInvoiceEntity invoiceEntity, InvoiceResultStatusInfo processStatusInfo, String type) {
        processStatusInfo = getInvoiceResultStatusInfo(processStatusInfo);

        if(InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceEntity.getInvoiceFrom())){
            // The code is chosen from processFlag: with flag "1" and code "E01" the code sent is
            // "1", while with flag "0" it is "E01".
            MessageBusContent messageBusContent = MessageBusContent.builder()
                    .message(processStatusInfo.getProcessRemark())
                    .code("1".equals(processStatusInfo.getProcessFlag()) ? processStatusInfo.getProcessFlag() : processStatusInfo.getProcessCode())
                    .result(invoiceEntity).build();
            cooperationHelper.sendMessage(type, messageBusContent, serialNo);
        }
    }

    /**
     * Never returns null. A missing status is replaced by a fresh one with the generic makeout
     * error code and an unknown-error remark, while a supplied status is returned as the same
     * object.
     */
    @NotNull
    private InvoiceResultStatusInfo getInvoiceResultStatusInfo(InvoiceResultStatusInfo processStatusInfo) {
        if(null == processStatusInfo){
            processStatusInfo = new InvoiceResultStatusInfo();
            processStatusInfo.setProcessCode(CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS);
            processStatusInfo.setProcessRemark("未知错误");
        }
        return processStatusInfo;
    }
}

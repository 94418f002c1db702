/*
 * Turns a partner's invoice-print result, which arrives as an invoice entity inside a message bus
 * envelope, into a print message plus its routing properties. The entity goes through
 * InvoiceResultConverter.convertPrint, then gets a source line derived from its origin type. The
 * envelope's code and message are carried across unchanged. The two parts come back as a tuple of
 * properties and content, ready for publishing.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.converters.InvoiceResultConverter;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusPrintVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * 合作伙伴返回 发票打印结果事件对象 转换类
 *
 */
@Service(value = "InvoicePrintResult")
public class MessagePrintConverter implements BaseConverter<InvSellerInvoiceEntity, MessageBusPrintVo> {

    /**
     * Print-object builder that converter delegates to, supplied through the constructor.
     */
    private final InvoiceResultConverter invoiceResultConverter;

    @Override
    public Tuple2<MessageBusProperties, MessageBusContent<MessageBusPrintVo>> converter(MessageBusContent<InvSellerInvoiceEntity> response, String taskId) {

        InvSellerInvoiceEntity entity = response.getResult();
        MessageBusPrintVo printVo = invoiceResultConverter.convertPrint(entity, taskId);
        // The source line is set only when both the converted object and the entity exist, so a
        // missing result still produces a message, just without a source line.
        if (printVo != null && entity != null) {
            String sourceLine = getSourceLine(entity.getSystemOrigType());
            printVo.setSourceLine(sourceLine);
        }

        // The result may be null here; code and message are copied as received.
        MessageBusContent<MessageBusPrintVo> messageBusContent = MessageBusContent.<MessageBusPrintVo>builder()
            .message(response.getMessage())
            .code(response.getCode())
            .result(printVo).build();


        MessageBusProperties messageBusProperties = MessageBusProperties.builder()
            .type(CooperatorSyncInvoiceOperation.InvoicePrintResult.getValue())
            .businessNo(taskId)
            .tenantId(Optional.ofNullable(entity).map(InvSellerInvoiceEntity::getSellerGroupId).map(String::valueOf).orElse("0"))
            .build();
        return Tuple.of(messageBusProperties, messageBusContent);
    }

    public MessagePrintConverter(final InvoiceResultConverter invoiceResultConverter) {
        this.invoiceResultConverter = invoiceResultConverter;
    }
}

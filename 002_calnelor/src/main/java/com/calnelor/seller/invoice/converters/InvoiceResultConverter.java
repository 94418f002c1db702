/*
 * Declares MapStruct mappings from a stored seller invoice entity, or from a print result, to
 * message-bus result and print payloads, with Spring as the component model. Properties not named
 * in a mapping are matched by name.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.infrastructure.send.pubsub.MessageBusConvertFunction;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusInvoiceResultVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusPrintVo;
import com.calnelor.seller.invoice.models.entity.InvoicePrintResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface InvoiceResultConverter extends MessageBusConvertFunction<MessageBusInvoiceResultVo, InvSellerInvoiceEntity, String> {

    /**
     * The task id comes from the second parameter and the invoice id from the entity's id. This is
     * the convert method that MessageBusConvertFunction declares.
     */
    @Mappings({@Mapping(target = "taskId", source = "taskId"), @Mapping(target = "invoiceId", source = "invoiceEntity.id")})
    @Override
    MessageBusInvoiceResultVo convert(InvSellerInvoiceEntity invoiceEntity, String taskId);

    @Mappings({@Mapping(target = "taskId", source = "taskId"), @Mapping(target = "invoiceId", source = "invoiceEntity.id")})
    MessageBusPrintVo convertPrint(InvSellerInvoiceEntity invoiceEntity, String taskId);

    /**
     * The print result's serial number is mapped onto taskId.
     */
    @Mapping(target = "taskId", source = "serialNo")
    MessageBusPrintVo convertPrint(InvoicePrintResult invoicePrintResult);
}

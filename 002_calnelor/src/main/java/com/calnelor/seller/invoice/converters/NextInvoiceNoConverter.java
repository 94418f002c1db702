/*
 * Declares, for MapStruct with Spring injection, how a next-invoice-number result becomes two
 * things: a message-bus value that carries a task id, and an extended result that carries an
 * invoiceFrom value. The matching implementation class carries out both mappings.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.infrastructure.send.pubsub.MessageBusConvertFunction;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusNextInvoiceNoVo;
import com.calnelor.seller.invoice.models.NextInvoiceNoResultExt;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.NextInvoiceNoResult;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface NextInvoiceNoConverter extends MessageBusConvertFunction<MessageBusNextInvoiceNoVo, NextInvoiceNoResult, String> {

    @Override
    @Mapping(target = "taskId", source = "taskId")
    MessageBusNextInvoiceNoVo convert(NextInvoiceNoResult source, String taskId);

    @Mapping(target = "invoiceFrom", source = "invoiceFrom")
    NextInvoiceNoResultExt convertExt(NextInvoiceNoResult source, String invoiceFrom);
}

/*
 * Builds message-bus payloads for invoice results and print results. Each payload is built either
 * from a stored seller invoice entity plus a task id, or from a print result. The entity-based
 * conversions copy the invoice identifiers and numbers and attach the task id separately,
 * returning null only when both inputs are null. The print-result conversion turns its serial
 * number into the task id.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusInvoiceResultVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusPrintVo;
import com.calnelor.seller.invoice.models.entity.InvoicePrintResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component implementing InvoiceResultConverter.
 */
@Component
public class InvoiceResultConverterImpl implements InvoiceResultConverter {

    @Override
    public MessageBusInvoiceResultVo convert(InvSellerInvoiceEntity invoiceEntity, String taskId) {
        // Returns null only when both inputs are null. With just one present, a partly filled
        // payload comes back; for example, a null entity with a task id gives a payload carrying
        // only the task id.
        if (invoiceEntity == null && taskId == null) {
            return null;
        }

        MessageBusInvoiceResultVo messageBusInvoiceResultVo = new MessageBusInvoiceResultVo();

        // The entity id becomes invoiceId, as the interface mapping declares. The pre-invoice,
        // sales bill, invoice number and code, all-electric and origin-invoice fields copy by
        // name.
        if (invoiceEntity != null) {
            messageBusInvoiceResultVo.setInvoiceId(invoiceEntity.getId());
            messageBusInvoiceResultVo.setPreInvoiceId(invoiceEntity.getPreInvoiceId());
            messageBusInvoiceResultVo.setSalesbillNo(invoiceEntity.getSalesbillNo());
            messageBusInvoiceResultVo.setInvoiceNo(invoiceEntity.getInvoiceNo());
            messageBusInvoiceResultVo.setInvoiceCode(invoiceEntity.getInvoiceCode());
            messageBusInvoiceResultVo.setAllElectricInvoiceNo(invoiceEntity.getAllElectricInvoiceNo());
            messageBusInvoiceResultVo.setOriginInvoiceNo(invoiceEntity.getOriginInvoiceNo());
            messageBusInvoiceResultVo.setOriginInvoiceCode(invoiceEntity.getOriginInvoiceCode());
            messageBusInvoiceResultVo.setOriginInvoiceType(invoiceEntity.getOriginInvoiceType());
        }

        if (taskId != null) {
            messageBusInvoiceResultVo.setTaskId(taskId);
        }

        return messageBusInvoiceResultVo;
    }

    /**
     * InvSellerInvoice转MessageBusPrintVo
     */
    @Override
    public MessageBusPrintVo convertPrint(InvSellerInvoiceEntity invoiceEntity, String taskId) {
        // Same rule as convert: the result is null only when both inputs are missing. The print
        // payload carries fewer fields: the invoice id, number, code, all-electric number and task
        // id.
        if (invoiceEntity == null && taskId == null) {
            return null;
        }

        MessageBusPrintVo messageBusPrintVo = new MessageBusPrintVo();

        if (invoiceEntity != null) {
            messageBusPrintVo.setInvoiceId(invoiceEntity.getId());
            messageBusPrintVo.setInvoiceNo(invoiceEntity.getInvoiceNo());
            messageBusPrintVo.setInvoiceCode(invoiceEntity.getInvoiceCode());
            messageBusPrintVo.setAllElectricInvoiceNo(invoiceEntity.getAllElectricInvoiceNo());
        }

        if (taskId != null) {
            messageBusPrintVo.setTaskId(taskId);
        }

        return messageBusPrintVo;
    }


    /**
     * InvoicePrintResult转MessageBusPrintVo
     */
    @Override
    public MessageBusPrintVo convertPrint(InvoicePrintResult invoicePrintResult) {
        if (invoicePrintResult == null) {
            return null;
        }

        MessageBusPrintVo messageBusPrintVo = new MessageBusPrintVo();
        // The serial number becomes the task id as text, so 42 gives "42". When it is null the
        // task id stays unset rather than becoming the text "null", which String.valueOf would
        // return for a null object.
        if (invoicePrintResult.getSerialNo() != null) {
            messageBusPrintVo.setTaskId(String.valueOf(invoicePrintResult.getSerialNo()));
        }
        messageBusPrintVo.setInvoiceId(invoicePrintResult.getInvoiceId());
        messageBusPrintVo.setInvoiceNo(invoicePrintResult.getInvoiceNo());
        messageBusPrintVo.setInvoiceCode(invoicePrintResult.getInvoiceCode());
        messageBusPrintVo.setAllElectricInvoiceNo(invoicePrintResult.getAllElectricInvoiceNo());

        return messageBusPrintVo;
    }
}

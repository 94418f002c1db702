/*
 * Implements both next-invoice-number mappings by copying fields one at a time. convert builds the
 * message-bus value and convertExt builds the extended result.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusNextInvoiceNoVo;
import com.calnelor.seller.invoice.models.NextInvoiceNoResultExt;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.NextInvoiceNoResult;

import org.springframework.stereotype.Component;

@Component
public class NextInvoiceNoConverterImpl implements NextInvoiceNoConverter {
    @Override
    public MessageBusNextInvoiceNoVo convert(NextInvoiceNoResult source, String taskId) {
        // Null is returned only when both arguments are null. If just one is present, the result
        // holds that argument's fields and leaves the rest unset. For example, a null source with
        // taskId "t1" gives a value with only taskId set.
        if (source == null && taskId == null) {
            return null;
        }
        MessageBusNextInvoiceNoVo messageBusNextInvoiceNoVo = new MessageBusNextInvoiceNoVo();
        // Only invoiceNo and invoiceCode reach the message-bus value. Unlike convertExt, this
        // drops serial number, tenant, type, status and remark.
        if (source != null) {
            messageBusNextInvoiceNoVo.setInvoiceNo(source.getInvoiceNo());
            messageBusNextInvoiceNoVo.setInvoiceCode(source.getInvoiceCode());
        }
        if (taskId != null) {
            messageBusNextInvoiceNoVo.setTaskId(taskId);
        }
        return messageBusNextInvoiceNoVo;
    }

    @Override
    public NextInvoiceNoResultExt convertExt(NextInvoiceNoResult source, String invoiceFrom) {
        // Follows the same rule as convert: the result is null only when source and invoiceFrom
        // are both null.
        if (source == null && invoiceFrom == null) {
            return null;
        }
        NextInvoiceNoResultExt nextInvoiceNoResultExt = new NextInvoiceNoResultExt();
        if (source != null) {
            nextInvoiceNoResultExt.setInvoiceNo(source.getInvoiceNo());
            nextInvoiceNoResultExt.setInvoiceCode(source.getInvoiceCode());
            nextInvoiceNoResultExt.setSerialNo(source.getSerialNo());
            nextInvoiceNoResultExt.setTenantNo(source.getTenantNo());
            nextInvoiceNoResultExt.setInvoiceType(source.getInvoiceType());
            nextInvoiceNoResultExt.setStatus(source.getStatus());
            nextInvoiceNoResultExt.setRemark(source.getRemark());
        }
        if (invoiceFrom != null) {
            nextInvoiceNoResultExt.setInvoiceFrom(invoiceFrom);
        }
        return nextInvoiceNoResultExt;
    }
}

/*
 * Turns a pre-invoice split result into a split message plus routing properties. The header's
 * pre-invoice ids, message text and task id are copied into a new payload, and a source line is
 * derived from the origin type. Seller tax number, task id and the Split operation type go into
 * the properties. The incoming result must be non-null, because its fields are read directly.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessagePreInvoiceSplitHeaderVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessagePreInvoiceSplitVo;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service(value = "Split")
public class PreInvoiceSplitConverter implements BaseConverter<MessagePreInvoiceSplitHeaderVo, MessagePreInvoiceSplitVo> {
    @Override
    public Tuple2<MessageBusProperties, MessageBusContent<MessagePreInvoiceSplitVo>> converter(MessageBusContent<MessagePreInvoiceSplitHeaderVo> messageBusContent, String taskId) {
        MessagePreInvoiceSplitHeaderVo headerVo = messageBusContent.getResult();
        List<Long> ids = headerVo.getPreInvoiceIds();
        MessagePreInvoiceSplitVo bean = new MessagePreInvoiceSplitVo();
        bean.setPids(ids);
        bean.setTaskId(taskId);
        bean.setMassage(headerVo.getMassage());

        // A missing origin type is passed on as -1, so getSourceLine always receives a value.
        bean.setSourceLine(getSourceLine(null == headerVo.getSystemOrigType() ? -1 : headerVo.getSystemOrigType()));

        // Only the code is copied from the incoming envelope; the split message text travels
        // inside the payload instead.
        MessageBusContent<MessagePreInvoiceSplitVo> messageBusContentNew = new MessageBusContent<>();
        messageBusContentNew.setCode(messageBusContent.getCode());
        messageBusContentNew.setResult(bean);
        MessageBusProperties messageBusProperties = MessageBusProperties.builder()
                .sellerTaxNo(headerVo.getSellerTaxNo())
                .businessNo(taskId)
                .type(CooperatorSyncInvoiceOperation.Split.getValue())
                .tenantId(Optional.ofNullable(headerVo.getSellerGroupId()).map(Object::toString).orElse(""))
                .build();
        return Tuple.of(messageBusProperties, messageBusContentNew);
    }
}

/*
 * Turns a successful pre-invoice update into an update message holding the pre-invoice id and
 * source line. The routing properties use the PreInvoiceUpdate operation type. Envelopes whose
 * code is not "1" produce no message at all, so callers must be ready for a null return instead of
 * a tuple.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessagePreInvoiceUpdateVo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service(value = "PreInvoiceUpdate")
public class PreInvoiceUpdateConverter implements BaseConverter<InvSellerPreInvoiceEntity, MessagePreInvoiceUpdateVo> {
    @Override
    public Tuple2<MessageBusProperties, MessageBusContent<MessagePreInvoiceUpdateVo>> converter(MessageBusContent<InvSellerPreInvoiceEntity> messageBusContent, String taskId) {

        // A null code also fails this check, since "1".equals(null) is false.
        if (!"1".equals(messageBusContent.getCode())) {
            return null;
        }

        // When the code is "1", the result must be non-null, because its id is read immediately.
        InvSellerPreInvoiceEntity invoiceEntity = messageBusContent.getResult();
        MessagePreInvoiceUpdateVo invoiceUpdateBean = new MessagePreInvoiceUpdateVo();
        invoiceUpdateBean.setPreInvoiceId(invoiceEntity.getId());
        // The origin type is passed as is here, unlike the split converter, which swaps null for
        // -1.
        invoiceUpdateBean.setSourceLine(getSourceLine(invoiceEntity.getSystemOrigType()));

        MessageBusContent<MessagePreInvoiceUpdateVo> messageBusContentNew = new MessageBusContent<>();
        messageBusContentNew.setCode(messageBusContent.getCode());
        messageBusContentNew.setResult(invoiceUpdateBean);
        MessageBusProperties messageBusProperties = MessageBusProperties.builder()
                .sellerTaxNo(invoiceEntity.getSellerTaxNo())
                .businessNo(taskId)
                .type(CooperatorSyncInvoiceOperation.PreInvoiceUpdate.getValue())
                .tenantId(Optional.ofNullable(invoiceEntity.getSellerGroupId()).map(Object::toString).orElse(""))
                .build();
        return Tuple.of(messageBusProperties, messageBusContentNew);
    }
}

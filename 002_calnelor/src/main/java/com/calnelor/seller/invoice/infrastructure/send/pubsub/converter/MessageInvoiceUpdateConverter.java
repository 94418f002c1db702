/*
 * Converts a successful invoice update into an InvoiceUpdate bus message carrying the invoice id
 * and source line. Any other outcome produces no message at all.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusInvoiceUpdateVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service("InvoiceUpdate")
public class MessageInvoiceUpdateConverter implements BaseConverter<InvSellerInvoiceEntity, MessageBusInvoiceUpdateVo> {

  @Override
  public Tuple2<MessageBusProperties, MessageBusContent<MessageBusInvoiceUpdateVo>> converter(
      MessageBusContent<InvSellerInvoiceEntity> messageBusContent, String taskId) {
    // Any code other than "1", including null, returns null instead of a tuple, so callers must
    // null-check the result.
    if (!"1".equals(messageBusContent.getCode())) {
      return null;
    }
    final InvSellerInvoiceEntity invoiceEntity = messageBusContent.getResult();
    final MessageBusInvoiceUpdateVo invoiceUpdateBean = new MessageBusInvoiceUpdateVo();
    invoiceUpdateBean.setInvoiceId(invoiceEntity.getId());

    final MessageBusContent<MessageBusInvoiceUpdateVo> messageBusContentNew = new MessageBusContent<>();
    // Only the code is copied; the message stays unset.
    messageBusContentNew.setCode(messageBusContent.getCode());
    messageBusContentNew.setResult(invoiceUpdateBean);
    final String sourceLine = getSourceLine(invoiceEntity.getSystemOrigType());
    invoiceUpdateBean.setSourceLine(sourceLine);

    MessageBusProperties messageBusProperties = MessageBusProperties.builder()
        .sellerTaxNo(invoiceEntity.getSellerTaxNo())
        .businessNo(taskId)
        .type(CooperatorSyncInvoiceOperation.InvoiceUpdate.getValue())
        .tenantId(Optional.ofNullable(invoiceEntity.getSellerGroupId())
            .map(t -> t.toString())
            .orElse(""))
        .build();

    return Tuple.of(messageBusProperties,messageBusContentNew);
  }

}

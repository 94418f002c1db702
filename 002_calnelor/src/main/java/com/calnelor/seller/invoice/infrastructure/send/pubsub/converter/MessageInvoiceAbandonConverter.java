/*
 * Converts an invoice-abandon outcome into an InvoiceAbandon bus message. The payload carries the
 * invoice id, source line and task id, plus the abandon time when the operation succeeded. Code
 * and message pass through unchanged.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusAbandonInvoiceVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.utils.DateTools;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service("InvoiceAbandon")
public class MessageInvoiceAbandonConverter implements BaseConverter<InvSellerInvoiceEntity, MessageBusAbandonInvoiceVo> {

  @Override
  public Tuple2<MessageBusProperties, MessageBusContent<MessageBusAbandonInvoiceVo>> converter(
      MessageBusContent<InvSellerInvoiceEntity> response, String taskId) {
    final InvSellerInvoiceEntity invoiceEntity = response.getResult();
    final MessageBusAbandonInvoiceVo abandonInvoiceVo = new MessageBusAbandonInvoiceVo();
    abandonInvoiceVo.setInvoiceId(invoiceEntity.getId());
    // Code "1" marks success. The invalid date is filled only then, and only when a depose time is
    // recorded; failed results or results without a time leave it null.
    if("1".equals(response.getCode())){
      if(invoiceEntity.getDeposeTime() != null){
        abandonInvoiceVo
            .setInvalidDate(DateTools.dateToString(invoiceEntity.getDeposeTime()));
      }
    }
    abandonInvoiceVo.setSourceLine(getSourceLine(invoiceEntity.getSystemOrigType()));
    // The same taskId is reused below as the businessNo property.
    abandonInvoiceVo.setTaskId(taskId);
    final MessageBusContent<MessageBusAbandonInvoiceVo> messageBusContentNew = new MessageBusContent<>();
    messageBusContentNew.setCode(response.getCode());
    messageBusContentNew.setMessage(response.getMessage());
    messageBusContentNew.setResult(abandonInvoiceVo);

    final MessageBusProperties messageBusProperties = MessageBusProperties.builder()
        .sellerTaxNo(invoiceEntity.getSellerTaxNo())
        .businessNo(taskId)
        .type(CooperatorSyncInvoiceOperation.InvoiceAbandon.getValue())
        .tenantId(Optional.ofNullable(invoiceEntity.getSellerGroupId())
            .map(t -> t.toString())
            .orElse(""))
        .build();
    return Tuple.of(messageBusProperties,messageBusContentNew);
  }
}

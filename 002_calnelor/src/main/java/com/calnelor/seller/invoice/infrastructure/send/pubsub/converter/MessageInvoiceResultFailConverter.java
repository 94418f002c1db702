/*
 * Builds the failure message for invoice issuance from a pre-invoice record. It uses the same
 * MakeOutInvoiceResult type as the success converter, so the two outcomes are told apart only by
 * the code copied from the input.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusInvoiceResultVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import org.springframework.stereotype.Service;

@Service("MakeOutInvoiceResultFail")
public class MessageInvoiceResultFailConverter implements BaseConverter<InvSellerPreInvoiceEntity, MessageBusInvoiceResultVo> {

  @Override
  public Tuple2<MessageBusProperties, MessageBusContent<MessageBusInvoiceResultVo>> converter(
      MessageBusContent<InvSellerPreInvoiceEntity> response, String taskId) {
    final InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = response.getResult();
    MessageBusInvoiceResultVo invoiceResultBean = new MessageBusInvoiceResultVo();
    invoiceResultBean.setTaskId(taskId);
    // The payload identifies the request by pre-invoice id and sales bill number rather than by
    // invoice fields.
    invoiceResultBean.setPreInvoiceId(invSellerPreInvoiceEntity.getId());
    invoiceResultBean.setSalesbillNo(invSellerPreInvoiceEntity.getSalesbillNo());
    // An unrecognised system type gives an empty source line.
    final String sourceLine = getSourceLine(invSellerPreInvoiceEntity.getSystemOrigType());
    invoiceResultBean.setSourceLine(sourceLine);

    MessageBusProperties messageBusProperties = MessageBusProperties.builder()
        .sellerTaxNo(invSellerPreInvoiceEntity.getSellerTaxNo())
        .type(CooperatorSyncInvoiceOperation.MakeOutInvoiceResult.getValue())
        .businessNo(taskId)
        .tenantId(String.valueOf(invSellerPreInvoiceEntity.getSellerTenantId()))
        .build();
    MessageBusContent messageBusContent = MessageBusContent.builder()
        .code(response.getCode())
        .message(response.getMessage())
        .result(invoiceResultBean)
        .build();
    return Tuple.of(messageBusProperties,messageBusContent);
  }
}

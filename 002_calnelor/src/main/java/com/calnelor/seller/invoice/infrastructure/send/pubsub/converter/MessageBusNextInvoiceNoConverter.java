/*
 * Builds the outbound message for a next-invoice-number result. The operation entity supplies the
 * routing properties, and NextInvoiceNoConverter turns the NextInvoiceNoResult into the bus view.
 * The bean is registered under the same token as the operation constant used for the message type.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.converters.NextInvoiceNoConverter;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusNextInvoiceNoVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.NextInvoiceNoResult;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@AllArgsConstructor
@Service("NextInvoiceNoCOde")
@Slf4j
public class MessageBusNextInvoiceNoConverter implements
    BaseConverter<Tuple2<InvSellerOperationEntity, NextInvoiceNoResult>,MessageBusNextInvoiceNoVo> {

  private final NextInvoiceNoConverter nextInvoiceNoConverter;

  @Override
  public Tuple2<MessageBusProperties, MessageBusContent<MessageBusNextInvoiceNoVo>> converter(
      MessageBusContent<Tuple2<InvSellerOperationEntity, NextInvoiceNoResult>> response,String taskId) {
    // The pair's first element is the operation entity and its second the number result. A null
    // result pair fails here with a NullPointerException.
    InvSellerOperationEntity invSellerOperationEntity = response.getResult()._1;
    // Unlike the invoice converters, businessNo is the transaction id and taskId is not used at
    // all. A null transaction id appears as the text "null". Null group or business ids become
    // empty strings.
    final MessageBusProperties busProperties = MessageBusProperties.builder()
        .type(CooperatorSyncInvoiceOperation.NextInvoiceNoCOde.getValue())
        .businessNo(String.valueOf(invSellerOperationEntity.getTxId()))
        .tenantId(Optional.ofNullable(invSellerOperationEntity.getSellerGroupId())
            .map(t -> String.valueOf(t)).orElse(""))
        .transNo(Optional.ofNullable(invSellerOperationEntity.getBusinessId())
            .map(t -> String.valueOf(t)).orElse(""))
        .build();

    final MessageBusContent<MessageBusNextInvoiceNoVo> messageBusContent = new MessageBusContent<>();
    // Code and message are copied unchanged, so a failure reaches subscribers with its original
    // text.
    messageBusContent.setMessage(response.getMessage());
    messageBusContent.setCode(response.getCode());
    // The transaction id is also passed to the view converter as its identifier argument.
    MessageBusNextInvoiceNoVo messageBusNextInvoiceNoVo = nextInvoiceNoConverter.convert(
        response.getResult()._2,String.valueOf(invSellerOperationEntity.getTxId()));
    messageBusContent.setResult(messageBusNextInvoiceNoVo);

    return Tuple.of(busProperties,messageBusContent);
  }


}

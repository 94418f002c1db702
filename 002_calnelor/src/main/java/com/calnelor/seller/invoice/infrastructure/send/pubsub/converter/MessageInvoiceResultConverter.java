/*
 * Converts an issued invoice into the MakeOutInvoiceResult bus message. It enriches the converted
 * result view with the seller's cached credit limit and the source line. There is no branch on the
 * incoming code: the input is always treated as a success.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.converter;

import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.converters.InvoiceResultConverter;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusInvoiceResultVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusProperties;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import org.redisson.api.RedissonClient;
import org.springframework.stereotype.Service;

@AllArgsConstructor
@Service("MakeOutInvoiceResult")
public class MessageInvoiceResultConverter implements BaseConverter<InvSellerInvoiceEntity, MessageBusInvoiceResultVo> {

  private final InvoiceResultConverter invoiceResultConverter;

  private final RedissonClient redissonClient;


  @Override
  public Tuple2<MessageBusProperties, MessageBusContent<MessageBusInvoiceResultVo>> converter(
      MessageBusContent<InvSellerInvoiceEntity> response,String taskId) {
    // A null result entity fails with a NullPointerException at the first getter below.
    final InvSellerInvoiceEntity invoiceEntity = response.getResult();

    MessageBusInvoiceResultVo invoiceResultBean = invoiceResultConverter.convert(invoiceEntity, taskId);
    // A missing cache entry, or a value of another type, leaves creditLimit unset; for example, a
    // limit of 1E+5 would otherwise be sent as "100000".
    BigDecimal bigDecimal = queryCreditLimit(invoiceEntity.getSellerTaxNo(), redissonClient);
    if(bigDecimal != null){
      invoiceResultBean.setCreditLimit(bigDecimal.toPlainString());
    }
    invoiceResultBean.setSourceLine(getSourceLine(invoiceEntity.getSystemOrigType()));
    MessageBusProperties messageBusProperties = MessageBusProperties.builder()
        .sellerTaxNo(invoiceEntity.getSellerTaxNo())
        .type(CooperatorSyncInvoiceOperation.MakeOutInvoiceResult.getValue())
        .businessNo(taskId)
        .tenantId(String.valueOf(invoiceEntity.getSellerGroupId()))
        .sellerTaxNo(invoiceEntity.getSellerTaxNo())
        .build();
    // The code is fixed to "1" and no message is set, so the input's code and message are both
    // dropped.
    MessageBusContent messageBusContent = MessageBusContent.builder().code("1").result(invoiceResultBean).build();

    return Tuple.of(messageBusProperties,messageBusContent);

  }



}

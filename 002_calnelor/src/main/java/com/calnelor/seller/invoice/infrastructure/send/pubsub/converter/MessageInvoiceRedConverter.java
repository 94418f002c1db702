/*
 * Converts the outcome of an InvoiceRed operation into a bus message and branches on the response
 * code. On success it sends the full invoice result view, enriched with the seller's cached credit
 * limit and the source line. On any other code it sends a minimal payload naming the original
 * invoice, with the incoming code and message.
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
@Service("InvoiceRed")
public class MessageInvoiceRedConverter implements BaseConverter<InvSellerInvoiceEntity, MessageBusInvoiceResultVo> {

  private final InvoiceResultConverter invoiceResultConverter;

  private final RedissonClient redissonClient;

  @Override
  public Tuple2<MessageBusProperties, MessageBusContent<MessageBusInvoiceResultVo>> converter(
      MessageBusContent<InvSellerInvoiceEntity> response, String taskId) {
    final InvSellerInvoiceEntity invoiceEntity = response.getResult();
    // Only code "1" takes the success path. Any other code, including null, falls through to the
    // else branch.
    if("1".equals(response.getCode())){
      MessageBusInvoiceResultVo invoiceResultBean = invoiceResultConverter.convert(invoiceEntity, taskId);
      // A missing cache entry, or a value of another type, leaves creditLimit unset.
      BigDecimal bigDecimal = queryCreditLimit(invoiceEntity.getSellerTaxNo(), redissonClient);
      if(bigDecimal != null){
        // toPlainString avoids scientific notation; for example, a limit held as 1E+5 is sent as
        // "100000".
        invoiceResultBean.setCreditLimit(bigDecimal.toPlainString());
      }
      invoiceResultBean.setSourceLine(getSourceLine(invoiceEntity.getSystemOrigType()));

      MessageBusProperties messageBusProperties = MessageBusProperties.builder()
          .type(CooperatorSyncInvoiceOperation.InvoiceRed.getValue())
          .businessNo(taskId)
          .tenantId(String.valueOf(invoiceEntity.getSellerGroupId()))
          .sellerTaxNo(invoiceEntity.getSellerTaxNo())
          .build();
      // On success the code is forced to "1" and the message blanked, so whatever message the
      // input carried is dropped.
      MessageBusContent messageBusContent = MessageBusContent.builder().code("1").message("")
          .result(invoiceResultBean).build();
      return Tuple.of(messageBusProperties,messageBusContent);
    }else{
      MessageBusInvoiceResultVo invoiceResultBean = new MessageBusInvoiceResultVo();
      // The failure payload holds only the original invoice number, code and type plus taskId,
      // identifying which invoice the failed request concerned.
      invoiceResultBean.setOriginInvoiceNo(invoiceEntity.getInvoiceNo());
      invoiceResultBean.setOriginInvoiceCode(invoiceEntity.getInvoiceCode());
      invoiceResultBean.setOriginInvoiceType(invoiceEntity.getInvoiceType());
      invoiceResultBean.setTaskId(taskId);
      MessageBusProperties messageBusProperties = MessageBusProperties.builder()
          .type(CooperatorSyncInvoiceOperation.InvoiceRed.getValue())
          .businessNo(taskId)
          .tenantId(String.valueOf(invoiceEntity.getSellerGroupId()))
          .sellerTaxNo(invoiceEntity.getSellerTaxNo())
          .build();
      // On failure the incoming code and message are passed through unchanged.
      MessageBusContent messageBusContent = MessageBusContent.builder().code(response.getCode())
          .message(response.getMessage()).result(invoiceResultBean).build();
      return Tuple.of(messageBusProperties,messageBusContent);
    }

  }

}

/*
 * Records each message whose listener failed, for listeners that name mqErrorHandler. It logs the
 * body and properties, then inserts a row holding the received exchange, routing key, body,
 * JSON-serialized properties and a shortened cause message, all inside one transaction.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.repository.dao.InvSellerMqExceptionDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionEntity;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler;
import org.springframework.amqp.rabbit.support.ListenerExecutionFailedException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MqErrorHandler implements RabbitListenerErrorHandler {

  private Logger logger = LoggerFactory.getLogger(MqErrorHandler.class);

  @Autowired
  private InvSellerMqExceptionDao mqExceptionDao;

  @Override
  @Transactional(rollbackFor = Exception.class)
  public Object handleError(Message amqpMessage,
                             org.springframework.messaging.Message<?> message,
                             ListenerExecutionFailedException exception) {
    logger.error("consumer msg = {}, header = {}, fail!",
        new String(amqpMessage.getBody()), amqpMessage.getMessageProperties(), exception);
    InvSellerMqExceptionEntity record = new InvSellerMqExceptionEntity();
    record.setExchangeName(amqpMessage.getMessageProperties().getReceivedExchange());
    record.setRoutingKey(amqpMessage.getMessageProperties().getReceivedRoutingKey());
    record.setMsgContent(new String(amqpMessage.getBody()));
    record.setMsgHeader(JSON.toJSONString(amqpMessage.getMessageProperties()));
    // ExceptionUtils unwraps the ListenerExecutionFailedException to the listener's own exception.
    // Its message is cut to 250 characters, so a 300-character message keeps its first 250, and a
    // missing cause or message is stored as an empty string.
    Throwable throwable = ExceptionUtils.getCause(exception);
    String causeMessage = throwable == null ? null : throwable.getMessage();
    record.setRemark(causeMessage == null ? "" : (causeMessage.length() > 250 ? causeMessage
        .substring(0, 250) : causeMessage));
    mqExceptionDao.insert(record);
    // Returning null instead of rethrowing hands no failure back to the container.
    return null;
  }

}

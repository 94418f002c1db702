/*
 * Receives print results from the queue of the printForSellerInvResultQueue bean. It parses the
 * body with fastjson into QueryPrintResultResponse and passes the result list to
 * SellerInvoiceCallBackService inside a transaction.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCallBackService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryPrintResult;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryPrintResultResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 打印完成结果通知接收
 **/
@Component
public class PrintInvoiceResultBackListener {

  private Logger logger = LoggerFactory.getLogger(PrintInvoiceResultBackListener.class);

  @Autowired
  private SellerInvoiceCallBackService sellerInvoiceCallBackService;


  @RabbitListener(queuesToDeclare =
      @Queue("#{printForSellerInvResultQueue.name}"), errorHandler = "mqErrorHandler")
  @Transactional(rollbackFor = Exception.class)
  public void receivePrintInvoiceMsg(
      Message<byte[]> message) {
    // A parse failure, or a body that parses to null, throws before the try block and so reaches
    // mqErrorHandler, which stores the message.
    QueryPrintResultResponse response =
        JSON.parseObject(message.getPayload(), QueryPrintResultResponse.class);
    logger.info("receive print response = {}", JSON.toJSONString(response));

    List<QueryPrintResult> queryPrintResult = response.getQueryPrintResult();
    // Failures inside the callback are caught and only logged, so they never reach mqErrorHandler
    // and leave no stored record.
    try {
      sellerInvoiceCallBackService.printInvoiceResultCallBack(queryPrintResult);
    } catch (Exception e) {
      logger.error("receivePrintInvoiceMsg Exception , ExceptionMsg:{}",e);
    }
  }
}

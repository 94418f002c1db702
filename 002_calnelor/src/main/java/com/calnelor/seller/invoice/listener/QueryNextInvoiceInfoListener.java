/*
 * Applies next-invoice-number query results to the operation log. The serial number in the result
 * finds the stored log entry, which is marked succeeded or failed and saved through
 * OperationLogManager.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryNextInvoiceNoResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class QueryNextInvoiceInfoListener {
  private Logger logger = LoggerFactory.getLogger(QueryNextInvoiceInfoListener.class);

  /**
   * Status value that marks a successful query; any other value, null included, is handled as a
   * failure.
   */
  private static final String SUCCESS_STATUS = "1";

  @Autowired
  private OperationLogManager operationLogManager;

  /**
   * returnExceptions false keeps exceptions from being sent back as replies. mqErrorHandler
   * records any exception thrown here, such as one from a null result or from a serialNo that
   * Long.parseLong rejects.
   */
  @RabbitListener(queuesToDeclare = @Queue("#{queryNextInvoiceInfoQueue.name}")
      , returnExceptions = "false", errorHandler = "mqErrorHandler")
  public void receiveQueryNextInvoiceInfoMsg(
      Message<byte[]> message) {
    QueryNextInvoiceNoResponse response =
        JSON.parseObject(message.getPayload(), QueryNextInvoiceNoResponse.class);

    logger.info("receive query next invoice info, response = {}", response);

    //----------------------------------------------------
    // 1. 获取查询发票号码后保存的日志信息
    String serialNo = response.getResult().getSerialNo();
    InvSellerOperationEntity invSellerOperationEntity =
        operationLogManager.queryOneBySerialNo(Long.parseLong(serialNo));
    // An unknown serial number is logged and the message dropped, so nothing is written.
    if (invSellerOperationEntity == null) {
      logger.warn("serialNo = [{}] not found OperationLog", serialNo);
      return;
    }

    //----------------------------------------------------
    // 2. 数据写回
    String status = response.getResult().getStatus();
    if (!SUCCESS_STATUS.equals(status)) {
      // 请求失败
      invSellerOperationEntity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
      invSellerOperationEntity.setProcessRemark(response.getResult().getRemark());
    } else {
      // 请求成功
      invSellerOperationEntity.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
      // On success the whole result object is stored as JSON business data; the remark is kept
      // only on failure.
      invSellerOperationEntity.setBusinessData(JSON.toJSONString(response.getResult()));
    }

    //----------------------------------------------------
    // 3.更新业务数据
    operationLogManager.updateLog(invSellerOperationEntity);
  }
}

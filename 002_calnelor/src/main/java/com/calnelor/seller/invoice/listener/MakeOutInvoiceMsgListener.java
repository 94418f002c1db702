/*
 * Dispatches invoice make-out results to a handler chosen by the kind of operation that started
 * them. A result is matched to its operation record through the request serial number. The message
 * is skipped when a callback for that number was already handled, or when no record exists.
 * Otherwise the record's operation type selects a ParseMakeOutInvoiceService from the factory,
 * which receives the serial number and invoice list.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.service.makeoutinvoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.ParseMakeOutInvoiceServiceFactory;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvoiceResultResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class MakeOutInvoiceMsgListener {

    private Logger logger = LoggerFactory.getLogger(MakeOutInvoiceMsgListener.class);

    @Autowired
    private  OperationLogManager operationLogManager;
    @Autowired
    private ParseMakeOutInvoiceServiceFactory parseMakeOutInvoiceServiceFactory;

    /**
     * Uses its own container factory bean, so consumer settings for this queue can differ from the
     * other listeners. Exceptions go to mqErrorHandler.
     */
    @RabbitListener(
            queuesToDeclare = @Queue("#{makeOutResultQueue.name}"),
            errorHandler = "mqErrorHandler",
            containerFactory = "makeOutInvoiceListenerContainerFactory")
    public void receiveMakeOutInvoiceMsg(Message<byte[]> message){

        QueryInvoiceResultResponse response = JSON.parseObject(message.getPayload(), QueryInvoiceResultResponse.class);
        logger.info("receive make out response = {}", JSON.toJSONString(response));
        // A missing or non-numeric serial number makes parseLong throw, so the message reaches the
        // error handler instead of being dispatched.
        long requestSerialNo = Long.parseLong(response.getRequestSerialNo());
        //判断是否监听器已经处理，具备幂等处理能力
        if (operationLogManager.existsCallBack(requestSerialNo)){
            logger.warn("serialNo = [{}] exists handler", requestSerialNo);
            return;
        }

        //根据流水号查询操作记录，获取操作类型
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryBySerialNo(requestSerialNo);
        // Results whose serial number was never recorded are dropped with only a warning.
        if (operationEntityList.isEmpty()){
            logger.warn("serialNo = [{}] not found operation record", requestSerialNo);
            return;
        }

        // Only the first record's operation type decides the handler.
        InvSellerOperationEntity operationEntity = operationEntityList.get(0);

        OperationType operationType = OperationType.fromValue(operationEntity.getOperationType());

        //根据操作记录中的操作类型获取对应的处理服务
        ParseMakeOutInvoiceService makeOutInvoiceService = parseMakeOutInvoiceServiceFactory.getServiceBy(operationType);

        // The handler sees only the serial number string and the invoice list; any other response
        // fields are not passed on.
        MakeOutResult makeOutResult = new MakeOutResult();
        makeOutResult.setRequestSerialNo(response.getRequestSerialNo());
        makeOutResult.setInvoiceInfoList(response.getInvoiceList());
        makeOutInvoiceService.processMakeOutResult(makeOutResult);
    }
}

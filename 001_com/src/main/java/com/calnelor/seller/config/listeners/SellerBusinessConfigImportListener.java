/*
 * Consumes import messages from a RabbitMQ queue, turns the JSON body into SellerBusinessConfig
 * rows and hands them, with the message headers, to
 * ImportConfigServiceImpl.importSellerBusinessConfig. The headers map is tagged with configType
 * "6" before the hand-off. Every failure is caught and logged against the batch number and not
 * rethrown.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.models.SellerBusinessConfig;
import com.calnelor.seller.config.services.ImportConfigServiceImpl;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SellerBusinessConfigImportListener {

    private static final Logger logger = LoggerFactory.getLogger(SellerBusinessConfigImportListener.class);

    @Autowired
    ImportConfigServiceImpl importConfigServiceImpl;

    @RabbitListener(queuesToDeclare = @Queue("phoenix.seller.business.file.import"),errorHandler = "mqErrorHandler")
    public void handleMsg(Message message){
        // Declared outside the try so the catch can log whatever batch number was read; it stays 0
        // if reading fails.
        long batchNo=0L;
        try {
            String body=new String(message.getBody());
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
             // A missing header gives 0, a value such as "42" gives 42, and a non-numeric value
             // throws NumberFormatException, which the catch below logs.
             batchNo = Optional.ofNullable(headers.get("importBatchNo")).map(String::valueOf).map(Long::valueOf).orElse(0L);
            logger.info("销项业务规则导入监听batchNo:{},body:{},header:{}",batchNo,body,headers);
            // Written into the same map that is passed to the service, so the import sees this
            // config type.
            headers.put("configType", "6");
            List<SellerBusinessConfig> list = JsonUtils.writeFastJsonToListObject(body, SellerBusinessConfig.class);
            importConfigServiceImpl.importSellerBusinessConfig(list,headers);
        }catch (Exception e){
            logger.error("销项业务规则导入监听异常batchNo:"+batchNo,e);
        }
    }
}

/*
 * Receives terminal import messages and logs the body and headers. It deserializes the JSON body
 * into TerminalConfig objects with the platform JsonUtils and passes them, with the unchanged
 * headers, to ImportConfigServiceImpl.importTerminal. Any exception is logged and swallowed.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.models.TerminalConfig;
import com.calnelor.seller.config.services.ImportConfigServiceImpl;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TerminalConfigImportListener {

    private static final Logger logger = LoggerFactory.getLogger(TerminalConfigImportListener.class);

    @Autowired
    private ImportConfigServiceImpl importConfigServiceImpl;

    @RabbitListener(queuesToDeclare = @Queue("phoenix.terminal.import"),errorHandler = "mqErrorHandler")
    public void handleMsg(Message message){
        try {
            // Bytes are decoded with the JVM default charset.
            String body=new String(message.getBody());
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            logger.info("终端导入:{},headers:{}",body, JsonUtils.writeObjectToJson(headers));
            List<TerminalConfig> list = JsonUtils.writeJsonToListObject(body, TerminalConfig.class);
            // No configType or batch number is added to the headers here, so the service gets them
            // exactly as sent.
            importConfigServiceImpl.importTerminal(list,headers);
        }catch (Exception e){
            logger.error("终端导入异常:{}",e);
        }
    }
}

/*
 * Consumes one-to-many title rule imports. It tags the headers with config type 12, parses the
 * body as TitleConfig entries and hands them with the headers to
 * ImportConfigServiceImpl.importMultiTitleConfig.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.models.TitleConfig;
import com.calnelor.seller.config.services.ImportConfigServiceImpl;
import com.calnelor.seller.config.util.JsonUtils;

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
public class MultiTitleConfigImportListener {
    private static final Logger logger = LoggerFactory.getLogger(MultiTitleConfigImportListener.class);

    @Autowired
    ImportConfigServiceImpl importConfigServiceImpl;

    @RabbitListener(queuesToDeclare = @Queue(Queues.MULTI_TITLE_CONFIG_IMPORT), errorHandler = "mqErrorHandler")
    public void handleMsg(Message message) {
        try {
            String body = new String(message.getBody());
            Map<String, Object> header = message.getMessageProperties().getHeaders();
            header.put("configType", "12");
            logger.info("一对多抬头规则导入:{},,,header:{}", body, header);
            List<TitleConfig> list = JsonUtils.writeFastJsonToListObject(body, TitleConfig.class);
            // Logs the parsed list re-serialised, so fields the parser ignored do not appear.
            logger.info("一对多抬头规则导入 list:{}",JsonUtils.writeObjectToFastJson(list));
            importConfigServiceImpl.importMultiTitleConfig(list, header);
        } catch (Exception e) {
            // Errors, including a body that does not parse, are only logged. No batch number is
            // read, and mqErrorHandler is not reached.
            logger.error("导入开票抬头规则失败", e);
        }
    }
}

/*
 * Consumes first-issuer rule imports. It reads the batch number from the importBatchNo header,
 * tags the headers with config type 17, parses the body as a FirstIssuerConfig list and hands the
 * list and headers to FirstIssuerImportService.doImport. Failures are logged with the batch number
 * and rethrown, so mqErrorHandler handles them.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.models.FirstIssuerConfig;
import com.calnelor.seller.config.services.importservice.FirstIssuerImportService;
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
public class FirstIssuerConfigImportListener {

    private static final Logger log = LoggerFactory.getLogger(FirstIssuerConfigImportListener.class);

    @Autowired
    private FirstIssuerImportService firstIssuerImportService;

    @SuppressWarnings("unchecked")
    @RabbitListener(queuesToDeclare = @Queue(Queues.FIRST_ISSUER_CONFIG_IMPORT), errorHandler = "mqErrorHandler")
    public void handleMsg(Message message) {
        long importBatchNo = 0L;
        try {
            String body = new String(message.getBody());
            Map<String, Object> header = message.getMessageProperties().getHeaders();
            // A missing header becomes the text null and fails to parse, leaving the logged batch
            // number at 0.
            importBatchNo = Long.parseLong(String.valueOf(header.get("importBatchNo")));
            log.info("优先开票人规则导入.batchNo:{},body:{},header:{}", importBatchNo, body, header);
            // The message's own header map is modified and passed on, so doImport reads configType
            // from it.
            header.put("configType", "17");
            List<FirstIssuerConfig> list = JsonUtils.writeFastJsonToListObject(body, FirstIssuerConfig.class);
            firstIssuerImportService.doImport(list, header);
        } catch (Exception e) {
            log.error("导入开票抬头规则失败batchNo:" + importBatchNo + e.getMessage(), e);
            // Runtime exceptions pass through unchanged; checked ones are wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}

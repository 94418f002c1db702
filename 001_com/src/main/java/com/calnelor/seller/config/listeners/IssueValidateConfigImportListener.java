/*
 * Consumes manual-invoicing amount warning rule imports. It parses the importBatchNo header,
 * stores the ISSUE_VALIDATE_CONFIG_TYPE code in the headers as configType, parses the body as
 * IssueValidateConfig entries and passes them with the headers to
 * IssueValidateConfigImportService.doImport.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.models.IssueValidateConfig;
import com.calnelor.seller.config.services.importservice.IssueValidateConfigImportService;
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
public class IssueValidateConfigImportListener {

    private static final Logger log = LoggerFactory.getLogger(IssueValidateConfigImportListener.class);

    @Autowired
    private IssueValidateConfigImportService issueValidateConfigImportService;

    @SuppressWarnings("unchecked")
    @RabbitListener(queuesToDeclare = @Queue(Queues.ISSUE_VALIDATE_CONFIG_IMPORT), errorHandler = "mqErrorHandler")
    public void handleMsg(Message message) {
        long importBatchNo = 0L;
        try {
            String body = new String(message.getBody());
            Map<String, Object> header = message.getMessageProperties().getHeaders();
            importBatchNo = Long.parseLong(String.valueOf(header.get("importBatchNo")));
            log.info("规则导入.batchNo:{},body:{},header:{}", importBatchNo, body, header);
            // Prefixing an empty string turns the enum's config type into text, matching the
            // string values the other import listeners store.
            header.put("configType", "" + ConfigTypeEnum.ISSUE_VALIDATE_CONFIG_TYPE.getConfigType());
            List<IssueValidateConfig> issueValidateConfigList = JsonUtils.writeFastJsonToListObject(body, IssueValidateConfig.class);
            issueValidateConfigImportService.doImport(issueValidateConfigList, header);
        } catch (Exception e) {
            // Errors are logged with the batch number, which stays 0 if its header did not parse.
            // They are not rethrown, so mqErrorHandler is not reached.
            log.error("导入手工开票金额预警规则失败batchNo:" + importBatchNo + e.getMessage(), e);
        }
    }
}

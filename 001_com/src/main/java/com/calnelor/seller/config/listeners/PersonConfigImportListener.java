/*
 * Consumes invoice-person info imports. It tags the headers and the LogContext log points with the
 * INVOICE_USER_CONFIG_TYPE code and description, records the importBatchNo header, parses the body
 * as PersonConfig entries and passes them with the headers to PersonImportService.doImport.
 * Failures are logged with the batch number and not rethrown.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.models.PersonConfig;
import com.calnelor.seller.config.services.importservice.PersonImportService;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xlog.core.model.LogContext;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

/**
 * 票面人信息导入监听.
 *
 */
@Component
public class PersonConfigImportListener {

    private static final Logger log = LoggerFactory.getLogger(PersonConfigImportListener.class);

    private final PersonImportService personImportService;

    public PersonConfigImportListener(final PersonImportService personImportService) {
        this.personImportService = personImportService;
    }

    @RabbitListener(queuesToDeclare = @Queue(Queues.PERSON_CONFIG_IMPORT), errorHandler = "mqErrorHandler")
    public void handleMsg(Message message) {
        long importBatchNo = 0L;
        try {
            Map<String, Object> header = message.getMessageProperties().getHeaders();
            // toString stores the config type as text in the header map passed to doImport.
            header.put("configType", ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().toString());
            // The log points are set before the batch number is parsed, so they are present even
            // when that parse fails.
            LogContext.setLogPoint("configType", ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType());
            LogContext.setLogPoint("configTypeDesc", ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigTypeDesc());

            // A missing header becomes the text null and throws NumberFormatException, and the
            // batch number in the error log then stays 0.
            importBatchNo = Long.parseLong(String.valueOf(header.get("importBatchNo")));
            LogContext.setLogPoint("importBatchNo", importBatchNo);

            String body = new String(message.getBody());
            List<PersonConfig> personConfigList = JsonUtils.writeFastJsonToListObject(body, PersonConfig.class);
            personImportService.doImport(personConfigList, header);
        } catch (Exception e) {
            log.error("导入票面人信息失败 batchNo: " + importBatchNo, e);
        }
    }
}

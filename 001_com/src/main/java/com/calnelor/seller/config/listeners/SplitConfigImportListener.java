/*
 * Receives split-rule import messages and tags the headers and log context with the split config
 * type and batch number. It then deserializes the body into SplitConfig objects and passes them,
 * with the headers, to SplitRuleImportService.doImport. Exceptions are logged here and not
 * rethrown, so they do not reach the listener's error handler.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.models.SplitConfig;
import com.calnelor.seller.config.services.importservice.SplitRuleImportService;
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

@Component
public class SplitConfigImportListener {

    private static final Logger log = LoggerFactory.getLogger(SplitConfigImportListener.class);

    private final SplitRuleImportService splitRuleImportService;

    /**
     * Constructor injection keeps the service fixed for the listener's lifetime.
     */
    public SplitConfigImportListener(final SplitRuleImportService splitRuleImportService) {
        this.splitRuleImportService = splitRuleImportService;
    }

    @RabbitListener(queuesToDeclare = @Queue("phoenix.split.config.import"),errorHandler = "mqErrorHandler")
    public void handleMsg(Message message){
        long importBatchNo=0L;
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // Changes the message's own header map, which is later handed to doImport, so the
            // service receives the config type as a string.
            headers.put("configType", ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().toString());

            LogContext.setLogPoint("configType", ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
            LogContext.setLogPoint("configTypeDesc", ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigTypeDesc());

            // There is no default here: a missing header becomes "null" and parseLong throws. The
            // body is then never imported, and the error logs batchNo 0.
            importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
            LogContext.setLogPoint("importBatchNo", importBatchNo);

            String body=new String(message.getBody());
            List<SplitConfig> splitConfigList = JsonUtils.writeFastJsonToListObject(body,SplitConfig.class);
            splitRuleImportService.doImport(splitConfigList, headers);
        }catch (Exception e){
            log.error("导入拆票规则失败batchNo:"+importBatchNo,e);
        }
    }
}

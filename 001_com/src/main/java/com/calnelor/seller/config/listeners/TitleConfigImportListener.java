/*
 * Receives invoice-title import messages and tags the headers and log context with the invoice
 * config type. It reads a required importBatchNo header, deserializes the body into TitleConfig
 * objects and passes them, with the headers, to TitleImportService.doImport. The flow matches the
 * split-rule listener; only the config type, the model and the service differ.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.models.TitleConfig;
import com.calnelor.seller.config.services.importservice.TitleImportService;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xlog.core.model.LogContext;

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
public class TitleConfigImportListener {

    private static final Logger log = LoggerFactory.getLogger(TitleConfigImportListener.class);

    @Autowired
    private TitleImportService titleImportService;

    @RabbitListener(queuesToDeclare = @Queue("phoenix.title.personConfig.import"),errorHandler = "mqErrorHandler")
    public void handleMsg(Message message){
        long importBatchNo=0L;
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // The header gets the config type as a string, while the log point below receives the
            // raw value.
            headers.put("configType", ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().toString());

            LogContext.setLogPoint("configType", ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType());
            LogContext.setLogPoint("configTypeDesc", ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigTypeDesc());

            // A missing or non-numeric header throws here. That happens after the config-type log
            // points are set but before the body is parsed, so nothing is imported and the error
            // logs batchNo 0.
            importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
            LogContext.setLogPoint("importBatchNo", importBatchNo);

            String body=new String(message.getBody());
            List<TitleConfig> titleConfigList = JsonUtils.writeFastJsonToListObject(body,TitleConfig.class);
            titleImportService.doImport(titleConfigList, headers);
        }catch (Exception e){
            log.error("导入开票抬头规则失败batchNo:"+importBatchNo,e);
        }
    }
}

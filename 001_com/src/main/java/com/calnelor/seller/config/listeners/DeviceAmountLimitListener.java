/*
 * Consumes device qualification messages from the taxware_device_qualifications queue. Each JSON
 * body is parsed into a QualificationInfo and passed to DeviceAmountLimitHandler.updateSplitLimit,
 * which updates the split limit.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.seller.config.task.handler.DeviceAmountLimitHandler;
import com.calnelor.seller.config.util.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceAmountLimitListener {

    private static final Logger logger = LoggerFactory.getLogger(DeviceAmountLimitListener.class);

    @Autowired
    private DeviceAmountLimitHandler deviceAmountLimitHandler;


    /**
     * Runs with Queues.DEFAULT_CONCURRENT ("3") consumers. The body is decoded with the platform
     * default charset. Every exception is caught, logged and rethrown here, so mqErrorHandler
     * sees the failure.
     */
    @RabbitListener(queuesToDeclare = @Queue(Queues.taxware_device_qualifications), concurrency = Queues.DEFAULT_CONCURRENT,errorHandler = "mqErrorHandler")
    public void handleMsg(Message message) {
        try {
            String data =  new String(message.getBody());
            // A body that does not parse as QualificationInfo fails here, and queuesToDeclare
            // makes Spring AMQP declare the queue on startup if the broker lacks it.
            QualificationInfo qualificationInfo = JsonUtils.writeFastJsonToObject(data, QualificationInfo.class);
            deviceAmountLimitHandler.updateSplitLimit(qualificationInfo);
        } catch (Exception e) {
            logger.error("开卡同步限额异常", e);
            throw new RuntimeException("开卡同步限额异常", e);
        }
    }
}

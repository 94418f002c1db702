/*
 * Stand-in for the maker's helper com.calnelor.MqUtils: sends a text message with headers to a queue, over
 * SQS when the service runs in the cloud (phoneix.app.isCloud, default true), else over RabbitMQ (the
 * project's MqUtilsExt extends the same logic with a queue prefix).
 */
package com.calnelor;

import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import net.wicp.tams.common.Result;
import net.wicp.tams.common.exception.ExceptAll;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

public class MqUtils {
    private static final Logger logger = LoggerFactory.getLogger(MqUtils.class);
    private final boolean isCloud;
    private final RabbitmqService rabbitmqService;

    public MqUtils(boolean isCloud, RabbitmqService rabbitmqService) {
        this.isCloud = isCloud;
        this.rabbitmqService = rabbitmqService;
    }

    public boolean send(String queueName, String message, Map<String, String> headers) {
        try {
            Result result = sendNew(queueName, message, headers);
            if (!result.isSuc()) {
                logger.info("发送消息失败,队列名-{},失败原因-{}", queueName, result.getMessage());
            }
            return result.isSuc();
        } catch (Exception e) {
            logger.error("发送消息异常,队列名-{}", queueName, e);
            return false;
        }
    }

    public Result sendNew(String queueName, String message, Map<String, String> headers) {
        if (isCloud) {
            return SQSSender.sendStrMsg(queueName, message, headers, true);
        }
        rabbitmqService.send(queueName, message, ConvertUitls.convertToRabbitHeader(headers));
        Result result = new Result(ExceptAll.no);
        result.setMessage("发送成功");
        return result;
    }
}

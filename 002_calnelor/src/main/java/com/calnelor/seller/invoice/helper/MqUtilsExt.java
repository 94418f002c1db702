/*
 * Sends a string message to a named queue through SQS when the isCloud property is true, which is
 * its default, and through RabbitMQ otherwise. For RabbitMQ the header map is converted to
 * RabbitMQ headers. The two send overloads catch SQS failures and exceptions and report the
 * outcome as a boolean. sendNew instead hands back the SQS Result as is and lets exceptions
 * propagate to the caller. On the RabbitMQ path, the boolean overloads return true as soon as
 * rabbitmqService.send returns.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.ConvertUitls;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.Map;

import net.wicp.tams.common.Result;
import net.wicp.tams.common.exception.ExceptAll;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MqUtilsExt {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * PlatformEmailUtil.isCloud reads the same property, so its delivery log label matches the
     * transport chosen here.
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    @Autowired
    private RabbitmqService rabbitmqService;
    
    /**
     * MQ sqs 发送抽象
     * */
    public boolean send(String queneName, String mesage, Map<String, String> headers,String prefix) {
        if (isCloud) {
            try {
                Result result = SQSSender.sendStrMsg(queneName, mesage, headers,prefix);
                if (!result.isSuc()) {
                    logger.info("发送sqs失败,队列名-{},失败原因-{}", queneName, result.getMessage());
                    return false;
                }
                // The message is serialized to JSON and cut to its first 2000 characters for the
                // log only; what was sent is not affected.
                logger.info("发送sqs成功,队列名-{},message-{}", queneName, StringUtils.substring(JsonUtils.writeObjectToFastJson(mesage), 0, 2000));
                return true;
            } catch (Exception e) {

                logger.error("发送sqs队列异常", e);
                return false;
            }
        }
        rabbitmqService.send(queneName, mesage , ConvertUitls.convertToRabbitHeader(headers));
        return true;
    }
 
	public Result sendNew(String queneName, String mesage, Map<String, String> headers,
			String prefix) {
		if (isCloud) {
			// There is no try block here, so an exception from SQSSender reaches the caller, and
			// an unsuccessful Result is returned for the caller to check.
			Result result = SQSSender.sendStrMsg(queneName, mesage, headers, prefix);
			return result;
		}
		rabbitmqService.send(queneName, mesage, ConvertUitls.convertToRabbitHeader(headers));
		// On the RabbitMQ path the send call yields no Result, so one is built here to give both
		// paths the same return type.
		Result result = new Result(ExceptAll.no);
		result.setMessage("发送成功");
		return result;
	}


    public boolean send(String queueName, String message ,  Map<String, String> customizedHeader)
    {
        if(isCloud) {
            try {
                // Unlike the other overload, this passes true where the prefix would go. Its
                // success log shows the returned message rather than the sent one.
                Result result = SQSSender.sendStrMsg(queueName, message ,customizedHeader, true);
                if (result.isSuc()) {
                    logger.info("发送sqs成功,队列名-{},返回message-{}", queueName, StringUtils.substring(JsonUtils.writeObjectToFastJson(result.getMessage()), 0, 2000));
                    return true;
                }
                logger.info("发送sqs失败,队列名-{},失败原因-{}", queueName, result.getMessage());
                return false;
            } catch (Exception e) {
                logger.info("发送sqs队列异常-{}", queueName);
                logger.error("发送sqs队列异常", e);
                return false;
            }
        }
        rabbitmqService.send(queueName, message, ConvertUitls.convertToRabbitHeader(customizedHeader));
        return true;
    }
    
}

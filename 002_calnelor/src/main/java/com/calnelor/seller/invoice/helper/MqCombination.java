/*
 * Routes an outgoing string message either to the message bus via MessageHelper or to MqUtilsExt,
 * which then picks SQS or RabbitMQ. It also offers a direct SQS send and a direct RabbitMQ send.
 * send uses the bus only when both the queue name and the header eventType match the configured
 * values. send and sendToSqs return false for a blank queue name or message instead of attempting
 * a send.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.ConvertUitls;
import com.calnelor.janus.message.sdk.response.PubResponse;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.invoice.constant.enums.MessageBusEnvenType;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.Map;
import java.util.Optional;

import net.wicp.tams.common.Result;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MqCombination {

    private static final Logger log = LoggerFactory.getLogger(MqCombination.class);

    @Autowired
    MessageHelper messageHelper;
    
    /**
     * This and queneNames are single strings checked with String.contains, so any substring
     * counts. For example, the queue name "it-bus" matches the default "it-bus-priority-high".
     */
    @Value("${message.helper.service.pubCodes:invoice_makeout_notify_event}")
    private String pubCodes;

    @Value("${message.helper.service.queneNames:it-bus-priority-high}")
    private String queneNames;

    @Autowired
    private MqUtilsExt mqUtilsExt;
    
    @Autowired
    private RabbitmqService rabbitmqService;
    

    public boolean send(String queneName, String message, Map<String, String> headers, String prefix) {
    	if(StringUtils.isBlank(queneName) || StringUtils.isBlank(message)){
    		return false;
    	}
        String businessNo = headers.get("businessNo");
        String eventType = headers.get("eventType");
        // The bus is chosen only when both checks pass; in every other case the message goes to
        // MqUtilsExt.send with the prefix.
        if (queneNames.contains(queneName)&&pubCodes.contains(eventType)) {
        	log.info("走消息总线，businessNo={}", businessNo);
        	// The pubCode header is written into the caller's own map, so the caller sees the
        	// added entry after this returns.
        	headers.put("pubCode", MessageBusEnvenType.InvoiceNotifyEventV4.getType());
        	Optional<PubResponse> pubResponseOptional = Optional.ofNullable(messageHelper.sendMessage(MessageBusEnvenType.InvoiceNotifyEventV4.getType(), message, headers, businessNo));
        	// A null response from sendMessage gives false, and so does a response whose success
        	// flag is false.
        	if(pubResponseOptional.isPresent() && pubResponseOptional.get().getSuccess()){
        		return true;
			}
        	return false;
		}else{
        	log.info("走原mq,businessNo={}", businessNo);
        	return mqUtilsExt.send(queneName, message, headers, prefix);
		}
    }

	public boolean sendToSqs(String queneName, String message, Map<String, String> headers, String prefix) {
		if(StringUtils.isBlank(queneName) || StringUtils.isBlank(message)){
			return false;
		}
		log.info("发送反向协同消息到 sqs {}", queneName);

		try {
			Result result = SQSSender.sendStrMsg(queneName,message,headers,prefix);
			if(!result.isSuc()){
				log.info("发送sqs失败,队列名-{},失败原因-{}", queneName, result.getMessage());
				return false;
			}
			// Only the log text is cut to 2000 characters; the message that was sent is unchanged.
			log.info("发送sqs成功,队列名-{},message-{}", queneName, StringUtils.truncate(message, 2000));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			log.info("发送sqs队列异常-{}", queneName);
			return false;
		}
	}

	/**
	 * Returns true whenever rabbitmqService.send returns without throwing. Unlike the two methods
	 * above, it does not check for a blank queue name or message.
	 */
	public boolean sendToMq(String queneName, String message, Map<String, String> headers) {
			log.info("发送反向协同消息到 mq {}", queneName);
			rabbitmqService.send(queneName, message, ConvertUitls.convertToRabbitHeader(headers));
			return true;
	}
}

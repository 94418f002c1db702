package com.calnelor.bizorder.settings.config.rabbit;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Sends messages through the shared RabbitTemplate, either to the named exchanges in
 * RabbitmqConstants or to the template's default exchange.
 */
@Service
public class SettingsRabbitmqService {

	private final Logger logger = LoggerFactory.getLogger(SettingsRabbitmqService.class);

	@Autowired
	private RabbitTemplate rabbitTemplate;

	/**
	 * Header limit in kilobytes, read from phonex.rabbitmq.header.max.size. It defaults to 100,
	 * which is 102400 bytes.
	 */
	@Value("${phonex.rabbitmq.header.max.size:100}")
	public int maxSize;

	/**
	 * 通过direct router key 发送信息
	 *
	 * @param routingKey
	 *            路由key
	 * @param msg
	 *            信息
	 */
	public void sendByDirectExchange(String routingKey, Object msg) {
		// Overloads without priority or expiration pass null, so send() leaves those properties
		// unset.
		send(RabbitmqConstants.DIRECT_EXCHANGE, routingKey, msg, null, null);
	}

	/**
	 * 通过direct router key 发送信息
	 *
	 * @param routingKey
	 *            路由key
	 * @param msg
	 *            信息
	 * @param priority
	 *            优先级
	 */
	public void sendByDirectExchange(String routingKey, Object msg, int priority) {
		// The int priority is boxed, so send() always sets it. RabbitMQ honours priority only on
		// queues declared with a maximum priority.
		send(RabbitmqConstants.DIRECT_EXCHANGE, routingKey, msg, priority, null);
	}

	/**
	 * 通过direct router key 发送信息
	 *
	 * @param routingKey 路由key
	 * @param msg        信息
	 * @param expires    过期时间 String 值
	 */
	public void sendByDirectExchange(String routingKey, Object msg, String expires) {
		// expires is the per-message TTL in milliseconds, written as a string. For example,
		// "60000" is one minute.
		send(RabbitmqConstants.DIRECT_EXCHANGE, routingKey, msg, null, expires);
	}

	/**
	 * 通过direct router key 发送信息
	 *
	 * @param routingKey 路由key
	 * @param msg        信息
	 * @param priority   优先级
	 * @param expires    过期时间 String 值
	 */
	public void sendByDirectExchange(String routingKey, Object msg, int priority, String expires) {
		send(RabbitmqConstants.DIRECT_EXCHANGE, routingKey, msg, priority, expires);
	}

	/**
	 * 通过Topic router key 发送信息
	 *
	 * @param routingKey
	 *            路由key
	 * @param msg
	 *            信息
	 */
	public void sendByTopicExchange(String routingKey, Object msg) {
		send(RabbitmqConstants.TOPIC_EXCHANGE, routingKey, msg, null, null);
	}

	/**
	 * 通过Topic router key 发送信息
	 *
	 * @param routingKey
	 *            路由key
	 * @param msg
	 *            信息
	 * @param priority
	 *            优先级
	 */
	public void sendByTopicExchange(String routingKey, Object msg, int priority) {
		send(RabbitmqConstants.TOPIC_EXCHANGE, routingKey, msg, priority, null);
	}

	/**
	 * 通过Topic router key 发送信息
	 *
	 * @param routingKey 路由key
	 * @param msg        信息
	 * @param expires    过期时间 String 值
	 */
	public void sendByTopicExchange(String routingKey, Object msg, String expires) {
		send(RabbitmqConstants.TOPIC_EXCHANGE, routingKey, msg, null, expires);
	}

	/**
	 * 通过Topic router key 发送信息
	 *
	 * @param routingKey 路由key
	 * @param msg        信息
	 * @param priority   优先级
	 * @param expires    过期时间 String 值
	 */
	public void sendByTopicExchange(String routingKey, Object msg, int priority, String expires) {
		send(RabbitmqConstants.TOPIC_EXCHANGE, routingKey, msg, priority, expires);
	}

	/**
	 * 通过fanOut router key 发送信息
	 *
	 * @param msg
	 *            信息
	 */
	public void sendByFanoutExchange(Object msg) {
		// Fanout exchanges ignore the routing key, so null is passed.
		send(RabbitmqConstants.FANOUT_EXCHANGE, null, msg, null, null);
	}

	/**
	 * 通过fanOut router key 发送信息
	 *
	 * @param msg
	 *            信息
	 * @param priority
	 *            优先级
	 */
	public void sendByFanoutExchange(Object msg, int priority) {
		send(RabbitmqConstants.FANOUT_EXCHANGE, null, msg, priority, null);
	}

	/**
	 * 通过fanOut router key 发送信息
	 *
	 * @param msg     信息
	 * @param expires 过期时间 String 值
	 */
	public void sendByFanoutExchange(Object msg, String expires) {
		send(RabbitmqConstants.FANOUT_EXCHANGE, null, msg, null, expires);
	}

	/**
	 * 通过fanOut router key 发送信息
	 *
	 * @param msg      信息
	 * @param priority 优先级
	 * @param expires  过期时间 String 值
	 */
	public void sendByFanoutExchange(Object msg, int priority, String expires) {
		send(RabbitmqConstants.FANOUT_EXCHANGE, null, msg, priority, expires);
	}

	/**
	 * 通过指定exchange 发送信息
	 *
	 * @param exchange
	 *            exchange名称
	 * @param routingKey
	 *            路由key
	 * @param msg
	 *            信息
	 * @param priority
	 *            优先级
	 * @param expires
	 *            过期时间 String 值
	 */
	public void send(String exchange, String routingKey, Object msg, Integer priority, String expires) {
		 // The post-processor runs after msg is converted, so the properties set here end up on
		 // the outgoing message.
		 rabbitTemplate.convertAndSend(exchange, routingKey, msg, message -> {
            // A null priority or expiration leaves that property at its default.
            if (null != priority) {
                message.getMessageProperties().setPriority(priority);
            }
            if (null != expires) {
                message.getMessageProperties().setExpiration(expires);
            }
            return message;
        });
    }

	/**
	 * Exposes the template for callers that need operations not wrapped here.
	 */
	public RabbitTemplate getRabbitTemplate() {
		return rabbitTemplate;
	}

	/**
	 * 通过默认exchange按routingKey推消息到对应的queue中
	 *
	 * @param routingKey
	 * @param msg
	 * @param headers
	 */
	public void send(String routingKey, String msg, Map<String, ?> headers) {
		// Rejects oversized headers before any message is built or sent.
		isLargerThenDefault(headers);
		MessageProperties messageProperties = new MessageProperties();
		if (headers != null) {
			messageProperties.getHeaders().putAll(headers);
		}
		// getBytes() encodes with the platform default charset. No message converter runs on this
		// pre-built Message.
		Message message = new Message(msg.getBytes(), messageProperties);
		// Goes to the template's default exchange, routed by routingKey.
		rabbitTemplate.send(routingKey, message);
	}

	/**
	 * 将message发到fanout的exchange
	 *
	 * @param exchange
	 * @param msg
	 * @param headers
	 */
	public void sendByFanoutExchange(String exchange, String msg, Map<String, ?> headers){
		MessageProperties messageProperties = new MessageProperties();
		messageProperties.getHeaders().putAll(headers);
		Message message = new Message(msg.getBytes(), messageProperties);
		// A Message argument is sent without conversion, and a fanout exchange ignores the empty
		// routing key.
		rabbitTemplate.convertAndSend(exchange,"",message);
	}

	/**
	 * 通过默认exchange按routingKey发送信息
	 *
	 * @param routingKey
	 * @param msg
	 */
	public void convertAndSend(String routingKey, String msg) {
		// msg is converted by the template's message converter and sent to its default exchange.
		rabbitTemplate.convertAndSend(routingKey, msg);
	}

	/**
	 * Throws IllegalArgumentException when the headers' text form is larger in bytes than maxSize
	 * kilobytes. Null or empty headers always pass.
	 */
	public void isLargerThenDefault(Map<String, ?> headers){
		// 避免超过header 限制
    	if(headers != null && !headers.isEmpty()){
    		// Measures the toString() text, not the wire encoding. For example, {a=1} counts as 5
    		// bytes.
    		int size =  headers.toString().getBytes().length;
    		BigDecimal current = new BigDecimal(size);
    		// maxSize 单位为kb
    		BigDecimal maxByte = new BigDecimal(maxSize).multiply(new BigDecimal(1024));
    		// A size equal to the limit is allowed; only a strictly larger size throws.
    		if(current.compareTo(maxByte) >0 ){
    			throw new IllegalArgumentException(String.format("rabbitmq header is too large  current is %s max is %s",current,maxByte));
			}
		}
	}

}

/*
 * Names the topic, direct and fanout exchanges the settings sender publishes to, plus two queue
 * names.
 */
package com.calnelor.bizorder.settings.config.rabbit;

public class RabbitmqConstants {

	public static String TOPIC_EXCHANGE = "topicExchange";
	public static String DIRECT_EXCHANGE = "directExchange";
	public static String FANOUT_EXCHANGE = "fanoutExchange";

	public static final String SYNC_PARTNER_QUEUE = "syncPartnerQueue";
	public static final String DELETE_PARTNER_QUEUE = "deletePartnerQueue";
}

/*
 * Stand-in for the maker's MQ framework class com.calnelor.xplatmq.rabbit.RabbitmqConstants: the names of
 * the shared exchanges (the same names the project's own bizorder copy keeps).
 */
package com.calnelor.xplatmq.rabbit;

public class RabbitmqConstants {
    public static final String TOPIC_EXCHANGE = "topicExchange";
    public static final String DIRECT_EXCHANGE = "directExchange";
    public static final String FANOUT_EXCHANGE = "fanoutExchange";
}

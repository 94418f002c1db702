/*
 * Names the two channels a message can be dispatched through, with RabbitMQ as 1 and SQS as 2,
 * which is what getValue returns.
 */
package com.calnelor.seller.invoice.constant.enums

enum class DispatchChannelEnum(val value: Int, val description: String) : ValueEnum<Int> {

    /**
     * rabbitMQ
     */
    CHANNEL_RABBIT_MQ(1, "rabbitMQ") {
        override fun getValue(): Int = value
    },

    /**
     * SQS
     */
    CHANNEL_SQS(2, "SQS") {
        override fun getValue(): Int = value
    }


}

/*
 * Stand-in for the maker's AWS client service com.calnelor.xplat.aws.sqs.SqsService: sends a text message
 * with attributes to a queue (delivered in process, like SQSSender).
 */
package com.calnelor.xplat.aws.sqs;

import com.calnelor.phoenix.sqs.SQSSender;
import net.wicp.tams.common.Result;

import java.util.Map;

public class SqsService {
    public Result sendStrMsg(String queueName, String message, Map<String, ?> properties) {
        return SQSSender.sendStrMsg(queueName, message, properties, true);
    }
}

/*
 * Stand-in for the maker's SQS sender com.calnelor.phoenix.sqs.SQSSender: sends a text message with
 * attributes to a queue (delivered in process by SqsBroker). The last argument is the queue-name prefix
 * of the account (true: this service's own); the in-process queues are named without it.
 */
package com.calnelor.phoenix.sqs;

import net.wicp.tams.common.Result;
import net.wicp.tams.common.exception.ExceptAll;

import java.util.Map;

public class SQSSender {

    public static Result sendStrMsg(String queueName, String message, Map<String, ?> headers, boolean prefix) {
        return send(queueName, message, headers);
    }

    public static Result sendStrMsg(String queueName, String message, Map<String, ?> headers, String prefix) {
        return send(queueName, message, headers);
    }

    static Result send(String queueName, String message, Map<String, ?> headers) {
        if (queueName == null || queueName.isEmpty()) {
            Result result = new Result(ExceptAll.sys_error);
            result.setMessage("queueName is empty");
            return result;
        }
        Result result = new Result(ExceptAll.no);
        result.setMessage(SqsBroker.send(queueName, message, headers));
        return result;
    }
}

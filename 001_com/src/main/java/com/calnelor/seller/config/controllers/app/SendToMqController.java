/*
 * Pushes a string message with optional string properties onto a named queue, through SqsService
 * or RabbitmqService, via POST endpoints under /api/v1/config. The queue name comes from the path,
 * and the message and properties come from an SqsModel body. Success is reported with code 1 and
 * failure with code 0. Both services arrive through the constructor and are kept in final fields.
 */
package com.calnelor.seller.config.controllers.app;

import com.google.common.collect.Maps;
import com.calnelor.seller.config.models.SqsModel;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.Map;
import java.util.Optional;

import net.wicp.tams.common.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/config")
public class SendToMqController {

    private static final Logger log = LoggerFactory.getLogger(SendToMqController.class);

    private final SqsService sqsService;
    private final RabbitmqService rabbitmqService;

    @PostMapping("sqs/send/{queueName}")
    public Response<Result> sendSqs(@PathVariable("queueName")String queueName, @RequestBody SqsModel model) {
        try {
            // A null properties map is replaced by an empty HashMap, so the service always
            // receives a map. The SQS Result becomes the payload.
            Result rs = sqsService.sendStrMsg(queueName, model.getMessage(),
                Optional.ofNullable(model.getProperties()).orElse(Maps.newHashMap()));
            return Response.from(1, "调用sqs成功", rs);
        } catch (Exception e) {
            // Any exception is logged with its stack trace and turned into code 0 with the
            // exception message and a null payload, so the caller never sees an HTTP error from
            // here.
            log.error("调用sqs异常 {}, ", e.getMessage(), e);
            return Response.from(0, e.getMessage(), null);
        }
    }

    @PostMapping("rabbitmq/send/{queueName}")
    public Response<Result> sendRabbitmq(@PathVariable("queueName")String queueName, @RequestBody SqsModel model) {
        try {
            Map<String, String> properties = Optional.ofNullable(model.getProperties()).orElse(Maps.newHashMap());
            // Guava's newHashMap(map) copies the entries, so the RabbitMQ service gets its own map
            // rather than the one held by the request model. No result is returned on success.
            rabbitmqService.send(queueName, model.getMessage(), Maps.newHashMap(properties));
            return Response.from(1, "调用rabbitmq成功", null);
        } catch (Exception e) {
            log.error("调用rabbitmq异常 {}, ", e.getMessage(), e);
            return Response.from(0, e.getMessage(), null);
        }
    }

    public SendToMqController(final SqsService sqsService,
        final RabbitmqService rabbitmqService) {
        this.sqsService = sqsService;
        this.rabbitmqService = rabbitmqService;
    }
}

/*
 * Consumes red-letter information backfill callbacks from the phoenix-redInfo-callback SQS queue.
 * Each non-blank body is parsed as JSON into a RedNoDistribution. That object goes first to
 * RedNotificationCallbackService.processCallbackData and then to
 * MessageBusHelper.collaborationRedLetterShortData. The listener returns true when both steps
 * finish or the body is blank, and false if parsing or either step throws.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoDistribution;
import com.calnelor.seller.invoice.service.red.RedNotificationCallbackService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 红字信息回填回调监听
 * */
@SQSListener(queueName = "phoenix-redInfo-callback", attributeAll = true, namespace = "redNotificationCallBack")
public class RedNotificationCallbackListener extends BaseSQSListener {

    private static final Logger log = LoggerFactory.getLogger(RedNotificationCallbackListener.class);

    @Autowired
    private RedNotificationCallbackService redNotificationCallbackService;
    @Autowired
    private MessageBusHelper messageBusHelper;

    /**
     * The empty constructor does no setup; both collaborators are supplied through field
     * injection.
     */
    @Autowired
    public RedNotificationCallbackListener() {
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("redNotificationCallbackListener redMessageId:{}, redMessageBody:{}", messageId, messageBody);
        try {
            // A null, empty or whitespace-only body is skipped entirely and still acknowledged
            // with true.
            if (StringUtils.isNotBlank(messageBody)) {
                RedNoDistribution redNoDistribution = JSON.parseObject(messageBody, RedNoDistribution.class);
                redNotificationCallbackService.processCallbackData(redNoDistribution);
                // Runs only after processCallbackData returns normally; if parsing or that call
                // throws, this step is skipped and false is returned.
                messageBusHelper.collaborationRedLetterShortData(redNoDistribution);
            }
        } catch (Exception e) {
            // The exception is logged with its stack trace, keyed by messageId so the failed
            // callback can be traced.
            log.error("处理回填信息发生异常 messageId {}", messageId, e);
            return false;
        }
        return true;
    }
}

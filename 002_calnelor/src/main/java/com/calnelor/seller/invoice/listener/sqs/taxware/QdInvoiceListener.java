/*
 * Relays each all-electric invoice issuance result from the all_electric_invoice_make_result
 * global message queue to the SQS queue phoenix-standard-makeout-result. onMessage logs the
 * incoming message and passes the body and headers to sendToQueue. sendToQueue tags the headers
 * with version QD, sends the body unchanged and reports the outcome as a boolean. Exceptions are
 * logged and turned into false rather than rethrown.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalMessageEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.IGlobalMessageEventListener;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import net.wicp.tams.common.Result;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 监听开票结果
 */
@GlobalMessageEventListener(queueName = "all_electric_invoice_make_result")
@Component
public class QdInvoiceListener implements IGlobalMessageEventListener {
    private static final Logger log = LoggerFactory.getLogger(QdInvoiceListener.class);

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody, String source) {
        log.info("messageId :{}, headers:{} ,messageBody: {} ", messageId, headers, messageBody);
        try {
            log.info("invoice call back confirm message:{}", messageBody);

            // The forwarding outcome is returned directly, so the listener reports success only
            // when the SQS send succeeded.
            return sendToQueue(messageBody, headers);
        } catch (Exception e) {
            log.error("QdInvoiceListener onMessage error: {}", e.getMessage(), e);
        }
        return false;
    }

    /**
     * SQS发送消息
     * @param msgBody 消息主体
     * @param headers 消息的header
     * @return 是否发送成功
     */
    private boolean sendToQueue(String msgBody, Map<String,String> headers) {
        Result result = null;
        try{
            // Writes into the caller's header map in place, overwriting any existing version
            // value; the marker travels with the forwarded message.
            headers.put("version","QD");
            try {
                result = SQSSender.sendStrMsg("phoenix-standard-makeout-result", msgBody, headers, true);
                // A result that comes back but is not successful counts as a failure, and its
                // message is logged.
                if (!result.isSuc()) {
                    log.info("发送sqs失败,队列名-{},失败原因-{}", "phoenix-standard-makeout-result", result.getMessage());
                    return false;
                }
                // The serialized result message is cut to its first 2000 characters to bound the
                // log line.
                log.info("发送sqs成功,队列名-{},返回message-{}", "phoenix-standard-makeout-result", StringUtils.substring(JsonUtils.writeObjectToFastJson(result.getMessage()), 0, 2000));
            } catch (Exception ex) {
                log.info("发送sqs队列异常-{}", "phoenix-standard-makeout-result");
                log.error("发送sqs队列异常", ex);
                return false;
            }

        }catch (Exception e){
            log.error("转发全电发票到sqs失败:{},{}",msgBody, io.geewit.web.utils.JsonUtils.toJson(headers),e);
            return false;
        }finally {
            // Runs on every exit path; result is still null when the header write or the send
            // threw, hence the null check before isSuc.
            log.info("转发全电发票到sqs结果:{},{}",null!=result && result.isSuc(),msgBody);
        }
        // Reached only after a non-null, successful send, so this yields true.
        return result.isSuc();
    }

}

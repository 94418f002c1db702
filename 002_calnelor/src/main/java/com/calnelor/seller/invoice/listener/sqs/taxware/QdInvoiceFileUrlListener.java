/*
 * Forwards all-electric voucher-ready messages from a global message queue to the
 * "phoenix-standard-generatePdf-result" SQS queue, adding a "version" header of "QD". onMessage
 * returns the forwarding outcome, and any exception turns into false.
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

@GlobalMessageEventListener(queueName = "all_electric_voucher_ready_result")
@Component
public class QdInvoiceFileUrlListener implements IGlobalMessageEventListener {

    private static final Logger log = LoggerFactory.getLogger(QdInvoiceFileUrlListener.class);

    @Override
    public boolean onMessage(final String messageId, final Map headers, final String messageBody, final String source) {
        log.info("messageId :{}, headers:{} ,messageBody: {} ", messageId, headers, messageBody);
        try {
            log.info("invoice call back confirm message:{}", messageBody);
            // 发到己方队列里面
            // The message counts as handled only when sendToQueue reports success.
            return sendToQueue(messageBody, headers);
        } catch (Exception e) {
            log.error("QdInvoiceFileUrlListener onMessage error: {}", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Puts "version" into the caller's headers map itself, so the map must accept writes; the
     * forwarded body is the original text, unchanged.
     */
    private boolean sendToQueue(final String msgBody, final Map<String, String> headers) {
        Result result = null;
        try {
            headers.put("version", "QD");
            try {
                result = SQSSender.sendStrMsg("phoenix-standard-generatePdf-result", msgBody, headers, true);
                if (result.isSuc()) {
                    // The logged reply is cut to at most 2000 characters to bound log size.
                    log.info("发送sqs成功,队列名-{},返回message-{}", "phoenix-standard-generatePdf-result", StringUtils.substring(JsonUtils.writeObjectToFastJson(result.getMessage()), 0, 2000));
                } else {
                    log.info("发送sqs失败,队列名-{},失败原因-{}", "phoenix-standard-generatePdf-result", result.getMessage());
                    return false;
                }
            } catch (Exception ex) {
                log.info("发送sqs队列异常-{}", "phoenix-standard-generatePdf-result");
                log.error("发送sqs队列异常", ex);
                return false;
            }
        } catch (Exception e) {
            log.error("转发全电发票fileUrl到sqs失败:{},{}", msgBody, io.geewit.web.utils.JsonUtils.toJson(headers), e);
            return false;
        } finally {
            // Runs on every path and logs false whenever no result was obtained or the send
            // failed.
            log.info("转发全电发票fileUrl到sqs结果:{},{},{}", (null != result && result.isSuc()), msgBody, io.geewit.web.utils.JsonUtils.toJson(headers));
        }
        // Reached only after a successful send, so result is non-null and this returns true.
        return result.isSuc();
    }
}

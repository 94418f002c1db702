/*
 * Processes split callbacks from the phoenix-invoice-split-callback queue in the splitinvoice
 * namespace. It hands the raw body to SplitService.dealWithSplitCallback and returns true only
 * when the response code equals the fixed code "CPTNCB0001". There is no try/catch, so any
 * exception from logging or the service propagates out of onMessage.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.service.preinvoice.SplitService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-invoice-split-callback", namespace="splitinvoice", attributeAll = true)
@Slf4j
public class SplitCallbackSqs extends BaseSQSListener {

    @Autowired
    private SplitService splitService;

    @Autowired
    public SplitCallbackSqs() {
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("SplitCallbackSqs messageId:{},headers,{} messageBody:{}",  messageId, JsonUtils.writeObjectToJson(headers), messageBody);
        // The response is dereferenced directly on the next line, so the check relies on
        // dealWithSplitCallback returning an object.
        SplitCallbackResponse response = splitService.dealWithSplitCallback(messageBody);
        // A null, empty or different code yields false. For example, "CPTNCB0001" returns true and
        // "CPTNCB0002" returns false.
        if(StringUtils.isNotEmpty(response.getCode()) && StringUtils.equals(response.getCode(),"CPTNCB0001")){
            return true;
        }
        return false;
    }

}

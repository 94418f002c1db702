/*
 * Receives next-invoice-number query results from SQS and forwards each to the listener manager as
 * a QueryNextInvoiceNoResponse. The "version" header picks the input format. "QD" bodies are
 * mapped field by field, with the tenantId header attached. Other bodies are deserialized straight
 * into the response type.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.helper.manager.ListenerManager;
import com.calnelor.taxware.contract.allelectric.message.GetNextInvoiceNoResultMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.NextInvoiceNoResult;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryNextInvoiceNoResponse;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-standard-getNextInvoice-result", attributeAll = true)
@Slf4j
public class GetNextInvoiceListener extends BaseSQSListener {

    @Autowired
    ListenerManager listenerManager;


    @Autowired
    public GetNextInvoiceListener() { }

    @Override
    public boolean onMessage(String messageId, Map messageAttributes, String messageBody) {
        log.info("监听获取下一张发票号码代码结果messageId:{}, messageBody:{}", messageId, messageBody);
        String version = String.valueOf(messageAttributes.get("version"));
        QueryNextInvoiceNoResponse response;
        try {
            if ("QD".equals(version)) {
                String tenantId = String.valueOf(messageAttributes.get("tenantId"));
                // A missing tenantId header reads as "null", fails this numeric check, and the
                // message is logged and reported as handled without reaching the manager.
                if(NumberUtils.isCreatable(String.valueOf(messageAttributes.get("tenantId")))){
                    response = convertQdResponse(messageBody, tenantId);
                }else {
                    log.info("监听获取下一张发票号码代码结果messageId {} 未能正确消费 {}", messageId, messageBody);
                    return true;
                }
            } else {
                // Non-QD bodies must already have the response shape, since no mapping is applied
                // to them.
                response = JsonUtils.writeFastJsonToObject(messageBody, QueryNextInvoiceNoResponse.class);
            }
            // Both branches converge here, so the manager sees one response type whatever the
            // source format.
            listenerManager.getNextInvoiceNo(response);

        } catch (Exception e) {
            // Exceptions are logged and not rethrown; false is returned so the message is not
            // acknowledged.
            log.error("处理获取下一张发票号码代码结果失败 messageId:{}, messageBody:{}", messageId, messageBody, e);
            return false;
        }

        // Returns true on every path that completes without an exception.
        return true;
    }

    //转换渠道返回消息
    private QueryNextInvoiceNoResponse convertQdResponse(String messageBody, String tenantId) {
        GetNextInvoiceNoResultMessage qdResponse = JsonUtils.writeJsonToObject(messageBody, GetNextInvoiceNoResultMessage.class);
        GetNextInvoiceNoResultMessage.Result qdResult = qdResponse.getResult();

        QueryNextInvoiceNoResponse response = new QueryNextInvoiceNoResponse();
        NextInvoiceNoResult result = new NextInvoiceNoResult();

        // The tenant comes from the message header, not the body, and is stored as text.
        result.setTenantNo(tenantId);
        //成功
        if("1".equals(qdResponse.getCode())){
            result.setInvoiceNo(qdResult.getPaperInvoiceNo());
            result.setInvoiceCode(qdResult.getPaperInvoiceCode());
            result.setInvoiceType(qdResult.getInvoiceType());
            result.setSerialNo(qdResult.getTaskId());
            result.setStatus("1");
            result.setRemark("获取下一张发票信息成功");
        }else {
            // The failure branch still carries the task id as serial number but leaves invoice
            // number, code and type unset.
            result.setSerialNo(qdResult.getTaskId());
            result.setStatus(qdResponse.getCode());
            result.setRemark(qdResponse.getMessage());
        }

        response.setResult(result);
        return response;
    }
}

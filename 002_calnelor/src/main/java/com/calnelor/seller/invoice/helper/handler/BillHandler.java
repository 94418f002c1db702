/*
 * Reports a finished invoice operation back to billing on each call, choosing between two routes
 * by the bill switch property. When the switch is "on" it publishes the notice message to RabbitMQ
 * with operation headers; otherwise it converts the message and calls the bill invoice API
 * directly. Spring Retry runs billComplete at most twice, 3 seconds apart, when any exception
 * escapes. After the last failure the recover method logs the error. The message route reads the
 * seller group from the current user holder, so a user context must exist on the calling thread.
 */
package com.calnelor.seller.invoice.helper.handler;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.bill.client.model.BillCompleteRequest;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.NoticeBillMsg;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.models.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Recover;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;

@Component
public class BillHandler {
    private static final Logger log = LoggerFactory.getLogger(BillHandler.class);
    private final BillInvoiceApiClient billInvoiceApiClient;
    private final RabbitmqService rabbitmqService;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    public BillHandler(BillInvoiceApiClient billInvoiceApiClient, RabbitmqService rabbitmqService, SellerInvoiceProperties sellerInvoiceProperties, UserInfoHolder<UserInfo> userInfoHolder) {
        this.billInvoiceApiClient = billInvoiceApiClient;
        this.rabbitmqService = rabbitmqService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.userInfoHolder = userInfoHolder;
    }
    @Retryable(include = Exception.class, maxAttempts = 2, backoff = @Backoff(delay = 3000L, multiplier = 1.0))
    public void billComplete(NoticeDomain noticeBillDomain, String operationName, Long operatorId){
        // Only the exact text "on" selects the message route; null, "ON" or any other value falls
        // through to the direct API call.
        if(StringUtils.equals(sellerInvoiceProperties.getBillSwitch(), "on")){
            Map<String, Object> header = new HashMap<>();
            // The message header carries the operation type's getValue(), while the API branch
            // below puts the enum object itself into its header.
            header.put("type", noticeBillDomain.getOperationType().getValue());
            header.put("userName", operationName);
            header.put("sellerGroupId", userInfoHolder.get().getGroupId());

            // A null operatorId is sent as 0L, so the header always holds a number.
            header.put("userId", Optional.ofNullable(operatorId).orElse(0L));
            rabbitmqService.send("bill.invoice.makeOut", JSON.toJSONString(noticeBillDomain.getMessage()), header);
        } else {
            BillCompleteRequest request = new BillCompleteRequest();
            Map<String, Object> header = new HashMap<>();
            header.put("type", noticeBillDomain.getOperationType());
            header.put("userName", operationName);
            request.setHeaders(header);
            // The message is serialized to JSON and read back as NoticeBillMsg objects, so its
            // JSON shape must fit that class.
            List<NoticeBillMsg> noticeBillMsgList = JsonUtils.writeFastJsonToListObject(JsonUtils.toJsonString(noticeBillDomain.getMessage()), NoticeBillMsg.class);
            request.setNoticeBillMsgList(noticeBillMsgList);
            // The response is only logged here, not inspected.
            Response response = billInvoiceApiClient.invoiceBillComplete(request);
            log.info("返回结果result:{},request:{}", JsonUtils.toJsonString(response), JsonUtils.toJson(request));
        }
    }
    /**
     * Spring Retry calls this after the final failed attempt; it logs and swallows the exception,
     * so callers of billComplete do not see the error.
     */
    @Recover
    public void billComplete(Exception e) {
        log.error("回填业务单金额异常", e);
    }
}

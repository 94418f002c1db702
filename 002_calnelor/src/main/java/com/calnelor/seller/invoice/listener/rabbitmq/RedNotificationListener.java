/*
 * Receives red-letter information import requests, rebuilds the requesting user from message
 * headers and hands the payload to RedNotificationImportService. checkHeaders validates the
 * headers first and returns an error message, a UserInfo, the business bill type and the import
 * batch number. Processing continues only when the error message is empty. A blank payload is then
 * rejected, and every exception is logged and swallowed.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.service.red.RedNotificationImportService;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple;
import io.vavr.Tuple4;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

/**
 * 红字信息导入MQ消息代理
 *
 */
@Component
public class RedNotificationListener {

    private Logger logger = LoggerFactory.getLogger(RedNotificationListener.class);

    @Autowired
    private RedNotificationImportService redNotificationImportService;

    /**
     * 红字信息导入
     */
    @RabbitListener(queuesToDeclare = @Queue(value = "phoenix.red.notification.import"),
            returnExceptions = "false", errorHandler = "mqErrorHandler", autoStartup = "true")
    public void receiveQueryNextInvoiceInfoMsg(Message<byte[]> message) {
        try {
            Map<String, Object> headers = message.getHeaders();
            logger.info("\u7ea2\u5b57\u4fe1\u606f\u5bfc\u5165\u6d88\u606f\u5934:{}", headers);
            byte[] payload = message.getPayload();
            String response = new String(Optional.ofNullable(payload).orElse(new byte[1]));
            logger.info("\u7ea2\u5b57\u4fe1\u606f\u5bfc\u5165\u6d88\u606f\u4f53:{}", response);
            // Headers are checked before the body, so a message with bad headers is dropped even
            // when its payload is valid.
            Tuple4<String, UserInfo, String, Long> tuple4 = checkHeaders(headers);
            // An empty first element means the headers passed; any other value is the reason for
            // rejection.
            if (!"".equals(tuple4._1)) {
                logger.error("\u7ea2\u5b57\u4fe1\u606f\u6d88\u8d39\u5bfc\u5165\u5931\u8d25!{}", tuple4._1);
                return;
            }
            if (StringUtils.isBlank(response)) {
                logger.error("\u7ea2\u5b57\u4fe1\u606f\u5bfc\u5165\u6d88\u606f\u4f53\u4e3a\u7a7a");
                return;
            }
            redNotificationImportService.processRedNotificationImportInfo(response, tuple4._2, tuple4._3, tuple4._4);
        } catch (Exception e) {
            // Also catches NumberFormatException from checkHeaders when groupId, userId or
            // importBatchNo is not numeric; nothing is rethrown.
            logger.error("receiveQueryNextInvoiceInfoMsg", e);
        }
    }

    /**
     * Returns (error, user, businessBillType, importBatchNo); on error the other three are null.
     * Example: groupId "10", userId "5", userName "li", businessBillType "B" and importBatchNo
     * "7", with no groupName, groupCode or email, give ("", a user with group 10, user 5, name li
     * and empty group name, code and email, "B", 7).
     */
    private Tuple4<String, UserInfo, String, Long> checkHeaders(Map<String, Object> headers) {
        if (Objects.isNull(headers)) {
            return Tuple.of("\u7ea2\u5b57\u4fe1\u606f\u6d88\u8d39\u5bfc\u5165\u5931\u8d25!", null, null, null);
        }
        Object groupId = headers.get("groupId");
        Object userId = headers.get("userId");
        Object userName = headers.get("userName");
        Object businessBillType = headers.get("businessBillType");
        Object importBatchNo = headers.get("importBatchNo");
        // These five headers are required; groupName, groupCode and email are optional.
        if (Objects.isNull(groupId) || Objects.isNull(userId) || Objects.isNull(userName) ||
                Objects.isNull(businessBillType) || Objects.isNull(importBatchNo)) {
            return Tuple.of("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a", null, null, null);
        }
        UserInfo userInfo = new UserInfo();
        // Values are parsed through toString, so both numeric headers and numeric strings work.
        userInfo.setGroupId(Long.valueOf(groupId.toString()));
        userInfo.setUserId(Long.valueOf(userId.toString()));
        userInfo.setUserName(userName.toString());
        Object groupName = headers.get("groupName");
        Object groupCode = headers.get("groupCode");
        Object email = headers.get("email");
        userInfo.setGroupName(Objects.nonNull(groupName) ? groupName.toString() : "");
        userInfo.setGroupCode(Objects.nonNull(groupCode) ? groupCode.toString() : "");
        userInfo.setEmail(Objects.nonNull(email) ? email.toString() : "");
        return Tuple.of("", userInfo,businessBillType.toString(), Long.valueOf(importBatchNo.toString()));
    }
}

/*
 * Delivers a user notification over up to two channels, chosen by the send.message.flag setting.
 * One channel posts to a tenant message inbox through RestTemplateRetryHelper. The other sends an
 * operate-message request through MessageClient. Both methods catch and log their own exceptions,
 * so callers never see a delivery failure.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.google.common.collect.Lists;
import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.MessageClient;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.service.proxy.model.MessageMiddleRequest;
import com.calnelor.seller.invoice.service.proxy.model.MessageMiddleResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;

@Service
public class MessageHelper {

    private static final Logger log = LoggerFactory.getLogger(MessageHelper.class);

    private final MessageClient messageClient;
    private final IDGenerator iDGenerator;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    private final GatewayProperties gatewayProperties;

    public MessageHelper(final MessageClient messageClient,
                         final IDGenerator iDGenerator,
                         final RestTemplateRetryHelper restTemplateRetryHelper,
                         final GatewayProperties gatewayProperties) {
        this.messageClient = messageClient;
        this.iDGenerator = iDGenerator;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
    }

    /**
     * Flag 1 uses only the inbox post, 2 uses the inbox post and then MessageClient, and any other
     * value uses only MessageClient.
     */
    @Value("${send.message.flag}")
    private int sendFlag;

    public void sendMessage(UserInfo userInfo, String title, String url, String content) {
        try {
            // With sendFlag 2 the inbox post runs first. It swallows its own errors, so a failure
            // there still lets the MessageClient request go out.
            if(1 == sendFlag || 2 == sendFlag){
                sendMessageMiddle(userInfo,title,content,url);
                if(1 == sendFlag){
                    return;
                }
            }
            MsOperateMessageRequest request = new MsOperateMessageRequest();
            request.setMessageUrl(url);
            request.setMessageTitle(title);
            // StringUtils.substring keeps null as null and cuts longer text to its first 2000
            // characters.
            request.setMessageContent(StringUtils.substring(content,0,2000));
            request.setGroupId(userInfo.getGroupId());
            // The message id and the rid below come from two separate nextId calls.
            request.setMessageId(iDGenerator.nextId());
            request.setMessageType(1);
            request.setMessageValue(1L);
            request.setUserId(userInfo.getUserId());
            request.setAppid("phoenix-seller-invoice-service");
            request.setDoType(MsDoBase.DoTypeEnum.I);
            request.setOperater(userInfo.getUserName());
            request.setOperaterid(String.valueOf(userInfo.getUserId()));
            request.setRid(String.valueOf(iDGenerator.nextId()));
            MsOperateMessageResponse reponse = messageClient.operateMessage(request);
            log.info("reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
        } catch (Exception e) {
            log.error("sendMessage(UserInfo userInfo, String fileName, String key,Date date) err!:{}", e.getMessage(), e);
        }
    }

    /**
     * Posts the title, content and optional link to the inbox of a single receiver, using the
     * configured gateway app id as the receiving app.
     */
    public void sendMessageMiddle(UserInfo userInfo, String title, String content,String url) {
        try {
            MessageMiddleRequest request = new MessageMiddleRequest();
            request.setTitle(title);
            request.setContent(StringUtils.substring(content,0,2000));
            request.setReceiverIds(Lists.newArrayList(userInfo.getUserId()));
            request.setReceiverAppIds(Lists.newArrayList(gatewayProperties.getAppId()));
            // The link goes into extendParam only when it is not blank, so a message without a
            // file carries no url entry.
            if(StringUtils.isNotBlank(url)){
                HashMap<String,String> extendParam = new HashMap<>();
                extendParam.put("url",url);
                request.setExtendParam(extendParam);
            }
            log.info("sendMessageMiddle request:{}", JsonUtils.writeObjectToFastJson(request));
            // The two trailing arguments of the call below fill the {tenantId} and {appId}
            // placeholders in that order, with the group id used as the tenant.
            String requestUrl = "/{tenantId}/message/v1/mkm/inbox?appId={appId}";
            MessageMiddleResponse response =
                    restTemplateRetryHelper.postWithXAppToken(requestUrl,request,
                            MessageMiddleResponse.class,
                            userInfo.getGroupId(),
                            gatewayProperties.getAppId());
            log.info("sendMessageMiddle response:{}", JsonUtils.writeObjectToFastJson(response));
        } catch (HttpStatusCodeException e){
            log.error("sendMessage error:{}",e.getMessage(),e);
        } catch (Exception e) {
            log.error("sendMessage(UserInfo userInfo, String fileName, String key,Date date) err!:{}", e.getMessage(), e);
        }
    }
}

/*
 * Sends a notification to one user through the message middle platform, addressed by the user's id
 * and the configured app id, with an optional download link. Before each send, an access token is
 * fetched through the local cache manager using the configured client id, secret and login URL.
 */
package com.calnelor.seller.config.bizconfig.service;

import com.calnelor.seller.config.cahe.LocalCacheManager;
import com.calnelor.seller.config.util.message.MessageMiddleApi;
import com.calnelor.seller.config.util.message.MessageMiddleRequest;
import com.calnelor.seller.config.util.message.MessageMiddleResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class MessageHelper {
    private static final Logger logger = LoggerFactory.getLogger(MessageHelper.class);

    private LocalCacheManager localCacheManager;
    private MessageMiddleApi messageMiddleApi;
    @Value("${message.client.clientId:YOUR_CLIENT_ID}")
    private String message_clientId;
    @Value("${message.client.secret:YOUR_CLIENT_SECRET}")
    private String message_secret;
    @Value("${message.login.url:http://login.example/api/client/login}")
    private String message_loginUrl;
    /**
     * Used both as the single receiver app id and as the app id passed to sendMessages; defaults
     * to 20.
     */
    @Value("${user-center.appId:20}")
    private Long appId;

    @Autowired
    public MessageHelper(MessageMiddleApi messageMiddleApi, LocalCacheManager localCacheManager) {
        this.messageMiddleApi = messageMiddleApi;
        this.localCacheManager = localCacheManager;
    }


    /**
     * 发送通知到消息中台
     */
    public void sendMessageMiddle(UserInfo userInfo, String title, String content, String url) {
        try {
            MessageMiddleRequest request = new MessageMiddleRequest();
            request.setTitle(title);
            request.setContent(content);
            List<Long> receiverIdList = new ArrayList<>();
            // The user id is converted with Long.valueOf, so the message goes to exactly one
            // receiver.
            receiverIdList.add(Long.valueOf(userInfo.getUserId()));
            request.setReceiverIds(receiverIdList);
            List<Long> receiverAppIdList = new ArrayList<>();
            receiverAppIdList.add(appId);
            request.setReceiverAppIds(receiverAppIdList);

            // The url goes into extendParam only when it is non-empty; otherwise no extend
            // parameters are set.
            if (!StringUtils.isEmpty(url)) {
                HashMap<String, String> extendParam = new HashMap<>();
                extendParam.put("url", url);
                request.setExtendParam(extendParam);
            }
            logger.info("sendMessageMiddle request:{}", JsonUtils.writeObjectToFastJson(request));
            String token = localCacheManager.getAccessToken(message_clientId, message_secret, message_loginUrl);
            // Only whether a token was obtained is logged, not the token itself.
            logger.info("sendMessageMiddle token obtained:{}", token != null);
            MessageMiddleResponse reponse = messageMiddleApi.sendMessages(userInfo.getGroupId(), token, appId, request);
            logger.info("sendMessageMiddle reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("sendMessage(UserInfo userInfo, String fileName, String key,Date date) err!");
        }
    }
}

/*
 * Posts an inbox message for a single user to the gateway's message endpoint through the retrying
 * REST helper with a user-center token. The request addresses the user's id and the configured
 * gateway app id, and attaches a download link only when one is given. Errors are logged rather
 * than thrown.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateRetryHelper;
import com.calnelor.seller.config.models.MessageMiddleRequest;
import com.calnelor.seller.config.models.MessageMiddleResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 中台消息处理
 **/
@Service
public class MessageHelper {

    private static final Logger log = LoggerFactory.getLogger(MessageHelper.class);

    private final RestTemplateRetryHelper restTemplateRetryHelper;

    private final GatewayProperties gatewayProperties;

    public MessageHelper(final RestTemplateRetryHelper restTemplateRetryHelper, final GatewayProperties gatewayProperties) {
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
    }

    /**
     * 功能：发送中台消息
     * @param userInfo
     * @param title
     * @param content
     * @param url 文件下载路径
     */
    public void sendMessageMiddle(UserInfo userInfo, String title, String content, String url){
        try{
            MessageMiddleRequest request = new MessageMiddleRequest();
            //标题
            request.setTitle(title);
            //消息内容
            request.setContent(content);

            //消息接收人id列表
            List<Long> receiverIdList = new ArrayList<>();
            // Exactly one receiver, the given user's id; from the import path this is -1 when the
            // headers had no userId.
            receiverIdList.add(userInfo.getUserId());
            request.setReceiverIds(receiverIdList);

            //消息接收应用id列表
            List<Long> receiverAppIdList = new ArrayList<>();
            // The same gateway app id serves both as the receiving app and as the appId query
            // value.
            receiverAppIdList.add(gatewayProperties.getAppId());
            request.setReceiverAppIds(receiverAppIdList);

            //URL参数
            if(!StringUtils.isEmpty(url)){
                HashMap<String, String> extendParam = new HashMap<>();
                extendParam.put("url", url);
                request.setExtendParam(extendParam);
            }

            log.info("sendMessageMiddle request:{}", JsonUtils.writeObjectToFastJson(request));

            String subUrl = "/{tenantId}/message/v1/mkm/inbox?appId={appId}";

            // groupId and appId are passed in the same order as the {tenantId} and {appId}
            // placeholders in subUrl, so the tenant segment carries the user's group id.
            MessageMiddleResponse response = restTemplateRetryHelper.postWithUserCenterToken(
                    subUrl,
                    request,
                    MessageMiddleResponse.class,
                    userInfo.getGroupId(),
                    gatewayProperties.getAppId());

            log.info("sendMessageMiddle reponse:{}", JsonUtils.writeObjectToFastJson(response));

        }catch (Exception e) {

            // Because the error is swallowed here, a caller using send flag 2 still goes on to its
            // second channel.
            log.error("sendMessage(UserInfo userInfo, String fileName, String key,Date date) err! :{}",e.getMessage(), e);

        }

    }
}

/*
 * Spring bean that sends a device query for the current user's group and returns the typed reply.
 * It reads the group id from the user holder, pairs it with a path template, and hands both, with
 * the request, to RestTemplateTools.postForTaxWare.
 */
package com.calnelor.seller.invoice.service.proxy;

import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedNotificationApiProxy {

    @Autowired
    RestTemplateTools restTemplateTools;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    public RestQueryDeviceResponse deviceQueryPost(RestQueryDeviceRequest destinationRequest) {
        UserInfo userInfo = userInfoHolder.get();
        // The group id stays 0 when the holder has no user, so the call still goes out with group
        // "0".
        Long groupId = 0L;

        if (null != userInfo) {
            groupId = userInfo.getGroupId();
        }
        // The {groupId} placeholder is not filled here; the group id string is passed to
        // postForTaxWare as its own argument.
        String subUrl = "/{groupId}/taxware/v1/hardware/devices/query";

        // The reply is read as RestQueryDeviceResponse and returned as is.
        RestQueryDeviceResponse restQueryDeviceResponse = restTemplateTools.postForTaxWare(subUrl, groupId.toString(), destinationRequest, RestQueryDeviceResponse.class, "deviceQueryPost");
        return restQueryDeviceResponse;
    }
}

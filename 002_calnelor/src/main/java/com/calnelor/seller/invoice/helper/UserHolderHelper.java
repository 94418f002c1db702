/*
 * Spring bean that fills audit user fields from the current UserInfoHolder entry. When the holder
 * is not injected or holds no user, it falls back to defaults: id 0 for both creator and updater,
 * "系统" for the user name, and an empty group name.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserHolderHelper {

    /**
     * Both id defaults are 0, so rows written without a bound user share the same creator and
     * updater id.
     */
    private final Long DEFAULT_CREATE_USER_ID = 0L;
    private final Long DEFAULT_UPDATE_USER_ID = 0L;
    private final String DEFAULT_UPDATE_USER_NAME = "系统";

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    public Long getCreateUserId() {
        return (null != userInfoHolder && null != userInfoHolder.get()) ? userInfoHolder.get().getUserId() : DEFAULT_CREATE_USER_ID;
    }

    public Long getUpdateUserId() {
        return (null != userInfoHolder && null != userInfoHolder.get()) ? userInfoHolder.get().getUserId() : DEFAULT_UPDATE_USER_ID;
    }

    public String getCreateUserName() {
        return (null != userInfoHolder && null != userInfoHolder.get()) ? userInfoHolder.get().getUserName() : DEFAULT_UPDATE_USER_NAME;
    }

    public String getGroupName() {
        return (null != userInfoHolder && null != userInfoHolder.get()) ? userInfoHolder.get().getGroupName() : "";
    }
}

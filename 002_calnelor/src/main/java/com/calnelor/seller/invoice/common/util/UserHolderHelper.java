/*
 * Gives the user id to stamp on created or updated records, read from the framework's user holder,
 * falling back to a fixed system label when no holder or user is present.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserHolderHelper {
    private final String DEFAULT_CREATE_USER_ID = "系统";// 创建者编号
    private final String DEFAULT_UPDATE_USER_ID = "系统";// 更新者编号
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    public String getCreateUserId() {
        // Joining with "" turns the id into a String, so a null userId yields the text "null", not
        // the default.
        return null != userInfoHolder && null != userInfoHolder.get() ? userInfoHolder.get().getUserId() + "" : DEFAULT_CREATE_USER_ID;
    }

    public String getUpdateUserId() {
        return null != userInfoHolder && null != userInfoHolder.get() ? userInfoHolder.get().getUserId() + "" : DEFAULT_UPDATE_USER_ID;
    }
}

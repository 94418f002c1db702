/*
 * Copies user identity fields between the platform's UserInfo, the authorized-user interface and
 * MsCommonUserInfo. The tenant id, code and name become the group id, code and name, and the
 * authorized user's id becomes userId. Each converter builds a new target and copies seven fields
 * one to one; a null source throws NullPointerException on its first getter call. isLogin runs
 * UserCheckUtils on a MsCommonUserInfo and builds a failure response only when that check fails.
 */
package com.calnelor.seller.config.util;

import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.common.UserCheckUtils;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

/**
 * @Description: 用户信息转化
 */
public class UserTranslater {

    /**
     * UserInfo already carries group fields, so they copy across with no tenant renaming.
     */
    public static MsCommonUserInfo userInfoTran2CommonUserInfo(UserInfo userInfo) {
        MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
        msCommonUserInfo.setGroupId(userInfo.getGroupId());
        msCommonUserInfo.setEmail(userInfo.getEmail());
        msCommonUserInfo.setGroupCode(userInfo.getGroupCode());
        msCommonUserInfo.setMobile(userInfo.getMobile());
        msCommonUserInfo.setGroupName(userInfo.getGroupName());
        msCommonUserInfo.setUserId(userInfo.getUserId());
        msCommonUserInfo.setUserName(userInfo.getUserName());
        return msCommonUserInfo;
    }

    public static MsCommonUserInfo convertToCommonUserInfo(IAuthorizedUser iAuthorizedUser) {
        MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
        msCommonUserInfo.setGroupId(iAuthorizedUser.getTenantId());
        msCommonUserInfo.setEmail(iAuthorizedUser.getEmail());
        msCommonUserInfo.setGroupCode(iAuthorizedUser.getTenantCode());
        msCommonUserInfo.setMobile(iAuthorizedUser.getMobile());
        msCommonUserInfo.setGroupName(iAuthorizedUser.getTenantName());
        msCommonUserInfo.setUserId(iAuthorizedUser.getId());
        msCommonUserInfo.setUserName(iAuthorizedUser.getUserName());
        return msCommonUserInfo;
    }

    public static UserInfo convertToUserInfo(IAuthorizedUser iAuthorizedUser) {
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(iAuthorizedUser.getTenantId());
        userInfo.setUserId(iAuthorizedUser.getId());
        userInfo.setEmail(iAuthorizedUser.getEmail());
        userInfo.setMobile(iAuthorizedUser.getMobile());
        userInfo.setGroupCode(iAuthorizedUser.getTenantCode());
        userInfo.setGroupName(iAuthorizedUser.getTenantName());
        userInfo.setUserName(iAuthorizedUser.getUserName());
        return userInfo;
    }

    /**
     * Returns null when the user passes the check, so callers treat null as logged in and a
     * non-null response as the failure to send back.
     */
    public static MsResponse isLogin(MsCommonUserInfo msCommonUserInfo) {
        //公共返回体
        MsResponse response = null;
        //处理用户是否登录
        if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
            response = new MsResponse();
            // Response.Fail marks the failure, and the message says the current user is not logged
            // in.
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        return response;
    }
}

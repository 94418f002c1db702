/*
 * Reports whether a user info is usable: it must be non-null, with a user id and a group id that
 * are both non-null and non-zero.
 */
package com.calnelor.seller.config.common;

import com.calnelor.seller.config.client.model.MsCommonUserInfo;

public class UserCheckUtils {
    public static boolean userCheck(MsCommonUserInfo userInfo) {
        if (userInfo == null) return false;
        Long userId = userInfo.getUserId();
        if(userId == null || userId.longValue() == 0L) return false;

        Long groupId = userInfo.getGroupId();
        if(groupId == null || groupId.longValue() == 0L) return false;
        return true;
    }
}

/*
 * Fills the per-request user holder before controller methods run, since a model-attribute method
 * in a controller advice runs ahead of handler methods. It reads the authenticated user from the
 * tenant security context and copies its fields into a new UserInfo, replacing nulls with 0 or an
 * empty string. With no security user, it keeps a holder that is already filled, or else stores a
 * fixed user.
 */
package com.calnelor.seller.invoice.config;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ModelAttribute;

@ControllerAdvice
public class InitUserInfoControllerAdvice {
    private static final Logger log = LoggerFactory.getLogger(InitUserInfoControllerAdvice.class);
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public InitUserInfoControllerAdvice(UserInfoHolder<UserInfo> userInfoHolder) {
        this.userInfoHolder = userInfoHolder;
    }

    @ModelAttribute
    public void initUserInfo() {
        final UserInfo userInfo = new UserInfo();
        // The fully qualified name is needed because the imported UserInfoHolder is the framework
        // holder this class writes to, while this one supplies the tenant security user.
        final IAuthorizedUser iAuthorizedUser = com.calnelor.tenant.security.core.context.UserInfoHolder.get();
        if (iAuthorizedUser != null) {
            // 用户信息
            userInfo.setGroupId(nullToDefault(iAuthorizedUser.getTenantId(), 0L));
            userInfo.setGroupName(nullToDefault(iAuthorizedUser.getTenantName(), ""));
            userInfo.setGroupCode(nullToDefault(iAuthorizedUser.getTenantCode(), ""));
            userInfo.setMobile(nullToDefault(iAuthorizedUser.getMobile(), ""));
            userInfo.setUserName(nullToDefault(iAuthorizedUser.getUsername(), ""));
            userInfo.setUserId(nullToDefault(iAuthorizedUser.getId(), 0L));
            // Modules are copied as they are, so a null stays null, unlike the other fields.
            userInfo.setModules(iAuthorizedUser.getModules());
        } else {

            // Returns early so a user set earlier in the same request is not overwritten.
            if (userInfoHolder.available()) {
                log.info("initUserInfo origin available {}:", JsonUtils.writeObjectToJson(userInfoHolder.get()));
                return;
            }

            // With no security user and nothing in the holder, a fixed user with group id 0 and
            // user id 1 is stored.
            userInfo.setGroupId(0L);
            userInfo.setGroupName("test");
            userInfo.setGroupCode("test");
            userInfo.setMobile("13800000000");
            userInfo.setUserName("java");
            userInfo.setUserId(1L);
        }
        log.info("initUserInfo new {}", JsonUtils.writeObjectToJson(userInfo));
        userInfoHolder.put(userInfo);

    }

    /**
     * Returns value unless it is null; for example, a null tenant id becomes 0L, and a tenant name
     * of "abc" stays "abc".
     */
    private static <T> T nullToDefault(T value, T defaultValue) {
        return Optional.ofNullable(value).orElse(defaultValue);
    }
}
